package com.torderix.metro.basebiz;

import android.app.Activity;
import android.content.Intent;

import com.torderix.metro.basebiz.business.CaringDataHelper;
import com.torderix.metro.basebiz.business.CaringManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching caring mode on is stored and rebuilds the app from the home route in a new task;
 * the prompt window is offered only while caring mode is off.
 */
@RunWith(RobolectricTestRunner.class)
public class CaringManagerTest {

    @After
    public void tearDown() {
        CaringManager.INSTANCE.setSwitch(false); // the switch the process keeps, and its stored value
    }

    @Test
    public void switchingOnRelaunchesFromHome() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        CaringManager.INSTANCE.setSwitchWindow(true);
        assertTrue(CaringManager.INSTANCE.showWindow());

        CaringManager.INSTANCE.setSwitch(true);

        assertTrue(CaringDataHelper.INSTANCE.getIsCaringVersion());
        assertFalse(CaringManager.INSTANCE.showWindow());
        assertTrue(current.isFinishing());
        Intent home = shadowOf(current).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
