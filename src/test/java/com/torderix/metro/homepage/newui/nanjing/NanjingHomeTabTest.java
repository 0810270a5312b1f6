package com.torderix.metro.homepage.newui.nanjing;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In the app's city (3201, from bwtconfig) the main tab's first page is the Nanjing home,
 * which shows the groups of page BWTHomePage from the server: the top banner, the menu row and
 * the single ad.
 */
@RunWith(RobolectricTestRunner.class)
public class NanjingHomeTabTest {

    @After
    public void tearDown() {
        HomeTestSupport.endMainTab();
    }

    @Test
    public void homeTabRendersTheGroupsOfBWTHomePage() {
        ContainerFragment home = HomeTestSupport.openHomeTabOfCity(3201, "南京",
                "msx://m.torderix.com/home/index?city=3201", ContainerFragment.class);
        RecyclerView list = HomeTestSupport.awaitHomeGroups(home, 3);
        ContainerAdapter adapter = (ContainerAdapter) list.getAdapter();
        assertEquals(1, adapter.getData().get(0).getItemType());
        assertEquals(2, adapter.getData().get(1).getItemType());
        assertTrue(HomeTestSupport.count(list, AdBanner.class) >= 1);
        assertTrue(HomeTestSupport.count(list, BwtMenuContainer.class) >= 1);
    }
}
