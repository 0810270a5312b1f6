package com.torderix.metro.homepage.browsemode;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.tabindicator.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the browse (guest) mode page lists the guest menus of page BWTBrowseModePage, cannot be
 * left with back, and its button opens the intro (with the agreement) again.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseModeActivityTest {

    @Test
    public void guestMenusShowBackIsIgnoredAndTheButtonOpensTheIntro() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        ActivityController<BrowseModeActivity> controller = Robolectric.buildActivity(BrowseModeActivity.class).setup();
        BrowseModeActivity activity = controller.get();
        RecyclerView menus = activity.findViewById(R.id.recyclerView);
        HomeTestSupport.await("the guest menus", 15000, () -> menus.getAdapter().getItemCount() == 2);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.show_all_app).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torderix.metro.lanuch.intro.IntroActivity", intro.getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
