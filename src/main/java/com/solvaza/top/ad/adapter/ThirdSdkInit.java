package com.solvaza.top.ad.adapter;

import android.content.Context;

/**
 * Starts one third-party ad platform's SDK.
 */
public interface ThirdSdkInit {
    String getPlatformType();

    void init(Context context, String thirdAppId);

    void setThirdSdkInitCallback(ThirdSdkInitCallback callback);
}
