package com.torderix.metro.message;

import android.content.Context;

/**
 * 消息模块. Created by BwtAutoModuleRegister; at start its callers need only the application context.
 */
public class MsgModule {
    private static Context sContext;

    public void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
