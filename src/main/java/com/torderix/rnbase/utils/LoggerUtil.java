package com.torderix.rnbase.utils;

import com.torderix.metro.logger.Logger;

/**
 * Log of the RN native modules: each call's params, written only while the page's debug switch
 * (BWTRNUtilApi.setDebug) is on, tagged with the module method that logged.
 */
public class LoggerUtil {

    private static final String TAG = "RNBridge";
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void logParams(String params) {
        if (!sDebug) {
            return;
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String caller = stack.length > 3 ? stack[3].getClassName() + "." + stack[3].getMethodName() : "";
        Logger.d(TAG, caller + " params: " + params);
    }
}
