package com.torderix.metro.ridecode;

import android.content.Intent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.ui.Constants;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.RideCodeActivity;
import com.torderix.metro.ridecode.ui.fragment.BasicFragment;

import com.torderix.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * While the page is open it takes over the Suzhou health code link (it fetches the real address first);
     * once the user has left it and it has ended, the link opens its page from the route table again.
     */
    @Test
    public void endedPageLeavesTheHealthCodeLinkToTheRouteTable() {
        Robolectric.buildActivity(RideCodeActivity.class).setup().pause().stop().destroy();
        StartTestSupport.clearStarted();
        Router.getInstance().buildWithName(Constants.INSTANCE.getURL_SU_HEALTH_CODE()).navigation();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the health code page was not opened", page);
        assertEquals("com.torderix.metro.base.webview.BwtWebviewActivity", page.getComponent().getClassName());
    }
}
