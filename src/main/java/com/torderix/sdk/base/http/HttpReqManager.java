package com.torderix.sdk.base.http;

import android.text.TextUtils;

import com.torderix.yisdk.BwtYiiSdk;

/**
 * Request settings of the Yi SDK: its app id (null until the SDK is initialised).
 */
public class HttpReqManager {
    private static final HttpReqManager INSTANCE = new HttpReqManager();

    public static HttpReqManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        String appId = BwtYiiSdk.getInstance().getAppId();
        return TextUtils.isEmpty(appId) ? null : new Config(appId);
    }

    public static class Config {
        private final String appId;

        Config(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }
    }
}
