package com.torderix.yisdk.jsbridge.callback;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one call from the page: {code, msg, data} to
 * window.BwtYXJSBridge.onCallback(callbackId, result). code "0" is success.
 */
public class JsCallback {
    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAIL = "-1";

    private final WebView mWebView;
    private final String mCallbackId;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mAnswered;

    public JsCallback(WebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /** Success with data (a JSON string is sent as JSON). */
    public void respond(Object data) {
        send(CODE_SUCCESS, "", data);
    }

    public void onSuccess() {
        send(CODE_SUCCESS, "", null);
    }

    /** Success of a call that answers nothing. */
    public void onComplete() {
        send(CODE_SUCCESS, "", null);
    }

    public void onSuccess(Object data) {
        send(CODE_SUCCESS, "", data);
    }

    public void onFail(String msg) {
        send(CODE_FAIL, msg, null);
    }

    public void onFail(String code, String msg) {
        send(code, msg, null);
    }

    public void onFailure(String msg) {
        send(CODE_FAIL, msg, null);
    }

    public void onError(String msg) {
        send(CODE_FAIL, msg, null);
    }

    public void onError(String code, String msg) {
        send(code, msg, null);
    }

    public void fail(String msg) {
        send(CODE_FAIL, msg, null);
    }

    /** Failure with a numeric code and data for the page. */
    public void error(int code, String msg, Object data) {
        send(String.valueOf(code), msg, data);
    }

    /** Ends a call: success with no data, unless an answer was already sent. */
    public void complete() {
        if (!mAnswered) {
            send(CODE_SUCCESS, "", null);
        }
    }

    private void send(String code, String msg, Object data) {
        mAnswered = true;
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg == null ? "" : msg);
            if (data instanceof String) {
                String text = ((String) data).trim();
                result.put("data", text.startsWith("{") ? new JSONObject(text) : text.startsWith("[") ? new org.json.JSONArray(text) : text);
            } else if (data != null) {
                result.put("data", data instanceof JSONObject ? data : new org.json.JSONTokener(new com.google.gson.Gson().toJson(data)).nextValue());
            }
        } catch (JSONException e) {
            try {
                result.put("data", String.valueOf(data));
            } catch (JSONException ignored) {
                // plain strings always fit
            }
        }
        final String script = "window.BwtYXJSBridge&&window.BwtYXJSBridge.onCallback(" + JSONObject.quote(mCallbackId) + "," + result + ")";
        mMain.post(() -> {
            if (mWebView != null) {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }
}
