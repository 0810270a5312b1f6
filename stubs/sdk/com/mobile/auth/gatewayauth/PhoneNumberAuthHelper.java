// Stand-in for the Aliyun number-authentication (one-tap carrier login) SDK, which no registry serves.
// A plain stand-in of a sign-in service: no carrier gateway exists here, so the "carrier" is the
// device itself (SIM state and line number from TelephonyManager); the token it hands out is a random
// one it keeps with that line number, which the app's server asks for once, as from the carrier
// gateway (numberOf; backend stand-in: trip/user/v1/easy/login).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;
import com.nirvana.tools.core.ComponentSdkCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ENV_AVAILABLE = "600024";

    private static PhoneNumberAuthHelper sInstance;
    /** Tokens handed out and not yet resolved -> the line number each names. */
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();

    private final Context mContext;
    private TokenResultListener mListener;
    private String mSecret;
    private AuthUIConfig mUIConfig;
    private AuthUIControlClickListener mUIClickListener;
    private final List<AuthRegisterXmlConfig> mXmlConfigs = new ArrayList<>();
    private final Reporter mReporter = new Reporter();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private PhoneNumberAuthHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        ComponentSdkCore.register(context);
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper(context);
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public Reporter getReporter() {
        return mReporter;
    }

    public void setAuthSDKInfo(String secret) {
        mSecret = secret;
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mUIConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        mUIClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void userControlAuthPageCancel() {
    }

    public void quitLoginPage() {
    }

    /** Reports 600024 when a ready SIM is present, else a failure. */
    public void checkEnvAvailable(int type) {
        final String failure = failure();
        post(failure == null ? TokenRet.json(CODE_ENV_AVAILABLE, "终端支持认证", null) : failure, failure == null);
    }

    /** Reports 600001 (page up), then 600000 with a token naming the SIM's line number. */
    public void getLoginToken(Context context, int timeoutMs) {
        String failure = failure();
        if (failure != null) {
            post(failure, false);
            return;
        }
        String number = lineNumber();
        if (TextUtils.isEmpty(number)) {
            post(TokenRet.json("600008", "移动网络未开启", null), false);
            return;
        }
        post(TokenRet.json(CODE_START_AUTHPAGE_SUCCESS, "唤起授权页成功", null), true);
        String token = UUID.randomUUID().toString().replace("-", "");
        ISSUED.put(token, number);
        post(TokenRet.json(CODE_SUCCESS, "获取token成功", token), true);
    }

    /** The carrier gateway's answer to the app's server: the line number a token was issued for (once), or null. */
    public static String numberOf(String token) {
        return token == null ? null : ISSUED.remove(token);
    }

    private String failure() {
        if (TextUtils.isEmpty(mSecret)) {
            return TokenRet.json("600017", "AppID、Appkey解析失败", null);
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return TokenRet.json("600007", "未检测到sim卡", null);
        }
        return null;
    }

    private String lineNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm.getLine1Number();
            if (n != null && n.startsWith("+86")) {
                n = n.substring(3);
            }
            return n;
        } catch (SecurityException e) {
            return null;
        }
    }

    private void post(final String ret, final boolean success) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener l = mListener;
                if (l == null) {
                    return;
                }
                if (success) {
                    l.onTokenSuccess(ret);
                } else {
                    l.onTokenFailed(ret);
                }
            }
        });
    }

    public static class Reporter {
        private boolean mLoggerEnable;

        public void setLoggerEnable(boolean enable) {
            mLoggerEnable = enable;
        }
    }
}
