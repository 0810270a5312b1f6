/*
 * Turns the arrays from a permission-request result into one yes/no answer and hands it to the
 * PermissionGrant callback. On refusal with showTips, it then shows a dialog whose second button
 * opens the app's settings through JumpPermissionUtil. The callback runs before any dialog.
 */
package com.torderix.metro.tools;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.torderix.R;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;

/**
 * Reads the answer of a runtime-permission request: the callback learns whether every permission
 * asked was granted. With showTips, a refusal offers the app's settings page to grant it there.
 */
public class PermissionUtil {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode, boolean isPermissionGranted);
    }

    public static void requestPermissionsResult(final Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant, boolean showTips) {
        // Empty or mismatched arrays count as refused, so a cancelled request, which delivers
        // empty arrays, reports false.
        boolean granted = permissions != null && grantResults != null && grantResults.length > 0
                && grantResults.length == permissions.length;
        if (granted) {
            // One denied entry is enough; e.g. results {GRANTED, DENIED} give false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (grant != null) {
            grant.onPermissionGranted(requestCode, granted);
        }
        // No dialog is shown on a page that is finishing, or when no permission was asked.
        if (!granted && showTips && activity != null && !activity.isFinishing()
                && permissions != null && permissions.length > 0) {
            new BwtAlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.bwt_permission_denied_tips))
                    .setButtons(new CharSequence[]{activity.getString(R.string.bwt_cancel),
                            activity.getString(R.string.bwt_permission_go_setting)}, (dialog, which) -> {
                        // which is the button index: 1 is the go-to-settings button, and 0,
                        // cancel, does nothing more here.
                        if (which == 1) {
                            JumpPermissionUtil.goToSetting(activity);
                        }
                    })
                    .create()
                    .show();
        }
    }
}
