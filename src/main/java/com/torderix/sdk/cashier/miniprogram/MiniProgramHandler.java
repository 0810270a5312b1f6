/*
 * Starts a mini program through the WeChat SDK and keeps the caller's callback in one static slot
 * until handleResponse delivers the reply. Only one launch can wait at a time, so a second launch
 * before the reply replaces the first callback, which then never fires.
 */
package com.torderix.sdk.cashier.miniprogram;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torderix.sdk.cashier.jsbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a WeChat mini program for the cashier page (e.g. to pay there); the mini program's reply
 * (extMsg, a JSON object) goes back to the page.
 */
public class MiniProgramHandler {

    public interface Result {
        void onResult(JSONObject result);
    }

    /**
     * Cleared on send failure and before delivery in handleResponse, so a callback fires at most
     * once.
     */
    private static Result sPending;

    /** params: appid, userName (the mini program's id), path, miniprogramType (0 release). */
    public static void launch(Activity activity, JSONObject params, Result result) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.optString("appid"));
        if (!api.isWXAppInstalled()) {
            result.onResult(JsBridge.result("-1", "未安装微信"));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.optString("userName");
        req.path = params.optString("path");
        // With no miniprogramType in params, the release type is used.
        req.miniprogramType = params.optInt("miniprogramType", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
        // Stored before sendReq so the callback is in place by the time the reply arrives.
        sPending = result;
        if (!api.sendReq(req)) {
            sPending = null;
            result.onResult(JsBridge.result("-1", "打开小程序失败"));
        }
    }

    public static void handleResponse(BaseResp resp) throws JSONException {
        Result pending = sPending;
        sPending = null;
        // sPending is already cleared here, so a response of another type ends the wait without
        // calling the callback.
        if (pending == null || !(resp instanceof WXLaunchMiniProgram.Resp)) {
            return;
        }
        String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
        // Empty extMsg gives a -1 result; malformed extMsg throws JSONException to the caller
        // after the callback has already been dropped.
        JSONObject result = extMsg == null || extMsg.isEmpty() ? JsBridge.result("-1", "无返回") : new JSONObject(extMsg);
        pending.onResult(result);
    }
}
