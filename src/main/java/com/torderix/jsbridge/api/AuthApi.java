/*
 * Handles the "auth" bridge module. config reads the jsApiList array from the page. It maps each
 * name to a handler class through ModulesUtil properties, registers it with JSBridge on a
 * background thread, and reports one result through the callback. apiCanUseV3 asks JSBridge
 * whether a named API is available and returns the answer as canIUse.
 */
package com.torderix.jsbridge.api;

import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.util.ModulesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthApi implements IBridgeImpl {
    private static final String MODULE_NAME = "auth";

    @JsNativeMethod
    public static void config(final IWebContainer webLoader, final WebView wv, final JSONObject param, final Callback callback) {
        JsLogger.json(param);
        // Registration runs off the calling thread, so the callback is invoked from this new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The config flag is set before any registration, so it stays true even when
                // registration later fails.
                webLoader.getWebControl().setHasConfig(true);
                boolean isApiError = false;
                try {
                    JSONArray permissions = param.optJSONArray("jsApiList");
                    if (permissions != null) {
                        for (int i = 0; i < permissions.length(); i++) {
                            String module = permissions.optString(i);
                            String handlerClass = ModulesUtil.getProperties(wv.getContext(), module);
                            // Names with no mapped class are skipped silently and don't count as
                            // errors.
                            if (!TextUtils.isEmpty(handlerClass)) {
                                try {
                                    JSBridge.register(module, (Class) Class.forName(handlerClass));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    isApiError = true;
                                    callback.applyFail(e.toString());
                                    // The first missing class ends the loop with a failure.
                                    // Classes already registered stay registered. With ["a","b"],
                                    // where b's class is missing, a remains registered and the
                                    // page receives applyFail.
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isApiError = true;
                    callback.applyFail(e.toString());
                }
                // Success is sent only if neither catch block ran, so exactly one of applySuccess
                // or applyFail reaches the page.
                if (!isApiError) {
                    callback.applySuccess();
                }
            }
        }).start();
    }


    @JsNativeMethod
    public static void apiCanUseV3(IWebContainer webLoader, WebView wv, JSONObject param, Callback callback) {
        JsLogger.json(param);
        String api = param.optString("api");
        Map<String, Object> data = new HashMap<String, Object>();
        // The answer is whatever JSBridge.checkApi reports for the name. A missing "api" parameter
        // is passed as the empty string.
        data.put("canIUse", JSBridge.checkApi(api));
        callback.applySuccess(data);
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }
}
