/*
 * Exposes page-level operations to web pages under the page module: opening routes through the
 * Router, closing activities, reloading the WebView, opening external apps, sending text messages,
 * starting WeChat mini programs, opening app settings and scanning QR codes. Every public bridge
 * method takes the web container, the WebView, the JSON parameters and a Callback, and replies
 * through that Callback. appear, disappear and scanV3 (after the camera permission is granted)
 * send no immediate reply. Instead, they register the callback's port with the container's
 * WebControl under an event key. replace reuses push, and push turns its nested params object into
 * route extras through jsonToMap.
 */
package com.torderix.jsbridge.api;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.JSBridgeManager;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.control.WebControl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.qrcode.activity.QrScanActivity;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.DeviceUtil;
import com.torderix.metro.tools.JumpPermissionUtil;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面操作类
 */
public class PageApi implements IBridgeImpl {
    /**
     * Returned by getModuleName, which is the only reader of this constant.
     */
    private static final String MODULE_NAME = "page";

    /**
     * 以临时页面打开url
     */
    @JsNativeMethod
    public static void openTempPage(final IWebContainer webContainer, WebView webView, JSONObject params,
                                final Callback callback) {
        String url = params.optString("url");
        // Opens the fixed hybrid route with tempPage set to "1" and passes the requested url
        // through. A missing url is forwarded as an empty string, because optString yields ""
        // rather than null.
        Router.getInstance().buildWithUrl("msx://m.router.example/hybird")
                .withString("tempPage", "1")
                .withString("url", url)
                .navigation(webView.getContext());
    }

    /**
     * 替换当前h5页面，跳转到新页面
     *
     */
    @JsNativeMethod
    public static void replace(final IWebContainer webContainer, WebView webView, JSONObject params,
                                final Callback callback) {
        // push reports an empty url through applyFail and builds no route. The check below repeats
        // that test, so the current activity is finished only when push took its navigation
        // branch.
        push(webContainer, webView,params,callback);
        if (!TextUtils.isEmpty(params.optString("url"))) {
            webContainer.getCurActivity().finish();
        }
    }

    /**
     * 打开系统浏览器
     */
    @JsNativeMethod
    public static void openBrowserClient(final IWebContainer webContainer, WebView webView, JSONObject params,
                                           final Callback callback) {
        String url = params.optString("url");
        // ACTION_VIEW lets the system choose the app registered for the url's scheme, for example
        // a browser for http or https.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        webContainer.getCurActivity().startActivity(intent);
    }

    /**
     * 跳转到新页面（窗口）
     *
     * @param params       {
     *                     url:"string",
     *                     params: {}
     *                     }
     */
    @JsNativeMethod
    public static void push(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);
        String url = params.optString("url");
        // The optional params object becomes string extras on the route. A missing object gives an
        // empty map through jsonToMap.
        JSONObject paramsObject = params.optJSONObject("params");
        Map<String, String> mapParams = jsonToMap(paramsObject);
        // Only url is required. When it is empty, the request fails and no route is built.
        if (TextUtils.isEmpty(url)) {
            callback.applyFail("url为空");
        } else {
            RouteInfo routeInfo = Router.getInstance().buildWithUrl(url);
            // Each entry is attached as a string extra. For example, {"id":7} becomes the extra id
            // = "7".
            if (!mapParams.isEmpty()) {
                for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                    routeInfo.withString(entry.getKey(), entry.getValue());
                }
            }
            // Navigation uses the WebView's context rather than the container's current activity.
            routeInfo.navigation(webView.getContext());
        }
    }

    /**
     * 将json数据转换为字符串的map
     */
    private static Map<String,String> jsonToMap(JSONObject json) {
        // Returns a new mutable map, which is empty for a null object, so callers can test isEmpty
        // without a null check.
        Map<String, String> result = new HashMap<>();
        if (json != null) {
            Iterator<String> jsonKeyIterator = json.keys();
            // The try wraps the whole loop. A JSONException therefore ends the copy early and
            // keeps the keys already added, rather than skipping only the bad key.
            try {
                while (jsonKeyIterator.hasNext()) {
                    String jsonKey = jsonKeyIterator.next();
                    // getString coerces non-string values to text, so numbers and nested objects
                    // arrive in their string forms.
                    String jsonString = json.getString(jsonKey);
                    result.put(jsonKey, jsonString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 当前页面返回上一页
     *
     * @param params       {index:"number"}
     */
    @JsNativeMethod
    public static void pop(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);
        // index defaults to 1 when it is absent or not a number. Values above 1 are passed to
        // removeActivitysByCount; for example, index 3 calls removeActivitysByCount(3). The values
        // 1, 0 and any negative number finish only the current activity.
        int value = params.optInt("index", 1);
        if (value > 1) {
            BaseApplication.getINSTANCE().getHelper().removeActivitysByCount(value);
            callback.applySuccess();
        } else {
            // In this branch the success reply is sent before finishCurrentActivity is called,
            // while the page still exists.
            callback.applySuccess();
            BaseApplication.getINSTANCE().getHelper().finishCurrentActivity();
        }
    }

    /**
     * 重新加载当前url
     */
    @JsNativeMethod
    public static void reloadWebview(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);
        // Reloads the current URL in place without touching the WebView's history, then reports
        // success.
        webView.reload();
        callback.applySuccess();

    }


    /**
     * 清空历史记录后重新加载页面
     */
    @JsNativeMethod
    public static void reloadWebviewByUrl(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);
        // History is cleared before loadWebPage runs, so the reload starts from an empty history
        // list.
        webContainer.getWebControl().clearHistoryUrls();
        webContainer.getWebControl().loadWebPage();
        callback.applySuccess();
    }

    /**
     * 申请本webview进入onResume的通知
     */
    @Deprecated
    @JsNativeMethod
    public static void appear(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);
        // No reply is sent now. The callback's port is stored under the OnPageResume key in the
        // web control, which keeps the callback open for a later answer.
        webContainer.getWebControl().addPort("OnPageResume", callback.getPort());
    }

    /**
     * 申请本webview进入onPause的通知
     */
    @Deprecated
    @JsNativeMethod
    public static void disappear(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);
        // Same pattern as appear, but the port is stored under the OnPagePause key.
        webContainer.getWebControl().addPort("OnPagePause", callback.getPort());
    }

    /**
     * Opens whichever app handles the given scheme URI. Any exception thrown while starting the
     * activity, such as ActivityNotFoundException when no app handles the scheme, is reported as a
     * failure with an empty message.
     */
    @JsNativeMethod
    public static void launchAppV3(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);

        try {
            String url = params.optString("scheme");
            Uri parseUrl = Uri.parse(url);
            Intent schemeIntent = new Intent(Intent.ACTION_VIEW, parseUrl);
            webView.getContext().startActivity(schemeIntent);
            callback.applySuccess();
        } catch (Exception e) {
            callback.applyFail("");
        }
    }

    @JsNativeMethod
    public static void messageSendV3(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);

        // A missing phone or text is passed on as an empty string. Success is reported as soon as
        // sendMessage returns.
        String phone = params.optString("phone");
        String text = params.optString("text");

        DeviceUtil.sendMessage(webView.getContext(), phone, text);

        callback.applySuccess();
    }

    @JsNativeMethod
    public static void openWechatMPV3(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);

        String userName = params.optString("userName");
        String path = params.optString("path");
        String type = params.optString("type");

        // userName is the only required field. path and type may be empty.
        if (TextUtils.isEmpty(userName)) {
            callback.applyFail("必填参数为空");
            return;
        }
        // type 不是数字时使用默认值 0
        int type1 = 0;
        try {
            // A missing type gives "" from optString, which parseInt also rejects, so that case
            // ends as 0 too. The value "1" gives 1.
            type1 = Integer.parseInt(type);
        }catch (NumberFormatException e){

        }

        // A new API object is created and registered with the configured app id on every call,
        // before the request is sent.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(webView.getContext(), null);
        iwxapi.registerApp(JSBridgeManager.getWeChatAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = userName;
        req.path = path;
        req.miniprogramType = type1;
        iwxapi.sendReq(req);

        // Success here means sendReq was called; the boolean that sendReq returns is not checked.
        callback.applySuccess();
    }

    /**
     * 跳转到App设置页面
     */
    @JsNativeMethod
    public static void openSettingV3(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);

        // Opens the settings screen from the current activity and reports success straight away.
        JumpPermissionUtil.goToSetting(webContainer.getCurActivity());
        callback.applySuccess();
    }

    /**
     * 扫一扫
     */
    @JsNativeMethod
    public static void scanV3(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);

        // The activity is captured once, so the permission callback, which may run later, launches
        // the scanner from that same activity.
        final Activity activity = webContainer.getCurActivity();
        BwtPermissionUtil.requestPermission(activity, new BwtPermissionUtil.IPermissionCallback() {
            @Override
            public void onGranted(List<String> granted) {
                Intent intent = new Intent(activity, QrScanActivity.class);
                intent.putExtra("scan_show_title", true);
                intent.putExtra("scan_title", "扫一扫");
                intent.putExtra("scan_use_rule", 0);
                // The current time in milliseconds serves as a per-launch id string for the
                // scanner screen.
                intent.putExtra("scan_from_activity_id", "" + System.currentTimeMillis());
                // The scanner is started for a result with WebControl.REQ_CODE_QR_SCAN. The
                // callback's port is then kept under OnScanCode, so no reply is sent here when
                // permission is granted.
                activity.startActivityForResult(intent, WebControl.REQ_CODE_QR_SCAN);
                webContainer.getWebControl().addPort("OnScanCode", callback.getPort());
            }

            @Override
            public void onDenied(List<String> denied) {
                // Only a denied camera permission gets an immediate reply.
                callback.applyFail("没有权限");
            }
        }, Manifest.permission.CAMERA);
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }

}
