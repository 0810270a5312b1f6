/*
 * Each handler logs the page's JSON and checks its input. It then either opens the cashier
 * activity or passes the data to BwtPayManager along with a listener that answers the page's
 * callback. BwtPayManager holds one listener at a time, so a pay or sign call made before the last
 * one answered replaces that listener. Each listener clears itself after it answers.
 */
package com.torderix.jsbridge.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.control.WebControl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.payability.BwtPayManager;
import com.torderix.payability.IOnPayResultListener;
import com.torderix.payability.PayErrorCode;
import com.torderix.sdk.cashier.BwtCashierActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JS API module "pay": the cashier (its result comes back through WebControl's REQ_CODE_CASHIER
 * on the page's "OnCashierResult" port), and paying or signing through a payment channel
 * (BwtPayManager channel numbers: 1 WeChat, 2 Alipay, 3 Union, 4 Suning, 5 CMB, 6 WeChat app).
 */
public class PayApi implements IBridgeImpl {
    private static final String MODULE_NAME = "pay";

    public static String getModuleName() {
        return MODULE_NAME;
    }

    @JsNativeMethod
    public static void openCashier(IWebContainer webContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        Activity activity = webContainer.getCurActivity();
        // When the page's activity is gone, the page is told so and nothing is started.
        if (activity == null) {
            callback.applyFail("页面已关闭");
            return;
        }
        Intent intent = new Intent(activity, BwtCashierActivity.class);
        intent.putExtra("bwt_cashier_params", json.toString());
        // The port is registered before the activity starts, so the cashier result can find the
        // page's callback.
        webContainer.getWebControl().addPort("OnCashierResult", callback.getPort());
        activity.startActivityForResult(intent, WebControl.REQ_CODE_CASHIER);
    }

    @JsNativeMethod
    public static void pay(IWebContainer webContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        // optString returns an empty string when the key is missing and optInt defaults to 0, so a
        // missing value fails the check below. A positive channel outside the known numbers is
        // passed on as it is.
        String payData = json.optString("payData");
        int channel = json.optInt("channel", 0);
        if (TextUtils.isEmpty(payData) || channel <= 0) {
            callback.applyFail("参数错误");
            return;
        }
        // The listener is set before the payment starts, so a result reported at once still
        // reaches the page.
        BwtPayManager.getInstance().setPayResultListener(newListener(callback));
        BwtPayManager.getInstance().startPay(webContainer.getCurActivity(), payData, channel);
    }

    @JsNativeMethod
    public static void sign(IWebContainer webContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        // Checked the same way as pay: signData must be non-empty and the channel positive.
        String signData = json.optString("signData");
        int channel = json.optInt("channel", 0);
        if (TextUtils.isEmpty(signData) || channel <= 0) {
            callback.applyFail("参数错误");
            return;
        }
        BwtPayManager.getInstance().setPayResultListener(newListener(callback));
        BwtPayManager.getInstance().startSign(webContainer.getCurActivity(), signData, channel);
    }

    private static IOnPayResultListener newListener(final Callback callback) {
        return new IOnPayResultListener() {
            @Override
            public void onPaySucc(String msg) {
                Map<String, Object> data = new HashMap<>();
                // The page receives the payment message under the key "result".
                data.put("result", msg);
                callback.applySuccess(data);
                // Clearing the listener after answering stops a later result from reaching a
                // callback that has already been answered.
                BwtPayManager.getInstance().setPayResultListener(null);
            }

            @Override
            public void onPayFailed(PayErrorCode errorCode, String msg) {
                callback.applyFail(msg);
                BwtPayManager.getInstance().setPayResultListener(null);
            }
        };
    }
}
