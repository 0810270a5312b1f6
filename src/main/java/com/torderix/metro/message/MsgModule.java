package com.torderix.metro.message;

import android.content.Context;

/**
 * 消息模块. Created by BwtAutoModuleRegister; at start its callers need only the application context.
 */
public class MsgModule {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }
}
