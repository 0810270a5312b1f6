// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: the platform keys the
// app configures. ShareAction refuses to share to a platform whose app id is not set.
package com.umeng.socialize;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqId;
    private static String qqKey;
    private static String wxFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static String getWXFileProvider() {
        return wxFileProvider;
    }

    public static boolean isConfigured(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return !TextUtils.isEmpty(weixinId);
            case QQ:
                return !TextUtils.isEmpty(qqId);
            default:
                return false;
        }
    }
}
