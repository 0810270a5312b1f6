package com.torderix.metro.homepage.newui.foshan;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tabindicator.TabBean;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 2: in Foshan (4406), which has no tab config of its own in the assets, the tab bar the
 * server sends (query-tabbars) is stored; on the next start of the main tab screen its home tab
 * route msx://m.torderix.com/home/index?city=4406 gives the Foshan home, which renders page
 * BWTHomePage.
 */
@RunWith(RobolectricTestRunner.class)
public class FoshanHomeTabTest {

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
    }

    @Test
    public void serverTabBarOpensTheFoshanHomeWithItsRows() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        CityManager.setCurrentCity(4406, "佛山");
        MainTabManager.setCityId(3202); // follow CityManager's city

        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class).setup();
        HomeTestSupport.await("the stored Foshan tab bar", 15000, () -> {
            List<TabBean> tabs = MainTabManager.getTabs(RuntimeEnvironment.getApplication());
            return tabs != null && !tabs.isEmpty()
                    && String.valueOf(tabs.get(0).getRouterUrl()).endsWith("city=4406");
        });
        first.pause().stop().destroy();

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ContainerFragment[] home = new ContainerFragment[1];
        HomeTestSupport.await("the Foshan home page", 10000, () -> {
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

        HomeTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals(1, HomeTestSupport.count(list, AdBanner.class));
        assertEquals(1, HomeTestSupport.count(list, BwtMenuContainer.class));
    }
}
