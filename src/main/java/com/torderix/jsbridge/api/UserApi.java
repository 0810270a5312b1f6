/*
 * Exposes user-session data to web pages through the JS bridge under the module key "user". Each
 * annotated static method takes the container, WebView, request JSON and a Callback, and logs the
 * request JSON. Most of these methods build a string-keyed map from UserManager and
 * SharePreference and hand it to callback.applySuccess. getUserInfo delegates to getUserInfoV3,
 * which combines the login flag, the profile fields and the same token entries that getToken
 * returns. startAuthorization answers later, through a bottom dialog, and balanceInfoUpdate posts
 * an event on the default EventBus instead of returning data.
 */
package com.torderix.jsbridge.api;

import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.view.dialog.BottomAuthDialog;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.sp.SharePreference;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserApi implements IBridgeImpl {
    private static final String MODULE_NAME = "user";

    public static String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Returns four entries: token from UserManager, termToken (the device token) and pushToken
     * from SharePreference, and a constant termType of "0".
     */
    @JsNativeMethod
    public static void getToken(IWebContainer webViewContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        Map<String, Object> dicy = new HashMap<>();
        String termToken = SharePreference.getInstance().getDeviceToken();
        String pushToken = SharePreference.getInstance().getPushToken();
        String token = UserManager.getInstance(webView.getContext()).getToken();
        // A null session token is sent as an empty string, so the page always gets a string under
        // "token"; termToken and pushToken are put as returned, including null.
        dicy.put("token", token != null ? token : "");
        dicy.put("termToken", termToken);
        dicy.put("pushToken", pushToken);
        dicy.put("termType", "0");
        callback.applySuccess(dicy);
    }

    /**
     * Reports only the boolean login state under "isLogin"; the request JSON is logged but not
     * read.
     */
    @JsNativeMethod
    public static void isLogin(IWebContainer webViewContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        Map<String, Object> dicy = new HashMap<>();
        dicy.put("isLogin", UserManager.getInstance(webView.getContext()).isLogin());
        callback.applySuccess(dicy);
    }

    @JsNativeMethod
    public static void getUserInfo(IWebContainer webViewContainer, WebView webView, JSONObject json, Callback callback) {
        getUserInfoV3(webViewContainer,webView,json,callback);
    }

    /**
     * Each profile field comes from a fresh UserManager.getInstance(...).getUserInfo() call. The
     * result holds the profile fields, isLogin, the four token entries that getToken also returns,
     * and obtainCodeStatus.
     */
    public static void getUserInfoV3(IWebContainer webViewContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        Map<String, Object> dicy = new HashMap<>();
        dicy.put("nickName", UserManager.getInstance(webView.getContext()).getUserInfo().getNickname());
        dicy.put("headPic", UserManager.getInstance(webView.getContext()).getUserInfo().getImagePath());
        dicy.put("userId", UserManager.getInstance(webView.getContext()).getUserInfo().getUserId());
        dicy.put("phone", UserManager.getInstance(webView.getContext()).getUserInfo().getMobile());
        dicy.put("unionId", UserManager.getInstance(webView.getContext()).getUserInfo().getUnionId());
        dicy.put("realNameAuth", UserManager.getInstance(webView.getContext()).getUserInfo().isRealNameAuth());
        dicy.put("realNameChk", UserManager.getInstance(webView.getContext()).getUserInfo().isRealNameChk());
        dicy.put("realNameOpen", UserManager.getInstance(webView.getContext()).getUserInfo().isRealNameOpen());
        dicy.put("realNameReg", UserManager.getInstance(webView.getContext()).getUserInfo().isRealNameReg());
        dicy.put("isLogin", UserManager.getInstance(webView.getContext()).isLogin());
        String termToken = SharePreference.getInstance().getDeviceToken();
        String pushToken = SharePreference.getInstance().getPushToken();
        String token = UserManager.getInstance(webView.getContext()).getToken();
        // Same null-to-empty rule for the token as in getToken.
        dicy.put("token", token != null ? token : "");
        dicy.put("termToken", termToken);
        dicy.put("pushToken", pushToken);
        dicy.put("termType", "0");
        // The boolean isRideCodeOpen is sent as an integer, 1 when true and 0 when false, unlike
        // the realName flags, which stay booleans.
        dicy.put("obtainCodeStatus", UserManager.getInstance(webView.getContext()).getUserInfo().isRideCodeOpen() ? 1 : 0);
        callback.applySuccess(dicy);
    }

    /**
     * Returns only unionId, the same value getUserInfoV3 puts under that key.
     */
    @JsNativeMethod
    public static void getUnionId(IWebContainer webViewContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        Map<String, Object> dicy = new HashMap<>();
        dicy.put("unionId", UserManager.getInstance(webView.getContext()).getUserInfo().getUnionId());
        callback.applySuccess(dicy);
    }

    /**
     * 打开授权弹窗
     */
    @JsNativeMethod
    public static void startAuthorization(IWebContainer webViewContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        // optString yields an empty string when oauthMerchantId is absent, so the dialog is still
        // created, with an empty merchant id.
        String merchantId = json.optString("oauthMerchantId");
        // The bridge callback is completed later, from the dialog's callback, not before this
        // method returns. Success wraps the auth code in a map under "authCode"; failure passes
        // the error string through unchanged.
        new BottomAuthDialog(webViewContainer.getCurActivity(), merchantId).setCallBack(new BottomAuthDialog.CallBack() {
            @Override
            public void applySuccess(String authCode) {
                Map<String, Object> dicy = new HashMap<>();
                dicy.put("authCode", authCode);
                callback.applySuccess(dicy);
            }

            @Override
            public void applyFail(String erro) {
                callback.applyFail(erro);
            }
        });
    }

    /**
     * Posts a CommBizEvent named "balanceInfoUpdate" with an empty payload to the default
     * EventBus. It reports success with no data as soon as post returns.
     */
    @JsNativeMethod
    @Deprecated
    /**
     * 将要弃用,不需要使用balanceInfoUpdate
     */
    public static void balanceInfoUpdate(IWebContainer webViewContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        CommBizEvent commBizEvent = new CommBizEvent("balanceInfoUpdate", "");
        EventBus.getDefault().post(commBizEvent);
        callback.applySuccess();
    }
}
