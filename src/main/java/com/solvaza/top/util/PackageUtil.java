/*
 * Package name of the context, or "" when the context is null.
 */
package com.solvaza.top.util;

import android.content.Context;

public class PackageUtil {
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
