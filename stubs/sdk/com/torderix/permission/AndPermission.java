/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AndPermission {

    public static Boot with(Context context) {
        return new Boot(context);
    }

    /** Whether every permission is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether every permission of every group is granted. */
    public static boolean hasPermissions(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!hasPermissions(context, group)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether one of the permissions is refused for good: not granted, and the system would not
     * show its own dialog again (no rationale). Only an Activity can tell.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
