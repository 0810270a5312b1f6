package com.torderix.metro.homepage.newui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 2: in a city without its own tab config (tabconfig.json's city 0 then applies) the home tab
 * route msx://m.torderix.com/home/index gives the newui home, which renders page BWTHomePage; no
 * text on it is a view's id.
 */
@RunWith(RobolectricTestRunner.class)
public class NewuiHomeTabTest {

    @After
    public void tearDown() {
        // back to following CityManager's city (the initial state)
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    @Test
    public void defaultHomeTabRendersTheGroupsOfBWTHomePage() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        // the city was changed to one without its own tab config, as the city picker does
        CityManager.setCurrentCity(4401, "广州");
        MainTabManager.setCityId(4401);
        ContainerFragment home = HomeTestSupport.openHome("the newui home page", ContainerFragment.class);
        RecyclerView list = HomeTestSupport.awaitHomeGroups(home, 3);
        assertEquals(1, ((ContainerAdapter) list.getAdapter()).getData().get(0).getItemType());
        assertEquals(1, HomeTestSupport.count(list, AdBanner.class));
        assertEquals(1, HomeTestSupport.count(list, BwtMenuContainer.class));
        assertEquals("", idsShownAsText(home.requireView()));
    }

    /** The ids of the shown text views whose text is their own id name. */
    private static String idsShownAsText(View view) {
        StringBuilder ids = new StringBuilder();
        if (view instanceof TextView && view.getId() != View.NO_ID && view.isShown()
                && view.getResources().getResourceEntryName(view.getId()).contentEquals(((TextView) view).getText())) {
            ids.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids.append(idsShownAsText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return ids.toString();
    }
}
