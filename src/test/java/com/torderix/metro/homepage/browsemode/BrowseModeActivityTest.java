/*
 * Starts the app's launcher under Robolectric with the test backend running, declines the privacy
 * agreement through its confirm-exit dialog, and builds the browse-mode activity from the intent
 * that start fired. The test then checks that both guest menus are laid out on screen, that back
 * leaves the activity running, and that its button starts the intro activity.
 */
package com.torderix.metro.homepage.browsemode;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.lanuch.LanuchActivity;
import com.torderix.metro.tabindicator.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.awaitStarted;
import static com.torderix.metro.lanuch.StartTestSupport.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Declining the privacy agreement at the app's start opens the browse (guest) mode page,
 * which lists the guest menus of page BWTBrowseModePage on screen, cannot be left with back, and
 * whose button opens the intro (with the agreement) again.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseModeActivityTest {

    @Test
    public void declinedAtStart_guestMenusShowBackIsIgnoredAndTheButtonOpensTheIntro() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        ActivityController<LanuchActivity> launch = Robolectric.buildActivity(LanuchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), LanuchActivity.class)).setup();
        // The latest dialog after the launcher's setup is the privacy dialog; its quit button
        // opens a confirm-exit dialog, which then becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById(com.solvaza.privacy.R.id.login_tv_quit).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        // The confirm dialog's button is found by the text of its string resource, so the check
        // follows the shown wording rather than a view id.
        findByText(quit.getWindow().getDecorView(),
                app().getString(com.solvaza.privacy.R.string.module_privacy_user_privacy_confirm_exit_quite_1)).performClick();
        // Building from the intent the app itself started gives the activity whatever extras the
        // start put on it.
        ActivityController<BrowseModeActivity> controller =
                Robolectric.buildActivity(BrowseModeActivity.class, awaitStarted(BrowseModeActivity.class, 15000)).setup();
        BrowseModeActivity activity = controller.get();
        RecyclerView menus = activity.findViewById(R.id.recyclerView);
        // Layout only after the adapter holds two items, so the child count below counts rows
        // actually placed in the window.
        HomeTestSupport.await("the guest menus", 15000, () -> menus.getAdapter().getItemCount() == 2);
        HomeTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals("both guest menus on screen", 2, menus.getChildCount());

        // Back must leave the activity unfinished.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.show_all_app).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torderix.metro.lanuch.intro.IntroActivity", intro.getComponent().getClassName());
        // The browse page ends before the launcher that led to it.
        controller.pause().stop().destroy();
        launch.pause().stop().destroy();
    }
}
