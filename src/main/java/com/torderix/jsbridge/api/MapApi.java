package com.torderix.jsbridge.api;

import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;

import org.json.JSONObject;

/**
 * JS API module "map": the installed map apps and navigation in one of them (the handlers that
 * util's deprecated copies stand for).
 */
public class MapApi implements IBridgeImpl {
    private static final String MODULE_NAME = "map";

    public static String getModuleName() {
        return MODULE_NAME;
    }

    @JsNativeMethod
    public static void getInstallMapApp(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        UtilApi.getInstallMapApp(webContainer, webView, data, callback);
    }

    @JsNativeMethod
    public static void openMapNavigation(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        UtilApi.openMapNavigation(webContainer, webView, data, callback);
    }
}
