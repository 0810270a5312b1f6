/*
 * Relocated copy of the runtime-permission library AndPermission 2.x, as the app imports it
 * (com.torderix.permission). The library itself is served (com.yanzhenjie.permission:x:2.0.1):
 * this copy only hands on to it. Only the members the app calls.
 */
package com.torderix.permission.runtime;

import android.content.Context;

import java.util.List;

public final class Permission {

    private Permission() {
    }

    /** Names of the permissions' groups as the user knows them. */
    public static List<String> transformText(Context context, String... permissions) {
        return com.yanzhenjie.permission.runtime.Permission.transformText(context, permissions);
    }
}
