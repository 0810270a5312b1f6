package com.torderix.metro.homepage.newui.foshan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In Foshan (4406), which has no tab config of its own in the assets, the tab bar the
 * server sends (query-tabbars) is stored; on the next start of the main tab screen its home tab
 * route msx://m.torderix.com/home/index?city=4406 gives the Foshan home, which renders page
 * BWTHomePage; its toolbar leaves the rows below it in sight.
 */
@RunWith(RobolectricTestRunner.class)
public class FoshanHomeTabTest {

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    @Test
    public void serverTabBarOpensTheFoshanHomeWithItsRows() {
        ContainerFragment home = HomeTestSupport.openHomeTabOfCity(4406, "佛山",
                "msx://m.torderix.com/home/index?city=4406", ContainerFragment.class);
        RecyclerView list = HomeTestSupport.awaitHomeGroups(home, 3);
        assertEquals(1, ((ContainerAdapter) list.getAdapter()).getData().get(0).getItemType());
        assertEquals(1, HomeTestSupport.count(list, AdBanner.class));
        assertEquals(1, HomeTestSupport.count(list, BwtMenuContainer.class));
        // the toolbar keeps its own height over the rows, so the menu row below it is seen
        View toolbar = home.requireView().findViewById(R.id.hp_toolbar);
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.uibiz_toolbar_height), toolbar.getHeight());
        assertTrue(list.getChildAt(1).getTop() >= toolbar.getBottom());
    }
}
