package com.torderix.metro.homebusiness_v3.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.ui.layout.ZeroRideCodeContainViewLayout;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tools.KvTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: a city whose tab bar has the home route msx://m.torderix.com/home/business/ridecode gets the
 * ride-code home (v3 list) with the rows of page BWTHomePage, and on the first run the guide over it;
 * its style-116 group is the home's ride code: the tabs of the pages the start caches, the code under them.
 */
@RunWith(RobolectricTestRunner.class)
public class RideCodeHomeTabTest {

    @Before
    public void setUp() throws Exception {
        KvTool.obtain().remove("HOME_GUIDE_HIDE"); // a first run
        // the build's first start runs the modules' rear init in its own city, which registers the home's
        // ride code view (it runs once per process: after a Hefei start none would be registered)
        StartTestSupport.allowRearInitAgain();
    }

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    @Test
    public void rideCodeHomeTabShowsItsRowsAndTheFirstRunGuide() {
        ListFragment home = HomeTestSupport.openHomeTabOfCity(3213, "泰州",
                "msx://m.torderix.com/home/business/ridecode", ListFragment.class, true);
        RecyclerView rows = home.requireView().findViewById(R.id.parent_rv);
        HomeTestSupport.await("the home rows", 15000,
                () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
        assertTrue(rows.getChildCount() > 0);
        // the style-116 group, the page's last, is the home's own ride code
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        HomeTestSupport.await("the home's ride code", 15000, () -> {
            HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
            return HomeTestSupport.count(rows, ZeroRideCodeContainViewLayout.class) == 1;
        });
        // it shows the metro and bus tabs of its multi-tab page (menus the start cached) and, under them, the
        // metro code's place
        HomeTestSupport.await("the ride code's tabs and code", 15000, () -> {
            HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
            TabLayout tabs = rows.findViewById(com.torderix.metro.ridecode.ui.R.id.tabLayout);
            View metroCode = rows.findViewById(com.torderix.metro.ridecode.ui.R.id.rideQrCodeLayout);
            return tabs != null && tabs.getTabCount() == 2 && metroCode != null && metroCode.isShown()
                    && metroCode.getHeight() > 0;
        });

        // the first-run guide is over the list, and is not due again
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.guide_container) instanceof GuideFragment);
        assertEquals("1", KvTool.obtain().get("HOME_GUIDE_HIDE"));
    }
}
