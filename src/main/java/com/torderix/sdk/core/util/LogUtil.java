/*
 * Writes info lines to logcat under the fixed tag BwtSdk.
 */
package com.torderix.sdk.core.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BwtSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
