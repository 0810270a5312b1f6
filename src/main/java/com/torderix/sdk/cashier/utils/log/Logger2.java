package com.torderix.sdk.cashier.utils.log;

import android.util.Log;

import com.torderix.sdk.cashier.FileLog;
import com.torderix.sdk.cashier.utils.LogConfig;

/**
 * Cashier log: logcat when debugging, and the cashier's log file when it is on.
 */
public class Logger2 {
    private static final String TAG = "BwtCashier";

    public static void info(String event, String msg) {
        if (LogConfig.isDebug()) {
            Log.i(TAG, event + ": " + msg);
        }
        FileLog.write("I", event, msg);
    }

    public static void warn(String event, String msg) {
        Log.w(TAG, event + ": " + msg);
        FileLog.write("W", event, msg);
    }
}
