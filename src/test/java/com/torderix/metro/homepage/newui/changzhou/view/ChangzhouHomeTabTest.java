package com.torderix.metro.homepage.newui.changzhou.view;

import com.torderix.metro.R;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * In Changzhou (3204) the tab bar's home route msx://m.torderix.com/home/index?city=3204
 * gives the Changzhou home, shown as the first page: its nearby stations (none yet) and its common
 * bus lines. (The first-commit Changzhou home only shows its layout; it loads nothing.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChangzhouHomeTabTest {

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    @Test
    public void changzhouHomeTabShowsTheChangzhouHome() {
        CzxHomeFragment home = HomeTestSupport.openHomeTabOfCity(3204, "常州",
                "msx://m.torderix.com/home/index?city=3204", CzxHomeFragment.class);
        HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
        assertTrue(home.isResumed());
        assertTrue(home.requireView().isShown());
        assertTrue(home.requireView().getWidth() > 0);
        assertTrue(home.requireView().findViewById(R.id.near_station_empty).isShown());
        assertTrue(home.requireView().findViewById(R.id.tv_common_use_line).isShown());
    }
}
