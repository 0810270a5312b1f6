/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask of alipaysdk-android), which no
 * registry serves. It is a billing service: there is no Alipay app here to pay in, so every order
 * ends unpaid, as Alipay reports a user cancel (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo     the signed order string from the server
     * @param isShowLoading whether Alipay shows its loading view
     * @return resultStatus, result and memo, as Alipay returns them
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
