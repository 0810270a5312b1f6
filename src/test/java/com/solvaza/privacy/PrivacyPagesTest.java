/*
 * Opens the privacy pages as real activities and inspects their RecyclerViews. Rows are bound only
 * after an explicit measure and layout, which laidOut provides. The permission page shows each
 * permission's state from the app's grants. The third-party authorisation page removes a row once
 * its confirm dialog is accepted, and it stores the revocation in the third-auth preferences, so a
 * newly built page also shows one row fewer. Cancelling the confirm dialog leaves both rows in
 * place.
 */
package com.solvaza.privacy;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvaza.privacy.policy.PrivacyConstants;
import com.solvaza.privacy.setting.business.activity.PermissionActivity;
import com.solvaza.privacy.setting.business.activity.PrivacySettingActivity;
import com.solvaza.privacy.setting.business.activity.ThirdAuthPermissionActivity;
import com.torderix.metro.tools.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.awaitStarted;
import static com.torderix.metro.lanuch.StartTestSupport.clearStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The privacy pages — rows, granted/denied states, revoking an authorisation. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPagesTest {

    /**
     * Measuring with 0 (unspecified) and laying out at 1080×2000 makes the RecyclerView bind view
     * holders; without it, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void settingRows_openThePermissionAndAuthPages() {
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        // Cleared after setup so the awaits below see only launches caused by the clicks.
        clearStarted();
        activity.findViewById(R.id.ll_permission).performClick();
        awaitStarted(PermissionActivity.class, 5000);
        activity.findViewById(R.id.ll_auth).performClick();
        awaitStarted(ThirdAuthPermissionActivity.class, 5000);
    }

    @Test
    public void permissionList_showsGrantedAndDenied() {
        // Camera granted and location not granted give one row in each state.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.rv_permission));
        // permission_array_keys: location, camera, storage, phone, notification
        assertEquals(5, list.getAdapter().getItemCount());
        TextView location = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        TextView camera = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        // Rows follow permission_array_keys: location at 0 is denied and camera at 1 is granted.
        assertEquals(app().getString(com.torderix.R.string.permission_state_denied), location.getText().toString());
        assertEquals(app().getString(com.torderix.R.string.permission_state_granted), camera.getText().toString());
    }

    @Test
    public void revokingAnAuthorisation_storesIt_andDropsTheRow() {
        ThirdAuthPermissionActivity activity = Robolectric.buildActivity(ThirdAuthPermissionActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.rv_permission));
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicking the first authorisation row opens its confirm dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_agree_apply).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // The read defaults to true, so false proves the revocation was actually written.
        assertFalse(SPUtil.getBoolean(app(), PrivacyConstants.PERMISSION_THIRD_AUTH_SP_FILE_NAME, "third_auth_wechat", true));

        // A fresh page reads the stored revocation and builds one row, not two.
        ThirdAuthPermissionActivity again = Robolectric.buildActivity(ThirdAuthPermissionActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_permission)).getAdapter().getItemCount());
    }

    @Test
    public void cancel_keepsTheAuthorisation() {
        ThirdAuthPermissionActivity activity = Robolectric.buildActivity(ThirdAuthPermissionActivity.class).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.rv_permission));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Disagreeing dismisses the dialog, and the authorisation is neither removed nor stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
