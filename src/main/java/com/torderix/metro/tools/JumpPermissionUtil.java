package com.torderix.metro.tools;

import android.content.Context;

/**
 * Sends the user to the place where the app's permissions are granted.
 */
public class JumpPermissionUtil {

    public static void goToSetting(Context context) {
        CommonUtil.openAppDetailPage(context);
    }
}
