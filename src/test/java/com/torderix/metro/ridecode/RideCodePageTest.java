package com.torderix.metro.ridecode;

import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.RideCodeActivity;
import com.torderix.metro.ridecode.ui.fragment.BasicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The ride-code page hosts the tab page, blocks screenshots, keeps the screen on, brightness up. */
@RunWith(RobolectricTestRunner.class)
public class RideCodePageTest {

    @Test
    public void pageShowsTabsAndProtectsTheCode() {
        ActivityController<RideCodeActivity> controller = Robolectric.buildActivity(RideCodeActivity.class).setup();
        RideCodeActivity activity = controller.get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(page instanceof BasicFragment);
        assertNotNull(activity.findViewById(R.id.viewPager));

        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The page is lifted to the fixed level 216 of 255 (ElementaryUiHandlerImpl), not to the maximum.
        assertEquals(216 / 255f, attrs.screenBrightness, 0.001f);
        controller.pause().stop().destroy();
    }
}
