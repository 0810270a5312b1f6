/*
 * Bridges custom events between pages and native code. One method stores a page's callback port
 * per event type, and two post events on the default EventBus for native subscribers. The posting
 * methods answer success right after posting, without waiting for any subscriber.
 */
package com.torderix.jsbridge.api;

import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.entity.NativeEventEntity;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EventApi implements IBridgeImpl {
    private static final String MODULE_NAME = "event";

    @JsNativeMethod
    public static void registNativeNotifyV3(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        String type = json.optString("type");
        // The key joins the prefix and the type, e.g. type "login" gives "OnNativeEvent-login"; a
        // missing type gives just the prefix.
        webContainer.getWebControl().addPort("OnNativeEvent-" + type, callback.getPort());
    }

    @JsNativeMethod
    public static void callNativeNotifyV3(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        String type = json.optString("type");
        String params = json.optString("params");
        NativeEventEntity nativeEvent = new NativeEventEntity();
        nativeEvent.setType(type);
        nativeEvent.setResult(params);
        // Type and params are wrapped in an entity and serialized to JSON with Gson, then sent
        // under one fixed event name, so subscribers tell events apart by the type inside the
        // content.
        CommBizEvent event = new CommBizEvent("BWTWebviewNativeNotify", new Gson().toJson(nativeEvent));
        EventBus.getDefault().post(event);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void postNativeNotifyV3(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Rejects a missing or empty eventName before anything is posted.
        if (TextUtils.isEmpty(json.optString("eventName"))) {
            callback.applyFail("eventName 不能为空");
            return;
        }
        CommBizEvent event = new CommBizEvent(json.optString("eventName"), "");
        // Content is set after construction; a missing params key gives an empty string.
        event.content = json.optString("params");
        EventBus.getDefault().post(event);
        callback.applySuccess();
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }
}
