/*
 * Drives SettingActivity under Robolectric: logout with its confirm dialog, the server-built
 * clear-cache row and the caring-mode switch. The logout test registers its own instance on the
 * default EventBus and counts LogoutEvents in logouts. The @After step unregisters it, so no
 * subscriber is left behind for later tests. Menu rows come from the backend asynchronously, so
 * they are found by polling the adapter's data for a utility code. clickDialogButton idles the
 * main looper and presses a button, found by its label, on the latest dialog.
 */
package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.mine.common.business.views.SettingActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings: a logged-in user presses the logout button, confirms, and the session is
 * cleared with a LogoutEvent; "cancel" keeps the session. The clear-cache row empties the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

    /**
     * LogoutEvent count for this instance; JUnit makes a new instance for each test, so each test
     * starts at 0.
     */
    private int logouts;

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // Only reached while this instance is registered, which only the logout test does.
        logouts++;
    }

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.ensureStarted();
    }

    @After
    public void unregister() {
        // Only the logout test registers, so the check keeps the other tests from unregistering a
        // subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void logoutConfirmedClearsTheSession_cancelKeepsIt() {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // The settings page shows its logout button only for a logged-in session, as the assertion
        // below requires.
        users.setTokenAndLoginStatus("token-of-test", true);
        // Registered before the page is built, so any LogoutEvent posted from the page is counted.
        EventBus.getDefault().register(this);

        org.robolectric.android.controller.ActivityController<SettingActivity> page =
                Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The button is found by its label text under the content view.
        TextView exit = StartTestSupport.findTextContaining(activity.findViewById(android.R.id.content), "退出");
        assertNotNull("the logged-in settings page shows the logout button", exit);

        exit.performClick();
        // Cancel comes first: the session stays and nothing is posted, so the count must still be
        // 0.
        clickDialogButton("取消");
        assertTrue(users.isLogin());
        assertEquals(0, logouts);

        exit.performClick();
        // Then confirm: once the looper runs, the login is cleared and exactly one event is
        // counted, so a second post would fail the count.
        clickDialogButton("确定");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(users.isLogin());
        assertEquals(1, logouts);
        page.pause().stop().destroy();
    }

    // Clear cache: the server's menu row clears the app's cache folders; with nothing left it
    // says there is no cache.
    @Test
    public void clearCacheRowEmptiesTheCache() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A 2048-byte file in the cache folder gives the first clear something to delete.
        java.io.File junk = new java.io.File(app.getCacheDir(), "junk.bin");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        org.robolectric.android.controller.ActivityController<SettingActivity> page =
                Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = page.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        com.chad.library.adapter.base.BaseQuickAdapter adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        // Polls up to 15 s, idling the looper every 30 ms, until the server's rows include the
        // clear-cache code; a full scan keeps the last matching index.
        long end = System.currentTimeMillis() + 15000;
        int row = -1;
        while (row < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < adapter.getData().size(); i++) {
                Object item = adapter.getData().get(i);
                if ("BWTSettingPageClearCache".equals(((com.torderix.metro.basebiz.api.entity.ModuleItemV3) item).getUtilityCode())) {
                    row = i;
                }
            }
            Thread.sleep(30);
        }
        assertTrue("the settings menu holds the clear-cache row", row >= 0);

        // Calls the adapter's item click listener directly instead of tapping a view, so no layout
        // pass is needed.
        adapter.getOnItemClickListener().onItemClick(adapter, list, row);
        assertEquals("清除成功", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(junk.exists());
        // With the folder already emptied, the second clear shows the no-cache toast instead of
        // the success one.
        adapter.getOnItemClickListener().onItemClick(adapter, list, row);
        assertEquals("暂无缓存，无需清理", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        page.pause().stop().destroy();
    }

    // Caring mode: the switch row asks first; confirming switches the mode and relaunches the
    // app from home; switching back asks again and restores the mode the test found.
    @Test
    public void caringSwitchAsksThenRelaunchesInCaringMode() throws Exception {
        org.robolectric.android.controller.ActivityController<SettingActivity> page =
                Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = page.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        int row = waitForRow(list, "BWTCaringOpenFunctionCode");
        // The RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 1080x4000 before findViewHolderForAdapterPosition is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View switcher = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.sb_mine_setting);
        // Records the mode found, so the test can check that the second switch restores it.
        boolean before = com.torderix.metro.basebiz.business.CaringManager.INSTANCE.getSwitch();

        switcher.performClick();
        clickDialogButton("确定");
        assertEquals(!before, com.torderix.metro.basebiz.business.CaringManager.INSTANCE.getSwitch());
        android.content.Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull("caring mode relaunches the app", home);
        // The relaunch must clear the task so the app restarts from home.
        assertTrue((home.getFlags() & android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Thread.sleep(900);
        switcher.performClick();
        clickDialogButton("确定");
        // Switching back restores the starting value, so later tests see the mode unchanged.
        assertEquals(before, com.torderix.metro.basebiz.business.CaringManager.INSTANCE.getSwitch());
        page.pause().stop().destroy();
    }

    /**
     * Returns the first index whose utility code matches; the one-element array lets the lambda
     * pass the index out.
     */
    private static int waitForRow(RecyclerView list, String utilityCode) {
        com.chad.library.adapter.base.BaseQuickAdapter adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        int[] row = {-1};
        StartTestSupport.await("the " + utilityCode + " row", 15000, () -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                Object item = adapter.getData().get(i);
                if (utilityCode.equals(((com.torderix.metro.basebiz.api.entity.ModuleItemV3) item).getUtilityCode())) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static void clickDialogButton(String text) {
        // Idling first lets a dialog shown by the preceding click be created before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView button = StartTestSupport.findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }
}
