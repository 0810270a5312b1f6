/*
 * Builds a PayReq from the page's JSON, registers the app id and sends the request, keeping the
 * callback in one static slot until handleResponse turns WeChat's errCode into a result. A second
 * pay before the answer replaces the earlier callback.
 */
package com.torderix.sdk.cashier.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torderix.sdk.cashier.jsbridge.JsBridge;

import org.json.JSONObject;

/**
 * WeChat pay for the cashier page: sends the page's pay request to WeChat; WeChat's answer comes
 * back through the app's WXPayEntryActivity → BwtCashier.onWechatResponse → handleResponse.
 * Result codes: "0" paid, "-1" failed, "-2" cancelled.
 */
public class WechatPayHandler {

    public interface Result {
        void onResult(JSONObject result);
    }

    private static Result sPending;

    /** params: appid, partnerid, prepayid, package, noncestr, timestamp, sign. */
    public static void pay(Activity activity, JSONObject params, Result result) {
        // optString gives "" for a missing appid, which is still used to create and register the
        // API.
        String appId = params.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        if (!api.isWXAppInstalled()) {
            result.onResult(JsBridge.result("-1", "未安装微信"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = params.optString("partnerid");
        req.prepayId = params.optString("prepayid");
        req.packageValue = params.optString("package");
        req.nonceStr = params.optString("noncestr");
        req.timeStamp = params.optString("timestamp");
        req.sign = params.optString("sign");
        // The app id is registered with WeChat before the request is sent.
        api.registerApp(appId);
        // Stored before sendReq so the answer can find it; cleared again if sending fails.
        sPending = result;
        if (!api.sendReq(req)) {
            sPending = null;
            result.onResult(JsBridge.result("-1", "微信支付请求失败"));
        }
    }

    public static void handleResponse(BaseResp resp) {
        Result pending = sPending;
        // Cleared before use, so a repeated response cannot call the same callback twice.
        sPending = null;
        if (pending == null || resp == null) {
            return;
        }
        // Only ERR_OK and ERR_USER_CANCEL get their own text; every other code gets the failure
        // message.
        String msg = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败";
        // The code is the errCode as text, so an errCode of -5 is reported as "-5", not "-1".
        pending.onResult(JsBridge.result(String.valueOf(resp.errCode), msg));
    }
}
