/*
 * Stand-in for Alipay's authorisation SDK (com.alipay.sdk.app.AuthTask of alipaysdk-android),
 * which no registry serves. It is a sign-in service: there is no Alipay app here to authorise in,
 * so every request ends as Alipay reports a user cancel (resultStatus 6001), with no auth code.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * @param authInfo  the signed auth string from the server
     * @param isShowLoading whether Alipay shows its loading view
     * @return resultStatus, result and memo, as Alipay returns them
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
