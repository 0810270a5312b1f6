/*
 * Hands back the device token already saved in SharePreference as the Android id, through one
 * lazily created shared helper.
 */
package com.microsoft.codepush.react;

import android.content.Context;

import com.torderix.metro.sharedata.sp.SharePreference;

public class PrivacyHelper {

    final String spName = "RN_CODE_PUSH_SP";
    final String android_id = "android_id";

    private static class SingleHolder {
        private static final PrivacyHelper INSTANCE = new PrivacyHelper();
    }

    private PrivacyHelper() {
    }

    public static PrivacyHelper getInstance() {
        return PrivacyHelper.SingleHolder.INSTANCE;
    }

    /**
     * 获取androidId（返回已保存的设备标识）
     */
    public String getAndroidId(Context context) {
        // The context argument is not read; the value comes only from the SharePreference
        // singleton.
        return SharePreference.getInstance().getDeviceToken();
    }
}
