/*
 * Logs errors to logcat; a null message is logged as "null".
 */
package com.torderix.sdk.core.util.log;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
