package com.torderix.qrcodepay;

import android.content.Context;

/**
 * 二维码支付模块. Created by BwtAutoModuleRegister; at start its callers need only the application context.
 */
public class QrPayModule {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }
}
