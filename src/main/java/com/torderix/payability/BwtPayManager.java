/*
 * Routes payment, contract-signing, real-name authentication and repayment-signing requests to the
 * WeChat, Alipay, UnionPay and CMB SDKs, and funnels each outcome into one pair of result
 * listeners. Callers get the shared instance, set app IDs and listeners, then call a start method.
 * Each start method first records the operation kind in mPayType, then dispatches by channel to a
 * private launcher. Alipay work runs off the UI thread and posts its verdict back to it. WeChat
 * and CMB results arrive later through onWechatResponse and checkIsCMBResponse, which read
 * mPayType and the stored SDK handles, so they must reach this same instance after the matching
 * start call.
 */
package com.torderix.payability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.monitor.MonitorEventConstants;
import com.torderix.metro.monitor.MonitorManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.payability.entity.AliAuthResult;
import com.torderix.payability.entity.AlipayResult;
import com.torderix.payability.entity.UnionPayAuth;
import com.torderix.router.Router;
import com.google.gson.Gson;
import com.out.UPAuthStart;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. mPayType, mWechatApi and mCMBApi hold only
 * the latest request, so starting a second operation before the first one's reply arrives makes
 * that reply be labelled with the newer operation kind.
 */
public class BwtPayManager {

    //Debug开启后会调用debug域名
    private boolean debug = false;

    /**
     * Integer operation kinds kept alongside the PaymentType enum; mPayType stores the enum, not
     * these ints.
     */
    public static final int PAY_TYPE_UNKNOWN = 0;
    public static final int PAY_TYPE_SIGN = 1;
    public static final int PAY_TYPE_PAY = 2;
    public static final int PAY_TYPE_REAL_NAME = 3;

    /**
     * Kind of the operation most recently started. Each start method sets it, and onWechatResponse
     * (mini-program replies) and onCMBResponse read it to label their results, so it must be set
     * before the SDK reply comes back.
     */
    private PaymentType mPayType = PaymentType.UNKNOWN;

    /**
     * Integer channel codes accepted by the deprecated int overloads, which map them onto
     * PaymentChannel. Each overload maps only a subset and sends the rest to a default channel.
     */
    public static final int PAY_CHANNEL_WECHAT = 1;
    public static final int PAY_CHANNEL_ALIPAY = 2;
    public static final int PAY_CHANNEL_UNION = 3;
    public static final int PAY_CHANNEL_SUNING = 4;
    public static final int PAY_CHANNEL_CMB = 5;
    public static final int PAY_CHANNEL_WECHATAPP = 6;
    public static final int PAY_CHANNEL_UNION_PAY = 7;

    /**
     * mWechatSignId is checked and registered by every WeChat signing path, mWechatPayId only by
     * wechatPay, and mCMBAppId is passed to the CMB SDK factory on each SDK call.
     */
    private String mWechatSignId;
    private String mWechatPayId;
    private String mCMBAppId;
    /**
     * Replaced on every WeChat or CMB launch. checkIsCMBResponse does nothing until mCMBApi has
     * been created by a CMB pay or SDK sign call.
     */
    private IWXAPI mWechatApi;
    private CMBApi mCMBApi;
    /**
     * A single worker thread, so Alipay pay tasks run one after another off the UI thread rather
     * than at the same time.
     */
    private ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Both listeners may be set at once. Each result goes to the newer listener first, then to the
     * deprecated one, which does not receive the channel or type.
     */
    private IOnPayResultListener mPayResultListener;
    private IBwtPayResultListener mBwtPayResultListener;

    //招行App签约scheme（通过SDK调用）
    private static final String CMB_APP_SIGN_SCHEME = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=0027016&requesttype=post&cmb_app_trans_parms_start=here&jsonRequestData=";
    //招行App签约scheme（不通过SDK，直接唤起）
    private static final String CMB_APP_SIGN_SCHEME_No_SDK = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=0027013&requesttype=post&cmb_app_trans_parms_start=here&jsonRequestData=";
    //招行的App支付域名，与签约域名不同
    private static final String CMB_APP_PAY_SCHEME = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
    //H5调用的域名
    private static final String CMB_WEB_SIGN_DEBUG_URL = "http://paytest.cmburl.cn:801/netpayment/BaseHttp.dll?MB_OSNPSign_Json";
    private static final String CMB_WEB_SIGN_RELEASE_URL = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_OSNPSign_Json";
    /**
     * Endpoints for CMB H5 pay; callCMBSdkPay hands the one chosen by debug to the SDK as
     * CMBH5Url.
     */
    private static final String CMB_WEB_PAY_DEBUG_URL = "http://121.15.180.66:801/netpayment/BaseHttp.dll?H5PayJsonSDK";
    private static final String CMB_WEB_PAY_RELEASE_URL = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";

    /**
     * Private, so the only instance is the one the holder class creates on the first getInstance
     * call.
     */
    private BwtPayManager() {
    }

    /**
     * Package-private. Switches both CMB H5 endpoints (pay and sign) between debug and release
     * URLs for requests started afterwards.
     */
    void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so the instance, on first access,
     * creating it once without explicit locking.
     */
    private static class BwtPayManagerHolder {
        private static final BwtPayManager sInstance = new BwtPayManager();
    }

    public void setWechatSignId(String signId) {
        this.mWechatSignId = signId;
    }

    public void setWechatPayId(String payId) {
        this.mWechatPayId = payId;
    }

    public void setCMBAppId(String cmbAppId) {
        this.mCMBAppId = cmbAppId;
    }

    @Deprecated
    public void setPayResultListener(IOnPayResultListener ppayResultListener) {
        this.mPayResultListener = ppayResultListener;
    }

    public void setBwtPayResultListener(IBwtPayResultListener bwtPayResultListener) {
        this.mBwtPayResultListener = bwtPayResultListener;
    }

    /**
     * Fan-out for every success. msg carries a channel-specific payload, such as the Alipay auth
     * code, the WeChat mini-program extMsg, the business-webview resultInfo, or a fixed text.
     */
    private void handleSuccess(PaymentChannel channel, PaymentType type, String msg) {
        if (mBwtPayResultListener != null) {
            mBwtPayResultListener.onPaySucc(channel, type, msg);
        }
        if (mPayResultListener != null) {
            mPayResultListener.onPaySucc(msg);
        }
    }

    /**
     * Fan-out for every failure, mirroring handleSuccess; does nothing when neither listener is
     * set.
     */
    private void handleError(PaymentChannel channel, PaymentType type, PayErrorCode errorCode, String msg) {
        if (mBwtPayResultListener != null) {
            mBwtPayResultListener.onPayFailed(channel, type, errorCode, msg);
        }
        if (mPayResultListener != null) {
            mPayResultListener.onPayFailed(errorCode, msg);
        }
    }

    /**
     * 发起支付
     *
     * @param signData PAY_TYPE_WECHAT_PAY: 服务端返回的json字符串
     *                 PAY_TYPE_ALIPAY_PAY: 支付宝的订单信息
     */
    @Deprecated
    public void startPay(Activity activity, String signData, int channel) {
        // 获取支付渠道，未知渠道按微信处理
        PaymentChannel paymentChannel = PaymentChannel.WECHAT;
        // WECHATAPP (6) and UNION_PAY (7) are not listed here. For example, startPay(a, d, 6)
        // falls through to WECHAT and runs wechatPay.
        switch (channel) {
            case PAY_CHANNEL_ALIPAY:
                paymentChannel = PaymentChannel.ALIPAY;
                break;
            case PAY_CHANNEL_UNION:
                paymentChannel = PaymentChannel.UNION;
                break;
            case PAY_CHANNEL_SUNING:
                paymentChannel = PaymentChannel.SUNING;
                break;
            case PAY_CHANNEL_CMB:
                paymentChannel = PaymentChannel.CMB;
                break;
            default:
                break;
        }
        startPay(activity, signData, paymentChannel);
    }

    /**
     * 发起支付
     *
     * @param signData PaymentChannel.WECHAT, PaymentChannel.SUNING: 服务端返回的json字符串
     *                 PaymentChannel.ALIPAY: 支付宝的订单信息
     */
    public void startPay(Activity activity, String signData, PaymentChannel channel) {
        // Set before dispatch so that a later CMB reply read by onCMBResponse is labelled PAY.
        mPayType = PaymentType.PAY;
        switch (channel) {
            case WECHAT:
                wechatPay(activity, signData);
                break;
            case ALIPAY:
                aliPay(activity, signData);
                break;
            case UNION:
                unionPay(signData);
                break;
            case SUNING:
                suningPay(activity, signData);
                break;
            case CMB:
                cmbPay(activity, signData);
                break;
            default:
                break;
        }
    }

    /**
     * 签约
     *
     * @param channel 支付渠道
     *                PAY_CHANNEL_WECHAT : 小程序path
     *                PAY_CHANNEL_ALIPAY : 跳转到支付宝的url
     */
    @Deprecated
    public void startSign(Context context, String signData, int channel) {
        // 获取支付渠道，未知渠道按微信处理
        PaymentChannel paymentChannel = PaymentChannel.WECHAT;
        // Signing accepts a different subset from startPay: ALIPAY, CMB, WECHATAPP and UNION_PAY.
        // For example, PAY_CHANNEL_SUNING (4) or PAY_CHANNEL_UNION (3) becomes WECHAT and launches
        // the signing mini program.
        switch (channel) {
            case PAY_CHANNEL_ALIPAY:
                paymentChannel = PaymentChannel.ALIPAY;
                break;
            case PAY_CHANNEL_CMB:
                paymentChannel = PaymentChannel.CMB;
                break;
            case PAY_CHANNEL_WECHATAPP:
                paymentChannel = PaymentChannel.WECHATAPP;
                break;
            case PAY_CHANNEL_UNION_PAY:
                paymentChannel = PaymentChannel.UNION_PAY;
                break;
            default:
                break;
        }
        startSign(context, signData, paymentChannel);
    }

    /**
     * 签约
     *
     * @param channel 支付渠道
     *                PAY_CHANNEL_WECHAT : 小程序path
     *                PAY_CHANNEL_ALIPAY : 跳转到支付宝的url
     */
    public void startSign(Context context, String signData, PaymentChannel channel) {
        // Marks the operation SIGN so a later mini-program or CMB reply is reported as a signing
        // result. Each case needs signData in the form its launcher expects: a mini-program path,
        // an entrust web id, a URL, UnionPay JSON, or CMB request JSON.
        mPayType = PaymentType.SIGN;
        switch (channel) {
            case WECHAT:
                wechatSign(context, signData);
                break;
            case WECHATAPP:
                wechatAppSign(context, signData);
                break;
            case ALIPAY:
                aliSign(context, signData);
                break;
            case UNION_PAY:
                unionPaySign(context, signData);
                break;
            case CMB:
                cmbSign(context, signData);
                break;
            default:
                break;
        }
    }

    /**
     * 补缴单签约
     */
    public void startRepayment(Context context, String entrustWebId, PaymentChannel channel) {
        // Only WECHATAPP is handled; any other channel does nothing and no listener is called.
        // REPAYMENT is the type onWechatResponse reports when the mini program returns.
        mPayType = PaymentType.REPAYMENT;
        switch (channel) {
            case WECHATAPP:
                wechatAppSignRepayment(context, entrustWebId);
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝实名认证或查看认证结果
     *
     * @param channel 渠道，
     *                PAY_CHANNEL_ALIPAY: 支付宝
     *                PAY_CHANNEL_UNION_PAY: 银联
     */
    @Deprecated
    public void startRealName(final Activity activity, final String alipayCert, final int channel) {
        // 获取支付渠道，未知渠道按支付宝处理
        PaymentChannel paymentChannel = PaymentChannel.ALIPAY;
        // Only code 7 selects UNION_PAY; every other code, including 1 for WeChat, is treated as
        // Alipay.
        switch (channel) {
            case PAY_CHANNEL_UNION_PAY:
                paymentChannel = PaymentChannel.UNION_PAY;
                break;
            default:
                break;
        }
        startAuth(activity, alipayCert, paymentChannel);
    }

    /**
     * 支付宝实名认证或查看认证结果
     *
     * @param channel 渠道，
     *                PaymentChannel.ALIPAY: 支付宝
     *                PaymentChannel.UNION_PAY: 银联
     */
    public void startAuth(final Activity activity, final String alipayCert, final PaymentChannel channel) {
        // Channels other than ALIPAY and UNION_PAY produce no callback at all.
        mPayType = PaymentType.AUTH;
        switch (channel) {
            case ALIPAY:
                startAliRealName(activity, alipayCert);
                break;
            case UNION_PAY:
                unionPayRealName(activity, alipayCert);
                break;
            default:
                break;
        }
    }

    /**
     * authV2 blocks, so the call runs on a new thread. The verdict is posted back to the
     * activity's UI thread before any listener runs, so listeners always see Alipay auth results
     * on the UI thread.
     */
    public void startAliRealName(final Activity activity, final String pay) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(pay, true);
                final AliAuthResult authResult = new AliAuthResult(result, true);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                        String resultStatus = authResult.getResultStatus();
                        //获取返回结果
                        String msg = authResult.getMemo();
                        PayErrorCode code = PayErrorCode.FAILED;
                        // Success needs both values. For example, status 9000 with result code
                        // 1005 is a failure and gets the account-error message.
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            handleSuccess(PaymentChannel.ALIPAY, PaymentType.AUTH, authResult.getAuthCode());
                        } else {
                            // Status checks run before result-code checks, so status 4000 with
                            // result code 202 yields the 4000 message; unmatched cases keep the
                            // SDK memo. Only 6001 changes the code, to USER_CANCEL; everything
                            // else stays FAILED.
                            if (TextUtils.equals(resultStatus, "6002")) {
                                msg = activity.getString(R.string.bwtpayability_alirealname_error_net);
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                msg = activity.getString(R.string.bwtpayability_alirealname_error_usercancel);
                                code = PayErrorCode.USER_CANCEL;
                            } else if (TextUtils.equals(resultStatus, "4000")) {
                                msg = activity.getString(R.string.bwtpayability_alirealname_error_sys);
                            } else if (TextUtils.equals(authResult.getResultCode(), "1005")) {
                                msg = activity.getString(R.string.bwtpayability_alirealname_error_account);
                            } else if (TextUtils.equals(authResult.getResultCode(), "202")) {
                                msg = activity.getString(R.string.bwtpayability_alirealname_error_system);
                            }
                            //实名失败时，抛出告警提示
                            MonitorManager.getDefaultInstance()
                                    .captureEvent(MonitorEventConstants.Level.DEBUG,
                                            "TYPE_AUTH_ERROR_ALIPAY",
                                            String.format("支付宝实名失败,code=%1$s, msg=%2$s", resultStatus, msg)
                                    );
                            handleError(PaymentChannel.ALIPAY, PaymentType.AUTH, code, msg);
                        }
                    }
                });
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The caller forwards the UnionPay activity result here. The returned map is passed back
     * unchanged and no listener is called, so the caller must interpret it.
     */
    public HashMap<String, String> onUnionPayResponse(Intent data) {
        return UPAuthStart.UPAuthActivityResult(data);
    }

    /**
     * 微信sdk 回调
     */
    public void onWechatResponse(BaseResp baseResp) {
        // Mini-program replies cover both sign and repayment launches, so the type comes from
        // mPayType. Any mini-program return counts as success, whatever its errCode.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String msg = launchMiniProResp.extMsg; // 对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性

            handleSuccess(PaymentChannel.WECHAT, mPayType, msg);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only OK, user cancel and ERR_COMM are reported; other error codes reach neither
            // listener.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                handleSuccess(PaymentChannel.WECHAT, PaymentType.PAY, "支付成功");
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == baseResp.errCode) {
                handleError(PaymentChannel.WECHAT, PaymentType.PAY, PayErrorCode.USER_CANCEL, "用户取消");
            } else if (BaseResp.ErrCode.ERR_COMM == baseResp.errCode) {
                handleError(PaymentChannel.WECHAT, PaymentType.PAY, PayErrorCode.FAILED, "支付失败");
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            // Business-webview replies come from wechatAppSign, hence WECHATAPP/SIGN. Here every
            // code other than OK and cancel is a failure.
            WXOpenBusinessWebview.Resp businessResp = (WXOpenBusinessWebview.Resp) baseResp;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                handleSuccess(PaymentChannel.WECHATAPP, PaymentType.SIGN, businessResp.resultInfo);
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == baseResp.errCode) {
                handleError(PaymentChannel.WECHATAPP, PaymentType.SIGN, PayErrorCode.USER_CANCEL, "用户取消");
            } else {
                handleError(PaymentChannel.WECHATAPP, PaymentType.SIGN, PayErrorCode.FAILED, "签约失败");
            }
        }
    }


    /**
     * Forwards the intent the CMB app returns with. It is ignored when no CMB SDK handle exists
     * yet, for example after an H5 sign or a no-SDK app sign.
     */
    public void checkIsCMBResponse(Intent data) {
        if (mCMBApi != null) {
            mCMBApi.handleIntent(data, new CMBEventHandler() {
                @Override
                public void onResp(CMBResponse resp) {
                    onCMBResponse(resp);
                }

            });
        }
    }

    public void onCMBResponse(CMBResponse resp) {
        // Response code 0 is the only success, and a null response counts as failure. The channel
        // stays CMB while the type follows mPayType.
        if (resp != null && resp.respCode == 0) {
            handleSuccess(PaymentChannel.CMB, mPayType, "支付成功");
        } else {
            handleError(PaymentChannel.CMB, mPayType, PayErrorCode.FAILED, "支付失败");
        }
    }

    /**
     * 当前环境是否支持微信
     */
    private boolean checkWeChatAvailable(Context context, PaymentType type, String appId) {
        // The app ID is checked before installation, so an empty ID reports KEY_ERROR even when
        // WeChat is missing. Failures are always reported under WECHAT, including on the WECHATAPP
        // paths.
        boolean result;
        String message = "";
        PayErrorCode code = PayErrorCode.FAILED;
        if (TextUtils.isEmpty(appId)) {
            result = false;
            message = "微信签约appid为空";
            code = PayErrorCode.KEY_ERROR;
        } else {
            if (!isWeChatInstalled(context)) {
                result = false;
                message = "请先安装微信";
                code = PayErrorCode.APP_NOT_INSTALLED;
            } else {
                result = true;
            }
        }
        if (!result) {
            handleError(PaymentChannel.WECHAT, type, code, message);
        }
        return result;
    }

    /**
     * 小程序代扣签约
     *
     * @param path 小程序path
     */
    private void wechatSign(Context context, String path) {
        if (!checkWeChatAvailable(context, PaymentType.SIGN, mWechatSignId)) {
            return;
        }
        // A new API object is created and registered on each call, replacing any earlier handle.
        mWechatApi = WXAPIFactory.createWXAPI(context, null);
        // 将该应用的appId 注册到微信
        mWechatApi.registerApp(mWechatSignId);
        // Launches the release build of the signing mini program at the given path; the reply
        // arrives in onWechatResponse as a mini-program launch.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "<SIGN_MINI_PROGRAM_ORIGINAL_ID>"; // 填小程序原始id
        req.path = path;
        ////可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        mWechatApi.sendReq(req);
    }

    /**
     * App签约，直接唤起微信签约入口
     */
    private void wechatAppSign(Context context, String entrustWebId) {
        if (!checkWeChatAvailable(context, PaymentType.SIGN, mWechatSignId)) {
            return;
        }
        mWechatApi = WXAPIFactory.createWXAPI(context, null);
        // 将该应用的appId 注册到微信
        mWechatApi.registerApp(mWechatSignId);
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        //业务类型，固定填12
        req.businessType = 12;
        // The server-issued pre-signing id goes under this query key; the reply returns as a
        // business-webview response.
        HashMap<String, String> map = new HashMap<>();
        map.put("pre_entrustweb_id", entrustWebId);
        req.queryInfo = map;
        mWechatApi.sendReq(req);
    }

    private void wechatAppSignRepayment(Context context, String path) {
        // Availability failures are reported with type SIGN. A completed launch is reported later
        // with mPayType, which startRepayment set to REPAYMENT.
        if (!checkWeChatAvailable(context, PaymentType.SIGN, mWechatSignId)) {
            return;
        }
        // Here the app ID is given to the factory directly instead of through registerApp.
        mWechatApi = WXAPIFactory.createWXAPI(context, mWechatSignId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "<REPAYMENT_MINI_PROGRAM_ORIGINAL_ID>";
        req.path = path;
        ////可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        mWechatApi.sendReq(req);
    }

    private void unionPayRealName(Context context, String signData) {
        UnionPayAuth unionAuth = null;
        try {
            Gson gson = new Gson();
            // Malformed JSON throws and leaves unionAuth null, and Gson returns null for null or
            // empty input. Both cases end in PARAMS_ERROR.
            unionAuth = gson.fromJson(signData, UnionPayAuth.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unionAuth == null) {
            handleError(PaymentChannel.UNION_PAY, PaymentType.AUTH, PayErrorCode.PARAMS_ERROR, "参数错误");
            return;
        }

        // Success is reported as soon as the launcher returns true. Data from the UnionPay
        // activity comes back separately through onUnionPayResponse.
        if (UPAuthStart.LaunchUPActivity(context, unionAuth.getAppId(), unionAuth.getScope())) {
            handleSuccess(PaymentChannel.UNION_PAY, PaymentType.AUTH, "实名成功");
        } else {
            handleError(PaymentChannel.UNION_PAY, PaymentType.AUTH, PayErrorCode.FAILED, "实名失败");
        }
    }

    private void unionPaySign(Context context, String signData) {
        UnionPayAuth unionAuth = null;
        try {
            Gson gson = new Gson();
            unionAuth = gson.fromJson(signData, UnionPayAuth.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unionAuth == null) {
            handleError(PaymentChannel.UNION_PAY, PaymentType.SIGN, PayErrorCode.PARAMS_ERROR, "参数错误");
            return;
        }

        // Same pattern as real-name auth, but also passes the plan id; a true return from the
        // launcher is reported as signing success.
        if (UPAuthStart.nonSecertSigning(context, unionAuth.getAppId(), unionAuth.getScope(), unionAuth.getPlanId())) {
            handleSuccess(PaymentChannel.UNION_PAY, PaymentType.SIGN, "签约成功");
        } else {
            handleError(PaymentChannel.UNION_PAY, PaymentType.SIGN, PayErrorCode.FAILED, "签约失败");
        }
    }

    private void unionPay(String signData) {

    }

    private void wechatPay(final Context context, final String signData) {
        // Uses the pay app ID, not the sign ID, both for the availability check and for
        // registration.
        if (!checkWeChatAvailable(context, PaymentType.PAY, mWechatPayId)) {
            return;
        }
        mWechatApi = WXAPIFactory.createWXAPI(context, null);
        // 将该应用的appId 注册到微信
        mWechatApi.registerApp(mWechatPayId);
        try {
            JSONObject json = new JSONObject(signData);
            // A retcode key marks an error reply from the server, such as
            // {"retcode":-1,"retmsg":"x"}, which is logged and reported as PARAMS_ERROR. Otherwise
            // all seven fields are required, and any missing one (or a missing retmsg) throws into
            // the catch below.
            if (!json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");

                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                // The outcome arrives through onWechatResponse as a pay reply.
                mWechatApi.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                handleError(PaymentChannel.WECHAT, PaymentType.PAY, PayErrorCode.PARAMS_ERROR, "参数错误");
            }
        } catch (JSONException e) {
            handleError(PaymentChannel.WECHAT, PaymentType.PAY, PayErrorCode.PARAMS_ERROR, "参数错误");
            e.printStackTrace();
        }
    }

    private void suningPay(Activity activity, String tn) {
    }

    private void aliSign(Context context, String signData) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // signData is opened as a URL. Any failure to start an activity, such as no app
            // handling the URL, is reported as Alipay not installed.
            Uri content_url = Uri.parse(signData);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            handleError(PaymentChannel.ALIPAY, PaymentType.SIGN, PayErrorCode.APP_NOT_INSTALLED, "请先安装支付宝");
            e.printStackTrace();
        }
    }

    private void aliPay(Activity activity, final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the cashier closes. It runs on the single executor thread,
                // and the verdict is then posted to the UI thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                final AlipayResult alipayResult = new AlipayResult(result);
                alipayResult.getResult();// 同步返回需要验证的信息
                final String resultStatus = alipayResult.getResultStatus();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 is success and 6001 is user cancel. Any other status, for example
                        // 4000, is FAILED with the SDK memo as message.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            handleSuccess(PaymentChannel.ALIPAY, PaymentType.PAY, activity.getString(R.string.bwtpayability_pay_success));
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            handleError(PaymentChannel.ALIPAY, PaymentType.PAY, PayErrorCode.USER_CANCEL,
                                    activity.getString(R.string.bwtpayability_pay_cancel));
                        } else {
                            handleError(PaymentChannel.ALIPAY, PaymentType.PAY, PayErrorCode.FAILED, alipayResult.getMemo());
                        }
                    }
                });
            }
        };
        mSingleThreadExecutor.execute(payRunnable);
    }

    private void cmbPay(Activity activity, String signData) {
        callCMBSdkPay(activity, signData);
    }

    /**
     * 拉起招行APP支付
     */
    private void callCMBSdkPay(Activity activity, String signData) {
        // Creates the CMB SDK handle that checkIsCMBResponse later uses. signData is appended raw
        // to the request data, unlike the no-SDK sign path, which URL-encodes it.
        mCMBApi = CMBApiFactory.createCMBAPI(activity, mCMBAppId);
        CMBRequest req = new CMBRequest();
        req.requestData = "charset=utf-8&jsonRequestData=" + signData;
        req.CMBJumpAppUrl = CMB_APP_PAY_SCHEME;
        //h5支付
        req.CMBH5Url = debug ? CMB_WEB_PAY_DEBUG_URL : CMB_WEB_PAY_RELEASE_URL;
        mCMBApi.sendReq(req);
    }

    private void cmbSign(Context context, String signData) {
        // An installed app leads to app signing; otherwise signing runs in an in-app H5 page.
        if (isCMBInstalled(context)) {
            callCMBAppSign(context, signData);
        } else {
            callCMBH5Sign(context, signData);
        }
    }

    /**
     * 拉起招行APP签约
     */
    private void callCMBAppSign(Context context, String signData) {
        // The SDK needs an Activity. From any other Context the app is opened directly with an
        // intent, so on that path no SDK reply reaches checkIsCMBResponse.
        if (context instanceof Activity) {
            mCMBApi = CMBApiFactory.createCMBAPI((Activity) context, mCMBAppId);
            CMBRequest req = new CMBRequest();
            req.requestData = "charset=utf-8&jsonRequestData=" + signData;
            req.CMBJumpAppUrl = CMB_APP_SIGN_SCHEME;
            mCMBApi.sendReq(req);
        } else {
            // URL-encodes the request and appends it to the scheme's trailing jsonRequestData=
            // parameter. For example, {"a":1} becomes %7B%22a%22%3A1%7D.
            String jsonRequestData = URLEncoder.encode(signData);
            String CMB_APP_URL = CMB_APP_SIGN_SCHEME_No_SDK + jsonRequestData;
            try {
                // 唤起招行app
                Intent intent = new Intent();
                intent.setData(Uri.parse(CMB_APP_URL));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.d("BwtPayManager", "BwtPayManager", "callCMBApp", "callCMBApp fail!");
                handleError(PaymentChannel.CMB, PaymentType.SIGN, PayErrorCode.FAILED, "招行一网通签约失败");
            }
        }

    }

    /**
     * 拉起招行H5签约
     */
    private void callCMBH5Sign(Context context, String signData) {
        // Builds a local asset page URL carrying the endpoint and the request as two encoded query
        // parameters, then opens it in the hybrid page through the router. The endpoint is encoded
        // too, so its own ? survives as part of one value.
        String jsonRequestData = URLEncoder.encode(signData);
        String stringBuilder = String.format(
                "file:///android_asset/html/bwt_form_submit.html?action=%1$s&actionvalue=%2$s",
                URLEncoder.encode(debug ? CMB_WEB_SIGN_DEBUG_URL : CMB_WEB_SIGN_RELEASE_URL), jsonRequestData);
        Router.getInstance().buildWithUrl("msx://m.torderix.com/hybird").withString("url", stringBuilder).navigation(context);
    }

    /**
     * Public so callers can check before choosing a channel; cmbSign uses it to pick app or H5
     * signing.
     */
    public boolean isCMBInstalled(Context context) {
        return CommonUtil.checkApkExist(context, "cmb.pb");
    }

    private boolean isWeChatInstalled(Context context) {
        return CommonUtil.checkApkExist(context, "com.tencent.mm");
    }

    /**
     * Returns the holder's instance; SDK callbacks must be routed to this same object for mPayType
     * and the SDK handles to match.
     */
    public static BwtPayManager getInstance() {
        return BwtPayManagerHolder.sInstance;
    }
}
