/*
 * Drives the deprecated PermissionManager.getInstance() calls on a plain Activity and records each
 * callback in calls as a string, so that both order and content can be compared. The privacy call
 * must show an AgreementPopDialog. A check with no permissions must answer empty, and a check for
 * a permission granted beforehand through the shadow application must answer granted. The default
 * group reminder must then list two rows.
 */
package com.solvaza.privacy.widget.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.solvaza.privacy.R;
import com.solvaza.privacy.permission.widget.PermissionTipsDialog;
import com.solvaza.privacy.policy.AgreementPopDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deprecated PermissionManager.getInstance() API does what the new one does. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class LegacyPermissionManagerTest {
    /**
     * Filled in the order the callbacks arrive; onEmpty records no permission list, only the word.
     */
    private final List<String> calls = new ArrayList<>();

    private final PermissionManager.PermissionCallback callback = new PermissionManager.PermissionCallback() {
        @Override public void onGranted(List<String> permissions) { calls.add("granted " + permissions); }
        @Override public void onDenied(List<String> permissions) { calls.add("denied " + permissions); }
        @Override public void onEmpty(List<String> permissions) { calls.add("empty"); }
    };

    @Test
    public void legacyCalls_showTheSameDialogs_andCallBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.getInstance().showPrivacyDialog(host, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementPopDialog);

        // No permissions are passed, so the only expected answer is onEmpty.
        PermissionManager.getInstance().checkPermissionDialog(host, callback);
        // The grant comes before the second check, so that check should answer onGranted with this
        // single permission.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionManager.getInstance().checkPermissionDialog(host, callback, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both answers may come later than the calls, so the test waits up to 5 s for two entries
        // before comparing them.
        await("granted", 5000, () -> calls.size() == 2);
        assertEquals(Arrays.asList("empty", "granted [" + Manifest.permission.ACCESS_FINE_LOCATION + "]"), calls);

        // no earlier action stored: the reminder lists the again_show groups not granted (phone, storage; notifications on)
        PermissionManager.getInstance().showDefaultGroupPermissionDialog(host, null);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PermissionTipsDialog);
        // measure(0, 0) passes unspecified specs, so the dialog's content is measured at the size
        // it asks for before the list is read.
        tips.getWindow().getDecorView().measure(0, 0);
        RecyclerView rows = tips.findViewById(R.id.rv_permission);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
