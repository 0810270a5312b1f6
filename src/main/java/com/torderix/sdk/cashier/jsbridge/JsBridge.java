package com.torderix.sdk.cashier.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torderix.sdk.cashier.BwtCashierActivity;
import com.torderix.sdk.cashier.miniprogram.MiniProgramHandler;
import com.torderix.sdk.cashier.params.ParamsStore;
import com.torderix.sdk.cashier.utils.log.Logger2;
import com.torderix.sdk.cashier.wxpay.WechatPayHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The cashier page's bridge, window.BwtCashierNative.postMessage(json) with
 * {method, params, callbackId}:
 * "getParams" answers the cashier parameters; "wxPay" pays through WeChat; "miniProgram" opens a
 * WeChat mini program; "close" ends the cashier with params {code, msg} as its result.
 * Answers and events go to window.BwtCashierJSBridge.onCallback(callbackId, data) and
 * window.BwtCashierJSBridge.onEvent(name, data).
 */
public class JsBridge {
    public static final String NATIVE_NAME = "BwtCashierNative";

    private final Activity mActivity;
    private final WebView mWebView;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public JsBridge(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        mMain.post(() -> handle(message));
    }

    void handle(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Logger2.warn("bridge", "bad message " + message);
            return;
        }
        final String method = json.optString("method");
        final String callbackId = json.optString("callbackId");
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        Logger2.info("bridge", method);
        switch (method) {
            case "getParams":
                callback(callbackId, new JSONObject(ParamsStore.getAll()));
                break;
            case "wxPay":
                WechatPayHandler.pay(mActivity, params, result -> callback(callbackId, result));
                break;
            case "miniProgram":
                MiniProgramHandler.launch(mActivity, params, result -> callback(callbackId, result));
                break;
            case "close":
                close(params);
                break;
            default:
                callback(callbackId, result("-1", "unknown method " + method));
                break;
        }
    }

    private void close(JSONObject params) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, params.optString(key));
        }
        Intent data = new Intent();
        BwtCashierActivity.putMapExtras(data, map);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    /** Results of pages the cashier started go to the page as event "onActivityResult". */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestCode", requestCode);
            json.put("resultCode", resultCode);
            json.put("data", data == null || data.getData() == null ? "" : data.getData().toString());
        } catch (JSONException e) {
            return;
        }
        sendEvent("onActivityResult", json);
    }

    /** A link back into the cashier (e.g. from a bank app) goes to the page as event "onNewIntent". */
    public void dispatchNewIntent(Intent intent) {
        JSONObject json = new JSONObject();
        try {
            json.put("data", intent.getData() == null ? "" : intent.getData().toString());
        } catch (JSONException e) {
            return;
        }
        sendEvent("onNewIntent", json);
    }

    public static JSONObject result(String code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            // plain strings always fit
        }
        return json;
    }

    private void callback(String callbackId, JSONObject data) {
        js("window.BwtCashierJSBridge&&window.BwtCashierJSBridge.onCallback(" + JSONObject.quote(callbackId) + "," + data + ")");
    }

    private void sendEvent(String name, JSONObject data) {
        js("window.BwtCashierJSBridge&&window.BwtCashierJSBridge.onEvent(" + JSONObject.quote(name) + "," + data + ")");
    }

    private void js(final String script) {
        mMain.post(() -> mWebView.evaluateJavascript(script, null));
    }
}
