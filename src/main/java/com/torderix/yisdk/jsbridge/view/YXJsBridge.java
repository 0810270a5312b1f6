/*
 * Receives JSON messages from the page's postMessage, moves them to the main thread and routes
 * them. The event module edits JsEventSender's listener set. Other modules are looked up among the
 * registered API classes, and a static @JsBridgeMethod is invoked by reflection with the
 * container, WebView, params and a JsCallback bound to the message's callbackId. Routing failures
 * answer through callback.onFail. onActivityResult pushes request and result codes to the page as
 * an event, without checking registered listeners.
 */
package com.torderix.yisdk.jsbridge.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torderix.yisdk.jsbridge.HybridContainer;
import com.torderix.yisdk.jsbridge.annotation.JsBridgeMethod;
import com.torderix.yisdk.jsbridge.api.HuHeHaoTeSDKApi;
import com.torderix.yisdk.jsbridge.api.ZhengZhouApi;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.torderix.yisdk.jsbridge.event.JsEventSender;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge of a city page: window.BwtYXNative.postMessage(json) with {module, method, params,
 * callbackId}. Modules: "zzsdk" (ZhengZhouApi), "hhhtsdk" (HuHeHaoTeSDKApi), whose
 * @JsBridgeMethod methods are called by name, and "event" (addEventListener/removeEventListener
 * {name}). Results of pages the city page starts go back as event "onActivityResult".
 */
public class YXJsBridge {
    public static final String NATIVE_NAME = "BwtYXNative";

    private final HybridContainer mContainer;
    private final WebView mWebView;
    private final JsEventSender mEventSender;
    /**
     * Maps a module name to its API class; filled in the constructor and then only read by
     * dispatch.
     */
    private final Map<String, Class<?>> mModules = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public YXJsBridge(HybridContainer container, WebView webView) {
        mContainer = container;
        mWebView = webView;
        mEventSender = new JsEventSender(webView);
        mModules.put(ZhengZhouApi.getModuleName(), ZhengZhouApi.class);
        mModules.put(HuHeHaoTeSDKApi.getModuleName(), HuHeHaoTeSDKApi.class);
    }

    public JsEventSender getEventSender() {
        return mEventSender;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        // JavascriptInterface calls arrive on a WebView background thread, so dispatch is posted
        // to the main looper. Messages therefore run one at a time, in the order they arrived.
        mMain.post(() -> dispatch(message));
    }

    void dispatch(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            // Malformed JSON is dropped without any callback, since no callbackId can be read from
            // it.
            return;
        }
        String module = json.optString("module");
        String method = json.optString("method");
        JSONObject params = json.optJSONObject("params");
        // Missing or non-object params become an empty object, so invoked API methods never
        // receive null params.
        if (params == null) {
            params = new JSONObject();
        }
        // A missing callbackId becomes an empty string through optString.
        JsCallback callback = new JsCallback(mWebView, json.optString("callbackId"));
        // Any method in the event module answers success, even one that is neither add nor remove.
        // A message without params.name adds or removes an empty-string name.
        if ("event".equals(module)) {
            String name = params.optString("name");
            if ("addEventListener".equals(method)) {
                mEventSender.addListener(name);
            } else if ("removeEventListener".equals(method)) {
                mEventSender.removeListener(name);
            }
            callback.onSuccess();
            return;
        }
        Class<?> api = mModules.get(module);
        if (api == null) {
            callback.onFail("unknown module " + module);
            return;
        }
        try {
            // Lookup needs this exact public signature. An overload with other parameter types
            // raises NoSuchMethodException and is reported as an unknown method.
            Method target = api.getMethod(method, HybridContainer.class, WebView.class, JSONObject.class, JsCallback.class);
            // Only annotated static methods can be called, so other public methods with the
            // matching signature are rejected. Static is required because invoke passes null as
            // the target.
            if (!target.isAnnotationPresent(JsBridgeMethod.class) || !Modifier.isStatic(target.getModifiers())) {
                callback.onFail("unknown method " + method);
                return;
            }
            target.invoke(null, mContainer, mWebView, params, callback);
        } catch (NoSuchMethodException e) {
            callback.onFail("unknown method " + method);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // InvocationTargetException wraps what the API method threw, so its cause's message is
            // sent. String.valueOf turns a null message into the text "null".
            Throwable cause = e.getCause() == null ? e : e.getCause();
            callback.onFail(String.valueOf(cause.getMessage()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestCode", requestCode);
            json.put("resultCode", resultCode);
        } catch (JSONException e) {
            return;
        }
        // Sent whether or not the page registered onActivityResult, and the Intent data is not
        // included. For example, codes 1 and -1 give an object with requestCode 1 and resultCode
        // -1.
        final String script = "window.BwtYXJSBridge&&window.BwtYXJSBridge.onEvent(\"onActivityResult\"," + json + ")";
        mMain.post(() -> mWebView.evaluateJavascript(script, null));
    }
}
