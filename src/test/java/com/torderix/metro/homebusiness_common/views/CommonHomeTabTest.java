package com.torderix.metro.homebusiness_common.views;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 2: a city whose tab bar (from query-tabbars) has the home route msx://m.torderix.com/home/common
 * gets the common home, which renders the menu groups of page BWTHomePage.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHomeTabTest {

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    @Test
    public void commonHomeTabRendersTheGroupsOfBWTHomePage() {
        BWTHomeContainerFragment home = HomeTestSupport.openHomeTabOfCity(3206, "南通",
                "msx://m.torderix.com/home/common", BWTHomeContainerFragment.class);
        RecyclerView menus = home.requireView().findViewById(R.id.menu_rv);
        HomeTestSupport.await("the home groups", 15000,
                () -> menus.getAdapter() != null && menus.getAdapter().getItemCount() > 0);
        HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
        assertTrue(menus.getChildCount() > 0);
    }
}
