package com.solvaza.top.util;

import android.util.Log;

import com.solvaza.top.AdSdk;

/**
 * SDK log; debug and info lines only when the SDK is in debug mode.
 */
public class ALog {
    public static void i(String tag, String msg) {
        if (AdSdk.getInstance().isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (AdSdk.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
