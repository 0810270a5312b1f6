/*
 * Registers page listeners for device and page lifecycle events. Each method stores the callback's
 * port on the container's web control under a fixed event name and returns without answering. The
 * page hears back only when that event is later sent through the port.
 */
package com.torderix.jsbridge.api;

import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;

import org.json.JSONObject;

/**
 * 监控 JS 接口实现类
 */
public class MonitorApi implements IBridgeImpl {

    private static final String MODULE_NAME = "monitor";

    @JsNativeMethod
    public static void monitorBluetoothStatusV3(IWebContainer webContainer, WebView webView, JSONObject json,
                                                final Callback callback) {
        JsLogger.json(json);
        // Uses the same event name as DeviceApi.monitorBluetoothStatus; the network and screenshot
        // methods below likewise share their names with DeviceApi.
        webContainer.getWebControl().addPort("OnBluetoothStateChange", callback.getPort());
    }

    @JsNativeMethod
    public static void monitorNetworkStatusV3(IWebContainer webContainer, WebView webView, JSONObject json, final
    Callback callback) {
        JsLogger.json(json);
        webContainer.getWebControl().addPort("OnNetChanged", callback.getPort());
    }

    @JsNativeMethod
    public static void monitorScreenShootV3(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        webContainer.getWebControl().addPort("OnScreenShoot", callback.getPort());
    }

    @JsNativeMethod
    public static void appearV3(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // appearV3 and disappearV3 use OnPageResume and OnPagePause. These are separate from
        // OnForeground and OnBackground, which becomeActiveV3 and becomeBackgroundV3 use.
        webContainer.getWebControl().addPort("OnPageResume", callback.getPort());
    }

    @JsNativeMethod
    public static void disappearV3(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        webContainer.getWebControl().addPort("OnPagePause", callback.getPort());
    }

    @JsNativeMethod
    public static void becomeActiveV3(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        webContainer.getWebControl().addPort("OnForeground", callback.getPort());
    }

    @JsNativeMethod
    public static void becomeBackgroundV3(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        webContainer.getWebControl().addPort("OnBackground", callback.getPort());
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }
}
