/*
 * Process-wide debug switch; volatile, so a change made on one thread is seen on others.
 */
package com.torderix.sdk.cashier.utils;

public class LogConfig {
    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
