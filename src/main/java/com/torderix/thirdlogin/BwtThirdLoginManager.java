/*
 * Runs third-party sign-in from one process-wide instance. startLogin picks a path by type: WeChat
 * and Alipay are handled here, and any other type goes to a channel registered under that type.
 * Results reach the one listener set by setOnResultListener as onLoginSucc or onLoginError. The
 * error codes are -1 for missing config or failed authorization, -2 when the app is not installed,
 * and -3 when the user cancels or refuses. WeChat takes two steps: weChatLogin sends the request
 * and stores a random state, and the host must later pass WeChat's reply to onWeChatResponse,
 * which checks that state.
 */
package com.torderix.thirdlogin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.torderix.metro.tools.ThreadUtil;
import com.torderix.thirdlogin.entity.AliAuthResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class BwtThirdLoginManager {

    /**
     * 微信登录
     */
    public static final int LOGIN_TYPE_WECHAT = 1;
    /**
     * 支付宝登录
     */
    public static final int LOGIN_TYPE_ALIPAY = 2;

    /**
     * QQ登录
     */
    public static final int LOGIN_TYPE_QQ = 3;

    /**
     * 微博登录
     */
    public static final int LOGIN_TYPE_WEIBO = 4;

    private String mWeChatId;
    private String mWeChatSecret;
    /**
     * Only one listener is kept, and setting another replaces it; every path, including registered
     * channels, reports to whichever listener is current at that moment.
     */
    private IOnThirdLoginResultListener mResultListener;
    private IWXAPI mWeChatApi;
    /**
     * State of the WeChat request in flight, or null when none is pending; a successful reply
     * clears it, so each state is accepted at most once.
     */
    private String mWeChatState;
    /**
     * Keyed by IThirdLoginChannel.getType(); registering two channels with the same type keeps
     * only the last one.
     */
    private final Map<Integer,IThirdLoginChannel> thirdLoginChannelMap = new HashMap<>();

    public void setWeChatId(String weChatId) {
        mWeChatId = weChatId;
    }

    public void setWeChatSecret(String secret) {
        mWeChatSecret = secret;
    }

    /**
     * 设置第三方登录回调
     * @param listener 第三方登录结果回调
     */
    public void setOnResultListener(IOnThirdLoginResultListener listener){
        mResultListener = listener;
    }

    /**
     * 调起第三方登录
     * @param context 上下文，一般为Activity
     * @param info 第三方登录所需信息，支付宝登录时为授权信息
     * @param type 登录类型
     */
    @Deprecated
    public void startLogin(Activity context, String info, int type){
        // Types other than WeChat and Alipay do nothing here, including types that have a
        // registered channel.
        switch (type){
            case LOGIN_TYPE_WECHAT:
                weChatLogin(context);
                break;
            case LOGIN_TYPE_ALIPAY:
                aliLogin(context, info);
                break;
        }
    }

    /**
     * 调起第三方登录
     * @param context 上下文，一般为Activity
     * @param params 第三方登录所需信息
     * @param type 登录类型
     */
    public void startLogin(Activity context, Bundle params, int type){
        switch (type){
            case LOGIN_TYPE_WECHAT:
                weChatLogin(context);
                break;
            case LOGIN_TYPE_ALIPAY:
                // params must be non-null for Alipay because the auth info is read from its "url"
                // key; the WeChat path ignores params.
                String info = params.getString("url");
                aliLogin(context, info);
                break;
            default:
                // A type with no registered channel does nothing, and the listener hears nothing.
                IThirdLoginChannel channel = thirdLoginChannelMap.get(type);
                if(channel != null){
                    channel.startLogin(context,params,mResultListener);
                }
                break;
        }
    }

    /**
     * 微信开放平台登录回调
     * @param baseResp 微信返回的结果
     */
    public void onWeChatResponse(BaseResp baseResp){
        // 1 为授权登录类型
        if (baseResp.getType() == 1) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // 用户换取access_token的code
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                // The state is read and cleared before comparing, so a repeated or stale reply
                // cannot match it again; a reply that arrives with no request pending (null) is
                // rejected as a failure.
                String expectedState = mWeChatState;
                mWeChatState = null;
                if (expectedState == null || !expectedState.equals(authResp.state)) {
                    if (mResultListener != null) {
                        mResultListener.onLoginError(-1, "授权失败");
                    }
                    return;
                }
                if (mResultListener != null) {
                    // For WeChat the second argument is always an empty string; the code is meant
                    // to be exchanged through ThirdLoginApi.getWeChatUserToken.
                    mResultListener.onLoginSucc(authResp.code, "");
                }
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == baseResp.errCode) {
                //用户取消
                if (mResultListener != null) {
                    mResultListener.onLoginError(-3, "用户取消");
                }
            } else if (BaseResp.ErrCode.ERR_AUTH_DENIED == baseResp.errCode) {
                //用户拒绝授权
                if (mResultListener != null) {
                    mResultListener.onLoginError(-3, "用户拒绝");
                }
            } else {
                //授权失败
                if (mResultListener != null) {
                    mResultListener.onLoginError(-1, "授权失败");
                }
            }
        }
    }

    /**
     * 微信登录
     */
    private void weChatLogin(Context context){
        // 判断参数是否正确
        if (TextUtils.isEmpty(mWeChatId)) {
            if (mResultListener != null){
                mResultListener.onLoginError(-1, "微信签约appid为空");
            }
            return;
        }

        // 启动微信登录
        // IWXAPI 是第三方app与微信通信的开放API接口
        mWeChatApi = WXAPIFactory.createWXAPI(context, null);

        // 将app的appId注册到微信
        mWeChatApi.registerApp(mWeChatId);

        // 判断当前手机是否安装微信
        boolean installed = mWeChatApi.isWXAppInstalled();

        // 启动微信登录
        if(installed){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is saved before sendReq so that it is in place when the reply reaches
            // onWeChatResponse; it is created only when WeChat is installed.
            mWeChatState = newWeChatState();
            req.state = mWeChatState; // 第三方app客户端进行校验的内容
            mWeChatApi.sendReq(req);
        }else{
            if (mResultListener != null){
                mResultListener.onLoginError(-2, "微信未安装");
            }
        }
    }

    /**
     * 支付宝登录
     * @param activity 发起授权的Activity
     * @param authInfo 授权信息
     */
    private void aliLogin(final Activity activity, final String authInfo){
        // Checked before any background work, so a missing app fails at once with -2.
        if(!isAliPayInstalled(activity)){
            if(mResultListener != null){
                mResultListener.onLoginError(-2, "支付宝未安装！");
            }
            return ;
        }
        // authV2 blocks while the user authorizes, so it runs on the shared ThreadUtils pool; the
        // result is then handed to ThreadUtil.runOnUiThread before the listener is called.
        ThreadUtils.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                Map<String,String> authResultMap = authTask.authV2(authInfo, true);
                final AliAuthResult authResult = new AliAuthResult(authResultMap);
                //更新界面
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result arrives, not when login started, so
                        // a listener set in between receives this result.
                        if(mResultListener != null){
                            if(authResult.isSuccess()){
                                mResultListener.onLoginSucc(authResult.getAuthCode(),authResult.getUserId());
                            } else {
                                mResultListener.onLoginError(-1,"授权中断");
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds a fresh state from 16 SecureRandom bytes, each written as two lowercase hex digits,
     * giving 32 characters; for example, a byte of 10 becomes "0a" and -1 becomes "ff".
     */
    private static String newWeChatState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private boolean isAliPayInstalled(Context context) {
        // Alipay counts as installed when some activity resolves a VIEW intent for this alipays
        // URI; a null from resolveActivity means none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs class
     * initialization once, so only one manager is ever created.
     */
    private static class BwtThirdLoginManagerHolder{
        private static final BwtThirdLoginManager sInstance = new BwtThirdLoginManager();
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private BwtThirdLoginManager(){}

    public static BwtThirdLoginManager getInstance(){
        return BwtThirdLoginManagerHolder.sInstance;
    }

    public void registerThirdLoginChannel(IThirdLoginChannel thirdLoginChannel){
        // Types 1 and 2 are handled by startLogin's own cases, so a channel registered under them
        // is never called.
        thirdLoginChannelMap.put(thirdLoginChannel.getType(),thirdLoginChannel);
    }

}
