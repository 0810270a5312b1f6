/*
 * Sends one page call's answer back to its page. apply builds the JSON answer with buildMessage,
 * whose toJsonValue turns maps, collections and other objects into JSON values. It then wraps the
 * answer in a javascript: URL naming the port and loads it into the WebView on the main thread.
 * The WebView is only weakly held, so an answer for a page that is gone is dropped without error.
 */
package com.torderix.jsbridge.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

/**
 * The answer channel of one page call: the call's port, and the page it came from. Each answer
 * is {"code":1|0,"msg":…,"data":…} handed to the page's JSBridge._handleMessageFromNative(port, answer)
 * on the main thread; code 1 is success, 0 failure.
 */
public class Callback {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = 0;
    private static final String JS_FORMAT = "javascript:JSBridge._handleMessageFromNative('%s', %s);";
    /**
     * Shared by all callbacks: WebView calls must run on the main thread, while apply can be
     * called from any thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final String mPort;
    private final WeakReference<WebView> mWebViewRef;

    public Callback(WebView webView, String port) {
        this.mWebViewRef = new WeakReference<>(webView);
        this.mPort = port;
    }

    public String getPort() {
        return mPort;
    }

    public void applySuccess() {
        apply(CODE_SUCCESS, "", null);
    }

    public void applySuccess(Object data) {
        apply(CODE_SUCCESS, "", data);
    }

    public void applyFail(String msg) {
        apply(CODE_FAIL, msg, null);
    }

    public void apply(int code, String msg, Object data) {
        final String message = buildMessage(code, msg, data);
        final WebView webView = mWebViewRef.get();
        if (webView == null) {
            return;
        }
        // Example: port "12" and a plain success give
        // javascript:JSBridge._handleMessageFromNative('12', {"code":1,"msg":"","data":null});
        // loadUrl decodes percent escapes in a javascript: URL, so each literal % is written as
        // %25 to reach the page unchanged.
        final String js = String.format(JS_FORMAT, mPort, message).replace("%", "%25");
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /**
     * The answer's JSON text.
     */
    public static String buildMessage(int code, String msg, Object data) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg == null ? "" : msg);
            object.put("data", toJsonValue(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Keeps JSON types and primitives as they are, rebuilds maps (keys through String.valueOf) and
     * collections item by item, and sends anything else through Gson; a Gson result starting with
     * "[" is read as an array, the rest as an object.
     */
    private static Object toJsonValue(Object data) throws JSONException {
        if (data == null) {
            return JSONObject.NULL;
        }
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof String
                || data instanceof Number || data instanceof Boolean) {
            return data;
        }
        if (data instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return object;
        }
        if (data instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) data) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        String json = new Gson().toJson(data);
        return json.startsWith("[") ? new JSONArray(json) : new JSONObject(json);
    }
}
