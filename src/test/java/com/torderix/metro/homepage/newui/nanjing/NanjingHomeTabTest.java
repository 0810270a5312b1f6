package com.torderix.metro.homepage.newui.nanjing;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: in the app's city (3201, from bwtconfig) the main tab's first page is the Nanjing home,
 * which shows the groups of page BWTHomePage from the server: the top banner, the menu row and
 * the single ad.
 */
@RunWith(RobolectricTestRunner.class)
public class NanjingHomeTabTest {

    @Test
    public void homeTabRendersTheGroupsOfBWTHomePage() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        MainTabManager.setCityId(3202); // follow the app's city (3201, from bwtconfig)
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ContainerFragment[] home = new ContainerFragment[1];
        HomeTestSupport.await("the Nanjing home page", 10000, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ContainerFragment && f.getView() != null) {
                    home[0] = (ContainerFragment) f;
                    return true;
                }
            }
            return false;
        });
        RecyclerView list = home[0].requireView().findViewById(R.id.rv_content);
        ContainerAdapter adapter = (ContainerAdapter) list.getAdapter();
        HomeTestSupport.await("the home groups", 15000, () -> adapter.getData().size() == 3);
        assertEquals(1, adapter.getData().get(0).getItemType());
        assertEquals(2, adapter.getData().get(1).getItemType());

        HomeTestSupport.layout(activity.getWindow().getDecorView());
        assertTrue(HomeTestSupport.count(list, AdBanner.class) >= 1);
        assertTrue(HomeTestSupport.count(list, BwtMenuContainer.class) >= 1);
    }
}
