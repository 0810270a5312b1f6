package com.torderix.metro.caring.homepage;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.basebiz.business.CaringManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.widget.caringmenu.FeatureModuleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: switching the caring mode on relaunches the main tab screen, whose home tab is then the
 * caring home with the big menus of page BWTCaringHomePage.
 */
@RunWith(RobolectricTestRunner.class)
public class CaringHomeTabTest {

    @Test
    public void caringSwitchRelaunchesWithTheCaringHome() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        MainTabActivity first = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabActivity again = null;
        try {
            CaringManager.INSTANCE.setSwitch(true);
            Intent relaunch = shadowOf(first).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), relaunch.getComponent().getClassName());
            assertTrue(first.isFinishing());

            again = Robolectric.buildActivity(MainTabActivity.class, relaunch).setup().get();
            MainTabActivity main = again;
            CaringHomeFragment[] caring = new CaringHomeFragment[1];
            HomeTestSupport.await("the caring home", 10000, () -> {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof CaringHomeFragment && f.getView() != null) {
                        caring[0] = (CaringHomeFragment) f;
                        return true;
                    }
                }
                return false;
            });
            RecyclerView list = caring[0].requireView().findViewById(R.id.rv_content);
            CaringHomeAdapter adapter = (CaringHomeAdapter) list.getAdapter();
            HomeTestSupport.await("the caring groups", 15000, () -> adapter.getData().size() == 2);
            assertEquals(67, adapter.getData().get(0).getItemType());
            assertEquals(66, adapter.getData().get(1).getItemType());
            HomeTestSupport.layout(main.getWindow().getDecorView());
            assertEquals(1, HomeTestSupport.count(list, FeatureModuleView.class));
        } finally {
            if (CaringManager.INSTANCE.getSwitch()) {
                CaringManager.INSTANCE.setSwitch(false);
            }
        }
    }
}
