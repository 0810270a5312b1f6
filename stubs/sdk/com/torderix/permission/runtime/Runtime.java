/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runtime permissions: a request for some of them, or the app's settings page. */
public class Runtime {
    private final Context mContext;

    public Runtime(Context context) {
        mContext = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mContext, Arrays.asList(permissions));
    }

    public PermissionRequest permission(String[]... groups) {
        List<String> list = new ArrayList<>();
        for (String[] group : groups) {
            list.addAll(Arrays.asList(group));
        }
        return new PermissionRequest(mContext, list);
    }

    public SettingRequest setting() {
        return new SettingRequest(mContext);
    }
}
