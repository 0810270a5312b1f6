/*
 * Handles the "cache" bridge module. Four handlers set, read, remove and clear string key-value
 * entries through the StorageUtil singleton, and one clears the WebView's HTTP cache. Each handler
 * calls applySuccess after doing its work and never reports failure itself.
 */
package com.torderix.jsbridge.api;

import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.util.StorageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CacheApi implements IBridgeImpl {
    private static final String MODULE_NAME = "cache";

    @JsNativeMethod
    public static void setStorageV3(IWebContainer webLoader, WebView wv, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // optString turns a missing key or value into the empty string, so a call without them
        // still stores an entry.
        String key = param.optString("key");
        String data = param.optString("value");
        StorageUtil.getInstance().setStorage(key, data);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void getStorageV3(IWebContainer webLoader, WebView wv, JSONObject param, Callback callback) {
        JsLogger.json(param);
        String key = param.optString("key");
        String data = StorageUtil.getInstance().getStorage(key);
        // The reply echoes the requested key next to its stored value, so the page can match
        // replies to requests.
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("value", data);
        callback.applySuccess(map);
    }

    @JsNativeMethod
    public static void removeStorageV3(IWebContainer webLoader, WebView wv, JSONObject param, Callback callback) {
        JsLogger.json(param);
        String key = param.optString("key");
        StorageUtil.getInstance().removeStorage(key);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void clearStorageV3(IWebContainer webLoader, WebView wv, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // Removes every entry StorageUtil holds, not only those set by the current page.
        StorageUtil.getInstance().clearStorage();
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void clearCacheV3(IWebContainer webLoader, WebView wv, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // Passing true also deletes cached files on disk. The WebView cache is per application, so
        // every WebView in the app loses it.
        wv.clearCache(true);
        callback.applySuccess();
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }
}
