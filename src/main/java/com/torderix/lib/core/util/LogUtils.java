/*
 * Writes info-level log lines, all under the one tag BwtYiSdk.
 */
package com.torderix.lib.core.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "BwtYiSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
