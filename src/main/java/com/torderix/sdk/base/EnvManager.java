package com.torderix.sdk.base;

import com.torderix.modulemanager.BwtAutoModuleRegister;

/**
 * Which environment the SDKs talk to: test while the app runs in debug.
 */
public class EnvManager {
    private static final EnvManager INSTANCE = new EnvManager();

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public boolean isTest() {
        return BwtAutoModuleRegister.debug;
    }
}
