package com.melrerex.gzmetrolite.utils.init;

/**
 * Whether InitTask has set the library's API addresses in this process.
 */
public class InitState {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    static void setInitialized(boolean value) {
        initialized = value;
    }
}
