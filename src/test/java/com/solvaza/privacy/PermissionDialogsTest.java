/*
 * Exercises the three dialog flows of PermissionManager.INSTANCE. Every callback appends a short
 * string to calls, and each assertion compares the whole list, so both the order and the number of
 * callbacks matter. The first-install dialog and the reminder share one value: the action time in
 * the permission preferences file. An answer to the first-install dialog stores that time, and the
 * reminder stays silent until the remind interval has passed since then. Runtime requests travel
 * through the library's bridge activity, which PrivacyTestSupport.answerRequest answers. Those
 * callbacks arrive asynchronously, so the tests wait for them.
 */
package com.solvaza.privacy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.solvaza.privacy.permission.widget.CommTipsDialog;
import com.solvaza.privacy.permission.widget.PermissionApplyDialog;
import com.solvaza.privacy.permission.widget.PermissionTipsDialog;
import com.solvaza.privacy.policy.PrivacyConstants;
import com.torderix.metro.tools.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.await;
import static com.torderix.metro.lanuch.StartTestSupport.clearStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-install dialog, the reminder and the check with the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {
    /**
     * Callback log in arrival order. The tests compare it with Arrays.asList, so one extra or
     * missing callback fails the assertion.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        host = PrivacyTestSupport.host();
        clearStarted();
    }

    private final PermissionManager.PermissionGroupCallback groupCallback = new PermissionManager.PermissionGroupCallback() {
        @Override public void allAgree() { calls.add("allAgree"); }
        @Override public void leastOneDisagree() { calls.add("leastOneDisagree"); }
        @Override public void remindIntervalTime() { calls.add("remindIntervalTime"); }
    };

    /**
     * The permission lists are logged through List.toString, so "granted [x]" also shows which
     * permissions ended up in each callback; onEmpty logs no list.
     */
    private final PermissionManager.PermissionCallback permissionCallback = new PermissionManager.PermissionCallback() {
        @Override public void onGranted(List<String> permissions) { calls.add("granted " + permissions); }
        @Override public void onDenied(List<String> permissions) { calls.add("denied " + permissions); }
        @Override public void onEmpty(List<String> permissions) { calls.add("empty"); }
    };

    /**
     * Reads the stored action time, or 0 when none has been stored; the tests take any value above
     * 0 as proof that a choice was recorded.
     */
    private static long storedActionTime() {
        return SPUtil.getLong(app(), PrivacyConstants.PERMISSION_SP_FILE_NAME, PrivacyConstants.PERMISSION_ACTION_TIME, 0L);
    }

    // First-install dialog: the groups from the arrays; a switched-off group is not asked; agree → runtime request → callback
    @Test
    public void firstInstall_switchOffStorage_agree_requestsTheOthers_thenAllAgree() {
        PermissionManager.INSTANCE.showFirstInstallDefaultGroupPermissionDialog(host, groupCallback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionApplyDialog);
        // list lays the dialog out first; without the layout the RecyclerView has no view holders,
        // and findViewHolderForAdapterPosition would return null.
        RecyclerView rows = PrivacyTestSupport.list(dialog);
        // first_show: phone state, storage, notification, location
        assertEquals(4, rows.getAdapter().getItemCount());
        // Position 1 is the storage group in the first_show order. Clicking its switch turns the
        // group off, so storage is left out of the request.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_btn).performClick();

        dialog.findViewById(R.id.btn_agree_apply).performClick();
        String[] asked = PrivacyTestSupport.answerRequest(Manifest.permission.READ_PHONE_STATE);
        // Storage is missing because it was switched off, and notification is missing because it
        // is not a runtime permission, so the request holds only phone state and location.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, asked);
        // The library reports the result asynchronously, after the bridge activity answers, so the
        // assertion must wait.
        await("callback", 5000, () -> !calls.isEmpty());
        assertEquals(Arrays.asList("allAgree"), calls);
        assertTrue(storedActionTime() > 0);
    }

    @Test
    public void firstInstall_disagree_storesTime_andIsNotShownAgain() {
        PermissionManager.INSTANCE.showFirstInstallDefaultGroupPermissionDialog(host, groupCallback);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertEquals(Arrays.asList("leastOneDisagree"), calls);
        assertTrue(storedActionTime() > 0);
        // After the reset, getLatestDialog returns null unless the second call shows a new dialog.
        ShadowDialog.reset();
        PermissionManager.INSTANCE.showFirstInstallDefaultGroupPermissionDialog(host, groupCallback);
        assertNull(ShadowDialog.getLatestDialog());
        // The second call finds the time stored by the disagree click and reports
        // remindIntervalTime without showing a dialog.
        assertEquals(Arrays.asList("leastOneDisagree", "remindIntervalTime"), calls);
    }

    // Reminder: shown only after the remind interval, listing only what is not granted
    @Test
    public void reminder_insideInterval_showsNothing() {
        // A time of "now" places the call inside the remind interval, whatever its length.
        SPUtil.put(app(), PrivacyConstants.PERMISSION_SP_FILE_NAME, PrivacyConstants.PERMISSION_ACTION_TIME, System.currentTimeMillis());
        PermissionManager.INSTANCE.showDefaultGroupPermissionDialog(host, groupCallback);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("remindIntervalTime"), calls);
    }

    @Test
    public void reminder_afterInterval_listsOnlyWhatIsNotGranted() {
        // 4L keeps the product in long arithmetic: 4 × 24 × 3600 × 1000 = 345,600,000 ms. The test
        // therefore needs a remind interval shorter than four days.
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 3600 * 1000;
        SPUtil.put(app(), PrivacyConstants.PERMISSION_SP_FILE_NAME, PrivacyConstants.PERMISSION_ACTION_TIME, fourDaysAgo);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionManager.INSTANCE.showDefaultGroupPermissionDialog(host, groupCallback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionTipsDialog);
        // phone state granted, notifications on: storage and location remain
        assertEquals(2, PrivacyTestSupport.list(dialog).getAdapter().getItemCount());
        // Disagreeing in the reminder goes through the same leastOneDisagree callback as the
        // first-install dialog.
        dialog.findViewById(R.id.btn_disagree).performClick();
        assertEquals(Arrays.asList("leastOneDisagree"), calls);
    }

    @Test
    public void reminder_everythingGranted_allAgreeWithoutDialog() {
        // With all three runtime permissions granted and notifications enabled, nothing is left to
        // list, so allAgree arrives without a dialog and without any stored action time.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionManager.INSTANCE.showDefaultGroupPermissionDialog(host, groupCallback);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("allAgree"), calls);
    }

    // Check with the settings dialog: granted / denied / empty, and the notification pseudo-permission
    @Test
    public void check_empty_granted_denied() {
        // With no permissions given, onEmpty fires. It is logged before the camera check, which is
        // why "empty" comes first in the list.
        PermissionManager.INSTANCE.checkPermissionDialog(host, permissionCallback);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Camera is already granted, so this call reports granted without a runtime request.
        PermissionManager.INSTANCE.checkPermissionDialog(host, permissionCallback, Manifest.permission.CAMERA);
        await("granted", 5000, () -> calls.size() == 2);
        assertEquals(Arrays.asList("empty", "granted [" + Manifest.permission.CAMERA + "]"), calls);

        calls.clear();
        PermissionManager.INSTANCE.checkPermissionDialog(host, permissionCallback, Manifest.permission.ACCESS_FINE_LOCATION);
        // Grants nothing. Location has no rationale set here, so the denial counts as final.
        PrivacyTestSupport.answerRequest();
        await("denied", 5000, () -> !calls.isEmpty());
        assertEquals(Arrays.asList("denied [" + Manifest.permission.ACCESS_FINE_LOCATION + "]"), calls);
        // refused for good (no rationale any more): the dialog that leads to the settings
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof CommTipsDialog);
        // The settings dialog's agree button leads to the app's details page in the system
        // settings.
        settings.findViewById(R.id.btn_agree_apply).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
    }

    @Test
    public void check_grantOne_denyTheOtherOnce_offersNoSettingsDialog() {
        // A rationale for location means it may still be asked again, and that is why this test
        // expects no settings dialog.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        PermissionManager.INSTANCE.checkPermissionDialog(host, permissionCallback, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only camera is granted, so only location appears in the denied list.
        PrivacyTestSupport.answerRequest(Manifest.permission.CAMERA);
        await("denied", 5000, () -> !calls.isEmpty());
        assertEquals(Arrays.asList("denied [" + Manifest.permission.ACCESS_FINE_LOCATION + "]"), calls);
        // location may still be asked again and camera is granted: nothing is refused for good
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void check_notification_off_opensNotificationSettings() {
        // With notifications switched off, the notification pseudo-permission is reported as
        // denied with an empty list, and the notification settings page is opened directly.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PermissionManager.INSTANCE.checkPermissionDialog(host, permissionCallback, PermissionManager.PERMISSION_NOTIFICATION);
        await("callback", 2000, () -> !calls.isEmpty());
        assertEquals(Arrays.asList("denied []"), calls);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
    }

    @Test
    public void check_notification_on_isGranted() {
        PermissionManager.INSTANCE.checkPermissionDialog(host, permissionCallback, PermissionManager.PERMISSION_NOTIFICATION);
        // Notifications are enabled by default, so granted arrives with an empty list right away,
        // without a wait.
        assertEquals(Arrays.asList("granted []"), calls);
    }
}
