package com.torderix.sdk.core;

import com.torderix.modulemanager.BwtAutoModuleRegister;

/**
 * State of the SDK core: debug while the app runs in debug.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return BwtAutoModuleRegister.debug;
    }
}
