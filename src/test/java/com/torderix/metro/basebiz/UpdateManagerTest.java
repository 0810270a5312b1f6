/*
 * Runs the version check against the local backend, whose reported latest version and answer delay
 * are set through system properties and cleared in tearDown. The first test goes through the app's
 * start: the privacy dialog, the permission dialog, the intro skip, then the main tab with window
 * focus, and expects exactly one update dialog. The second calls UpdateManager directly, starts
 * the download from the dialog, and polls started activities for the APK install intent. The third
 * opens the settings page by router URL, finds the 检查更新 row, and taps it once with no newer
 * version and once with a newer one.
 */
package com.torderix.metro.basebiz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.dialog.BwtUpdateDialog;
import com.torderix.metro.lanuch.LanuchActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.lanuch.intro.IntroActivity;
import com.torderix.metro.mine.common.business.views.SettingActivity;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torderix.metro.tabindicator.HomeTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version check → update dialog → the APK downloads with progress and its install starts;
 * the settings page's 检查更新 row says when there is no newer version and offers one when there is.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private Application app;
    private Activity activity;
    /**
     * A one-slot array so the anonymous callback can write to it; the await in the direct test
     * polls it.
     */
    private final boolean[] ended = new boolean[1];
    private ActivityController<MainTabActivity> mainTab;
    /**
     * Holds the last value passed to checkUpdateStatus; true means a newer version was reported.
     */
    private final boolean[] status = new boolean[1];

    private final UpdateManager.UpdateCallback callback = new UpdateManager.UpdateCallback() {
        @Override
        public void checkPre() {
        }

        @Override
        public void checkEnd() {
            ended[0] = true;
        }

        @Override
        public void checkUpdateStatus(boolean s) {
            status[0] = s;
        }
    };

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so they are cleared for later tests.
        System.clearProperty("backend.basebiz.latestVersion");
        System.clearProperty("backend.basebiz.versionCheckDelayMs");
        StartTestSupport.endLaunched();
        // Only the launch test sets mainTab, so it is null in the other tests.
        if (mainTab != null) {
            mainTab.pause().stop().destroy();
        }
    }

    // From the app's start (privacy, intro, main tab): the main tab checks for the newer version as it resumes and again
    // as its window gets focus; both answers offer it, the user sees one 发现新版本 dialog, and 以后再说 closes it.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone: 720 × 1280 px
    public void appStartShowsOneUpdateDialog() throws Exception {
        System.setProperty("backend.basebiz.versionCheckDelayMs", "1500"); // the answers come after the window's focus
        StartTestSupport.launch(LanuchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LanuchActivity.class));
        tap(ShadowDialog.getLatestDialog().findViewById(com.solvaza.privacy.R.id.login_btn_agree));
        tap(ShadowDialog.getLatestDialog().findViewById(com.solvaza.privacy.R.id.btn_disagree)); // the permission dialog's "not now"
        tap(StartTestSupport.launch(IntroActivity.class, StartTestSupport.awaitStarted(IntroActivity.class, 15000)).findViewById(com.torderix.metro.R.id.tv_skip));
        // Built from the intent the launch flow started, so the main tab opens as it does on a
        // real start.
        mainTab = Robolectric.buildActivity(MainTabActivity.class, StartTestSupport.awaitStarted(MainTabActivity.class, 15000)).setup().windowFocusChanged(true);
        BasebizTestSupport.await("the update dialog", 15000, () -> !updateDialogsShown().isEmpty());
        // With answers delayed by 1500 ms, three more seconds let the second answer arrive before
        // the dialogs are counted.
        StartTestSupport.pause(3000);
        assertEquals(1, updateDialogsShown().size());
        tap(StartTestSupport.findText(updateDialogsShown().get(0).getWindow().getDecorView(), "以后再说"));
        assertTrue(updateDialogsShown().isEmpty());
    }

    /**
     * Update dialogs are recognised by their 发现新版本 text, and only showing ones are kept, so a
     * closed dialog drops out of the list.
     */
    private static List<Dialog> updateDialogsShown() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && StartTestSupport.findText(dialog.getWindow().getDecorView(), "发现新版本") != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // A version that makes the check report an update, as status[0] confirms below.
        System.setProperty("backend.basebiz.latestVersion", "99.0.0");
        UpdateManager.getInstance().checkVersion(activity, true, callback);
        BasebizTestSupport.await("the version check", 10000, () -> ended[0]);
        assertTrue(status[0]);
        assertTrue(UpdateManager.getInstance().getUpdateEntity().getUpgradeInfo().getDownloadUrl()
                .endsWith("/download/app-99.0.0.apk"));

        // Write permission is granted before the dialog is shown and the download is started.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateManager.getInstance().showUpdateDialog(activity, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BwtUpdateDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.biz_tv_update_download).performClick();
        // Tapping download closes the dialog straight away, while the download carries on.
        assertFalse(dialog.isShowing());
        final Intent[] install = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so intents that are not
        // ACTION_VIEW are dropped while polling.
        BasebizTestSupport.await("the APK install", 15000, () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        // The install is recognised by the APK MIME type on a VIEW intent that carries data.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertNotNull(install[0].getData());
    }

    // From the settings page: tapping the 检查更新 row says there is no newer version; with one, it shows
    // the update dialog.
    @Test
    public void settingsUpdateRowSaysNoNewerVersionOrShowsTheUpdateDialog() {
        // A latest version of "0" is not newer, so the first tap must answer 已是最新版本.
        System.setProperty("backend.basebiz.latestVersion", "0");
        Intent open = Router.getInstance().buildWithUrl("msx://m.torderix.com/mine/setting").parseIntent(app);
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class, open).setup();
        RecyclerView list = page.get().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A one-slot int array so the lambda can record the row; -1 means not found yet.
        int[] row = {-1};
        // The rows are loaded after setup, so the adapter is polled until a 检查更新 item appears.
        BasebizTestSupport.await("the 检查更新 row", 15000, () -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if ("检查更新".equals(((ModuleItemV3) adapter.getData().get(i)).getItemName())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // The list is measured and laid out by hand, 4000 px high, so the row is bound;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View update = list.findViewHolderForAdapterPosition(row[0]).itemView;

        update.performClick();
        BasebizTestSupport.await("the answer", 10000, () -> "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Raising the backend's version before tapping the same row view again turns the answer
        // into the update dialog.
        System.setProperty("backend.basebiz.latestVersion", "99.0.0");
        update.performClick();
        BasebizTestSupport.await("the update dialog", 10000,
                () -> ShadowDialog.getLatestDialog() instanceof BwtUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed and the page destroyed so neither outlives the test.
        ShadowDialog.getLatestDialog().dismiss();
        page.pause().stop().destroy();
    }
}
