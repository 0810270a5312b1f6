/*
 * Lets a web page check or request one Android runtime permission, named by the value field,
 * through BwtPermissionUtil on the container's current activity. A check always answers with
 * applySuccess and a result flag of true or false. A request answers success with result true only
 * when the permission is granted. Otherwise it fails, with different messages for a plain denial
 * and a permanent denial.
 */
package com.torderix.jsbridge.api;

import android.app.Activity;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.metro.tools.BwtPermissionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 权限
 */
public class PermissionApi implements IBridgeImpl {
    private static final String MODULE_NAME = "permission";

    @JsNativeMethod
    public static void checkPermissionV3(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);

        Activity activity = webContainer.getCurActivity();
        Map<String, Object> map = new HashMap<>();
        // A missing value is passed as an empty string. Both branches reply through applySuccess
        // and differ only in the result flag, so callers must read result rather than rely on the
        // fail path.
        if (BwtPermissionUtil.checkPermission(activity, params.optString("value"))) {
            map.put("result", true);
            callback.applySuccess(map);
        } else {
            map.put("result", false);
            callback.applySuccess(map);
        }
    }

    @JsNativeMethod
    public static void requestPermissionV3(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);

        // The current time in milliseconds is passed along with the permission name. The status
        // callback distinguishes a one-time denial from an always-denied permission.
        BwtPermissionUtil.requestPermission(webContainer.getCurActivity(), new BwtPermissionUtil.IPermissionWithStatusCallback() {
            @Override
            public void onGranted(List<String> granted) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", true);
                callback.applySuccess(map);
            }

            @Override
            public void onDenied(List<String> denied) {
                callback.applyFail("权限被拒");
            }

            @Override
            public void onAlwaysDenied(List<String> alwaysDenied) {
                // A permanent denial gets its own failure message, separate from a plain denial.
                callback.applyFail("永久无权限");
            }
        }, System.currentTimeMillis(), params.optString("value"));
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }
}
