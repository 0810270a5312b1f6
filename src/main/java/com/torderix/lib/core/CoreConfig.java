package com.torderix.lib.core;

import com.torderix.modulemanager.BwtAutoModuleRegister;

/**
 * Build settings of the app the SDKs run in.
 */
public class CoreConfig {
    private static final CoreConfig INSTANCE = new CoreConfig();

    public static CoreConfig getInstance() {
        return INSTANCE;
    }

    /** the app's debug switch (bwtconfig.json "debug") */
    public boolean isDebug() {
        return BwtAutoModuleRegister.debug;
    }
}
