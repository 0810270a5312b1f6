/*
 * Checks a list of permissions, asks the system only for those still missing, and reports the
 * outcome by calling an annotated no-argument method on a target found by reflection. Calls go
 * with(target), then setPermission(...), then requestPermission(context). When a system dialog is
 * shown, the answer comes back later through the static onRequestPermissionsResult, which must be
 * given the same target.
 */
package com.torderix.qrcodepay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：asks for the permissions that are not granted yet and reports the outcome to the
 * target's method marked @PermissionOK or @PermissionFail (any visibility, no parameters).
 * The activity passes its onRequestPermissionsResult on through onRequestPermissionsResult.
 */
public class MPermission {
    /**
     * Results with any other request code are ignored, so this value must not be reused for other
     * permission requests in the same activity.
     */
    public static final int REQUEST_CODE = 0x4d50;

    private final Object mTarget;
    private String[] mPermissions = new String[0];

    private MPermission(Object target) {
        mTarget = target;
    }

    public static MPermission with(Object target) {
        return new MPermission(target);
    }

    public MPermission setPermission(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /** All granted: @PermissionOK at once; else the system request (from an Activity) or @PermissionFail. */
    public void requestPermission(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(mTarget, PermissionOK.class);
        } else if (context instanceof Activity) {
            // Only the missing permissions are asked for, so grantResults later covers that
            // subset, not the full list.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        } else {
            // Without an Activity no dialog can be shown, so missing permissions count as refused.
            invoke(mTarget, PermissionFail.class);
        }
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // A null or empty grantResults, as when the request is cancelled, counts as refused; one
        // denied entry among several is enough to fail.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        invoke(target, granted ? PermissionOK.class : PermissionFail.class);
    }

    private static void invoke(Object target, Class<? extends Annotation> annotation) {
        if (target == null) {
            return;
        }
        // Walks from the target's own class up to Object, without including Object, so a method in
        // a subclass wins over one in a superclass; only the first match runs.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Methods with parameters are skipped; if nothing matches, nothing is called.
                if (method.isAnnotationPresent(annotation) && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (Exception e) {
                        // Any failure, including an exception thrown by the target method, is
                        // rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }
}
