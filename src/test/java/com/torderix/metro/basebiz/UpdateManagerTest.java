package com.torderix.metro.basebiz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.basebiz.dialog.BwtUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: version check → update dialog → the APK downloads with progress and its install starts;
 * "no update" reports so.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private Application app;
    private Activity activity;
    private final boolean[] ended = new boolean[1];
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
        System.clearProperty("backend.basebiz.latestVersion");
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        System.setProperty("backend.basebiz.latestVersion", "99.0.0");
        UpdateManager.getInstance().checkVersion(activity, true, callback);
        BasebizTestSupport.await("the version check", 10000, () -> ended[0]);
        assertTrue(status[0]);
        assertTrue(UpdateManager.getInstance().getUpdateEntity().getUpgradeInfo().getDownloadUrl()
                .endsWith("/download/app-99.0.0.apk"));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateManager.getInstance().showUpdateDialog(activity, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BwtUpdateDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.biz_tv_update_download).performClick();
        assertFalse(dialog.isShowing());
        final Intent[] install = new Intent[1];
        BasebizTestSupport.await("the APK install", 15000, () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertNotNull(install[0].getData());
    }

    @Test
    public void currentVersionGetsNoUpdate() {
        System.setProperty("backend.basebiz.latestVersion", "0");
        UpdateManager.getInstance().checkVersion(activity, true, callback);
        BasebizTestSupport.await("the version check", 10000, () -> ended[0]);
        assertFalse(status[0]);
    }
}
