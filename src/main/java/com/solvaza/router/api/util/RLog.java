/*
 * Sends the router's error messages to logcat under one fixed tag.
 */
package com.solvaza.router.api.util;

import android.util.Log;

public class RLog {
    private static final String TAG = "SolvazaRouter";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
