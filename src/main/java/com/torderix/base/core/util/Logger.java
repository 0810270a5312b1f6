package com.torderix.base.core.util;

import android.util.Log;

/**
 * Log of the Yi SDK pages (tag "BwtYiSdk").
 */
public class Logger {
    private static final String TAG = "BwtYiSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
