package com.torderix.metro.homebusiness_common.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.homebusiness.HomeBusinessModule;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tools.ToolBox;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A city whose tab bar (from query-tabbars) has the home route msx://m.torderix.com/home/common
 * gets the common home, which renders the menu groups of page BWTHomePage.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHomeTabTest {
    /** The build's config (bwtconfig.json's appInfo) the test put in place of the tree's, or null. */
    private String[] config;

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
        if (config != null) {
            buildOfCity(config[0], config[1]);
        }
    }

    /** The app's config is the build's of the given city, as its start reads it (appInfo's city). Returns the old. */
    private static String[] buildOfCity(String cityId, String cityName) {
        Map<String, String> map = BwtAutoModuleRegister.getInstance().getConfig();
        String[] old = {map.put("appInfo/cityId", cityId), map.put("appInfo/cityName", cityName)};
        new HomeBusinessModule().init(RuntimeEnvironment.getApplication());
        return old;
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

    /**
     * With no style-37 group in 3206's page the home shows its fallback (home_business_container_simple):
     * the fallback's toolbar (root_view2's) stands at the top of the page, one bar below the status bar, the city's
     * name whole on it, and the menus below it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone: 720 × 1280 px
    public void fallbackHomeHasItsToolbarAtTheTop() {
        config = buildOfCity("3206", "南通");
        BWTHomeContainerFragment home = HomeTestSupport.openHomeTabOfCity(3206, "南通",
                "msx://m.torderix.com/home/common", BWTHomeContainerFragment.class);
        HomeTestSupport.await("the fallback's menus", 15000, () -> home.requireView().findViewById(R.id.menu_rv2) != null
                && ((RecyclerView) home.requireView().findViewById(R.id.menu_rv2)).getChildCount() > 0);
        View page = home.requireView();
        View toolbar = page.findViewById(R.id.view_toolbar_msx2);
        View menus = page.findViewById(R.id.menu_rv2);
        TextView city = StartTestSupport.findText(toolbar, "南通");
        int[] top = new int[2];
        int[] bar = new int[2];
        int[] name = new int[2];
        int[] list = new int[2];
        page.getLocationInWindow(top);
        toolbar.getLocationInWindow(bar);
        city.getLocationInWindow(name);
        menus.getLocationInWindow(list);
        assertTrue("bar at " + bar[1] + " on the page at " + top[1] + ", menus at " + list[1] + ", 南通 at " + name[1],
                bar[1] == top[1] && list[1] >= bar[1] + toolbar.getHeight()
                && city.getLayout().getHeight() <= city.getHeight()
                && name[1] >= bar[1] && name[1] + city.getHeight() <= bar[1] + toolbar.getHeight());
        assertTrue(toolbar.isShown() && toolbar.getParent() == page.findViewById(R.id.root_view2));
        assertEquals(ToolBox.getStatusBarHeight() + toolbar.getResources().getDimensionPixelSize(R.dimen.home_business_toolbar_height),
                toolbar.getHeight());
    }
}
