/*
 * Told whether a third-party platform SDK started.
 */
package com.solvaza.top.ad.adapter;

public interface ThirdSdkInitCallback {
    void onSucceed(String msg);

    void onFailed(ThirdSdkInit sdkInit, String msg);
}
