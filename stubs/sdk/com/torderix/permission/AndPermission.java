/*
 * Relocated copy of the runtime-permission library AndPermission 2.x, as the app imports it
 * (com.torderix.permission). The library itself is served (com.yanzhenjie.permission:x:2.0.1):
 * this copy only hands on to it. Only the members the app calls.
 */
package com.torderix.permission;

import android.content.Context;

import com.yanzhenjie.permission.option.Option;

public class AndPermission {

    /** Runtime permissions, the notification switch, settings: the served library's options. */
    public static Option with(Context context) {
        return com.yanzhenjie.permission.AndPermission.with(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(context, groups);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, permissions);
    }
}
