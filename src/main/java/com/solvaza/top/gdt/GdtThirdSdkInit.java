/*
 * Initialises the GDT SDK with the host's app id and reports the outcome through an optional
 * callback registered beforehand.
 */
package com.solvaza.top.gdt;

import android.content.Context;

import com.solvaza.top.AdPlatforms;
import com.solvaza.top.ad.adapter.ThirdSdkInit;
import com.solvaza.top.ad.adapter.ThirdSdkInitCallback;
import com.solvaza.top.util.ALog;
import com.solvaza.top.util.PackageUtil;
import com.qq.e.comm.managers.GDTAdSdk;

public class GdtThirdSdkInit implements ThirdSdkInit {

    private ThirdSdkInitCallback callback;
    private String TAG = GdtThirdSdkInit.class.getSimpleName();

    @Override
    public String getPlatformType() {
        return AdPlatforms.gdt.name();
    }

    @Override
    public void init(Context context, String thirdAppId) {
        try {
            ALog.i(TAG, "init appId:" + PackageUtil.getPackageName(context) + " thirdAppId:" + thirdAppId);
            // Init errors are caught, printed and passed to the callback's onFailed with the
            // throwable's message.
            GDTAdSdk.init(context, thirdAppId);
        } catch (Throwable t) {
            t.printStackTrace();
            if (callback != null) {
                callback.onFailed(this, t.getMessage());
            }
        }
        // onSucceed is sent after the attempt, and its message notes that the SDK's own result
        // decides real success.
        if (callback != null){
            callback.onSucceed(getPlatformType() + " sdk init（不保证成功,以三方sdk实际结果为准）");
        }
    }

    @Override
    public void setThirdSdkInitCallback(ThirdSdkInitCallback callback) {
        // The callback must be set before init for any result to be delivered; when it is null,
        // nothing is reported.
        this.callback = callback;
    }
}
