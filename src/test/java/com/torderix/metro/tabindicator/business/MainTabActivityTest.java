package com.torderix.metro.tabindicator.business;

import com.torderix.metro.tabindicator.HomeTestSupport;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.R;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tabindicator.TabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The main tab screen builds one page per tab of the city (stored server tabs, else
 * tabconfig.json), and the "gototab" extra selects a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void tabsFromConfigBecomePagesAndGototabSelectsOne() {
        HomeTestSupport.guardBackgroundThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("gototab", "2");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        MainTabActivity activity = controller.get();
        HomeTestSupport.guardBackgroundThreads();

        List<TabBean> tabs = MainTabManager.getTabs(activity);
        assertTrue(tabs.size() > 1);
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertNotNull(pager.getAdapter());
        assertEquals(tabs.size(), pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    /** The main-tab URL's own gototab selects its tab; a gototab that is not a number keeps the first tab. */
    @Test
    public void urlGototabSelectsItsTabAndABadGototabKeepsTheFirst() {
        HomeTestSupport.guardBackgroundThreads();
        Intent byUrl = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        byUrl.putExtra("url", "msx://m.torderix.com/main/tab?gototab=2");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, byUrl).setup();
        MainTabActivity activity = controller.get();
        HomeTestSupport.guardBackgroundThreads();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(2, pager.getCurrentItem());

        Intent bad = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        bad.putExtra("gototab", "abc");
        activity.onNewIntent(bad);
        assertEquals(0, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    /** A gototab past the city's last tab (a link made for a city with more tabs) opens the main screen on its last tab. */
    @Test
    public void gototabPastTheLastTabOpensTheLastTab() {
        HomeTestSupport.guardBackgroundThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("gototab", "9");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        MainTabActivity activity = controller.get();
        HomeTestSupport.guardBackgroundThreads();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(MainTabManager.getTabs(activity).size() - 1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }
}
