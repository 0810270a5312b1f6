package com.torderix.metro.homebusiness_v3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-alone mine page builds its components from page BWTMinePage; logged out, the
 * header offers login on the first screen and a tap on it opens the login page; the back arrow is
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Test
    public void loggedOutMineOffersLogin() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity activity = controller.get();
        LinearLayout content = activity.findViewById(R.id.ll_mine_content);
        // the login header, the two menu groups (line menu 101, grid menu 11), the score card (40) and the closing
        // empty component
        HomeTestSupport.await("the mine components", 15000, () -> content.getChildCount() == 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back).getVisibility());

        View login = content.findViewById(R.id.tv_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // the default avatar keeps the header's avatar size, so the login text stays on the first screen
        HomeTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals(Math.round(56 * activity.getResources().getDisplayMetrics().density),
                content.findViewById(R.id.avatar_iv).getHeight());
        assertTrue(login.getGlobalVisibleRect(new Rect()));
        login.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torderix.metro.usermanager.business.mobile.views.MobileActivity",
                opened.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** A logged-in user with no avatar of their own sees the default avatar, cropped round. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar's pixels are drawn
    public void loggedInUserWithoutAvatarSeesTheRoundDefault() {
        HomeTestSupport.guardBackgroundThreads();
        StartTestSupport.login(RuntimeEnvironment.getApplication(), "13800000059", false);
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        try {
            MineActivity activity = controller.get();
            LinearLayout content = activity.findViewById(R.id.ll_mine_content);
            HomeTestSupport.await("the mine components", 15000, () -> content.getChildCount() == 5);
            HomeTestSupport.layout(activity.getWindow().getDecorView());
            ImageView avatar = content.findViewById(R.id.avatar_iv);
            HomeTestSupport.await("the avatar", 15000, () -> avatar.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            assertEquals(0, shown.getPixel(0, 0) >>> 24);
            assertEquals(0xFF, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) >>> 24);
        } finally {
            controller.pause().stop().destroy();
            UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        }
    }
}
