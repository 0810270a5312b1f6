package com.torderix.rnbase;

import android.content.Context;

/**
 * RN 桥接模块（后置初始化）. Created by BwtAutoModuleRegister; at start its callers need only the application context.
 */
public class BwtBridgeMoudle {
    private static Context sContext;

    public void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
