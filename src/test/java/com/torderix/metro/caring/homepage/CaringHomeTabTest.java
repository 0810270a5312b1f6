/*
 * Turns the caring mode on while the main tab screen is open. It then follows the relaunch intent
 * that screen starts, and checks the home fragment of the new screen. The finally block puts the
 * switch back off and ends the main tab, so later tests start in normal mode.
 */
package com.torderix.metro.caring.homepage;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.business.CaringManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.widget.caringmenu.FeatureModuleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching the caring mode on relaunches the main tab screen, whose home tab is then the
 * caring home with the big menus of page BWTCaringHomePage.
 */
@RunWith(RobolectricTestRunner.class)
public class CaringHomeTabTest {

    @Test
    public void caringSwitchRelaunchesWithTheCaringHome() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class).setup();
        try {
            // Setting the switch makes the open screen start a fresh main tab screen and finish
            // itself.
            CaringManager.INSTANCE.setSwitch(true);
            Intent relaunch = shadowOf(first.get()).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), relaunch.getComponent().getClassName());
            assertTrue(first.get().isFinishing());
            // The old screen is driven to destroyed so only the relaunched one stays alive.
            first.pause().stop().destroy();

            CaringHomeFragment caring = HomeTestSupport.openHome(relaunch, "the caring home", CaringHomeFragment.class);
            // Waits until the caring home's list holds two groups.
            RecyclerView list = HomeTestSupport.awaitHomeGroups(caring, 2);
            CaringHomeAdapter adapter = (CaringHomeAdapter) list.getAdapter();
            // The first group is item type 67 and the second is 66; a different order or set of
            // groups fails these checks.
            assertEquals(67, adapter.getData().get(0).getItemType());
            assertEquals(66, adapter.getData().get(1).getItemType());
            assertEquals(1, HomeTestSupport.count(list, FeatureModuleView.class));
        } finally {
            if (CaringManager.INSTANCE.getSwitch()) {
                CaringManager.INSTANCE.setSwitch(false);
            }
            HomeTestSupport.endMainTab();
        }
    }
}
