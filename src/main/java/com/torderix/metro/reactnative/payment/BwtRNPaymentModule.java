/*
 * Connects JavaScript to BwtPayManager for several payment channels. getConstants hands JavaScript
 * fixed scheme strings and route names. The signing methods start a channel's signing flow with
 * the current activity and return nothing, and the installed checks resolve a boolean promise. The
 * real-name login is the only stateful call: it parks its promise in mAliRealNamePromise and
 * installs mPayResultListener. That listener settles the promise once and then detaches itself.
 */
package com.torderix.metro.reactnative.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.ThreadUtil;
import com.torderix.payability.BwtPayManager;
import com.torderix.payability.IOnPayResultListener;
import com.torderix.payability.PayErrorCode;
import com.torderix.router.RouteConsts;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BwtRNPaymentModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "BWTRNPaymentModule";

    private static final String CONSTANT_APP_SCHEME = "AppScheme";
    private static final String CONSTANT_APP_ROUTER = "AppRouter";

    /**
     * Promise of the pending real-name login; at most one is held, and it is cleared once it
     * settles.
     */
    private Promise mAliRealNamePromise;
    private Gson mGson = new Gson();

    public BwtRNPaymentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, String> appScheme = new HashMap<>();
        appScheme.put("AlipayAuthScheme", RouteConsts.getAlipayAuthScheme());
        appScheme.put("SuningAuthScheme", RouteConsts.getSuningAuthScheme());
        appScheme.put("CMBScheme", CommonUtil.getMetadata(getReactApplicationContext(), "CMB_SCHEME"));
        appScheme.put("AppScheme", CommonUtil.getMetadata(getReactApplicationContext(), ""));
        //TODO 云闪付scheme
        appScheme.put("UnionPayAuthScheme", CommonUtil.getMetadata(getReactApplicationContext(), ""));

        Map<String, String> appRouter = new HashMap<>();
        appRouter.put("LoginPageName", RouteConsts.URL_LOGIN);
        appRouter.put("AuthSelectPageName", RouteConsts.URL_REAL_NAME);
        appRouter.put("AuthIDPageName", RouteConsts.URL_UNION_REAL_NAME);
        appRouter.put("BindCardPageName", RouteConsts.URL_ADD_BANK_CARD);


        Map<String, Object> constants = new HashMap<>();
        constants.put(CONSTANT_APP_SCHEME, appScheme);
        constants.put(CONSTANT_APP_ROUTER, appRouter);
        return constants;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void nativeAlipayAuthLogin(String authReqUrl, Promise promise) {
        if (getCurrentActivity() != null) {
            // A second login before the first settles rejects the older promise so it never hangs,
            // then the new one takes its place.
            if (mAliRealNamePromise != null) {
                mAliRealNamePromise.reject("支付宝授权失败");
            }
            mAliRealNamePromise = promise;
            BwtPayManager.getInstance().startAliRealName(getCurrentActivity(), authReqUrl);
            // Both listener callbacks settle only the parked promise, clear it and pass null back
            // to the manager, so each login is answered at most once.
            BwtPayManager.getInstance().setPayResultListener(mPayResultListener);
        }else{
            // Without an activity the flow cannot start, so JavaScript gets an immediate
            // rejection.
            promise.reject("支付宝授权失败");
        }
    }

    @ReactMethod
    public void nativeAlipaySigning(final String signReqUrl) {
        BwtPayManager.getInstance().startSign(getCurrentActivity(), signReqUrl, BwtPayManager.PAY_CHANNEL_ALIPAY);
    }

    @ReactMethod
    public void nativeWechatSigning(final String signReqUrl) {
        BwtPayManager.getInstance().startSign(getCurrentActivity(), signReqUrl, BwtPayManager.PAY_CHANNEL_WECHAT);
    }

    @ReactMethod
    public void nativeWechatAppSigning(String signReqUrl) {
        BwtPayManager.getInstance().startSign(getCurrentActivity(), signReqUrl, BwtPayManager.PAY_CHANNEL_WECHATAPP);
    }

    @ReactMethod
    public void nativeCMBSigning(final String signReqUrl) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BwtPayManager.getInstance().startSign(getCurrentActivity(), signReqUrl, BwtPayManager.PAY_CHANNEL_CMB);
            }
        });
    }


    @ReactMethod
    public void nativeAlipayInstalled(Promise promise) {
        if (promise != null) {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Resolves true when an installed activity can open the scheme URI; no package name is
            // checked here.
            ComponentName componentName = intent.resolveActivity(getReactApplicationContext().getPackageManager());
            promise.resolve(componentName != null);
        }
    }

    @ReactMethod
    public void nativeWechatInstalled(Promise promise) {
        if (promise != null) {
            // Presence is checked by package name through CommonUtil rather than by resolving an
            // intent.
            promise.resolve(CommonUtil.isAppInstalled(getReactApplicationContext(), "com.tencent.mm"));
        }
    }

    @ReactMethod
    public void nativeCMBInstalled(Promise promise) {
        if (promise != null) {
            promise.resolve(BwtPayManager.getInstance().isCMBInstalled(getReactApplicationContext()));
        }
    }

    private IOnPayResultListener mPayResultListener = new IOnPayResultListener() {
        @Override
        public void onPaySucc(String msg) {
            if (mAliRealNamePromise != null) {
                Map<String, Object> backMap = new HashMap<>();
                backMap.put("success", true);
                backMap.put("result", msg);

                // JavaScript receives a JSON string, not a map, for example
                // {"success":true,"result":"<msg>"}, with key order as the HashMap yields it.
                mAliRealNamePromise.resolve(mGson.toJson(backMap));
                mAliRealNamePromise = null;
                BwtPayManager.getInstance().setPayResultListener(null);
            }
        }

        @Override
        public void onPayFailed(PayErrorCode errorCode, String msg) {
            if (mAliRealNamePromise != null) {
                // The rejection carries only the manager's message; errorCode is not forwarded to
                // JavaScript.
                mAliRealNamePromise.reject(msg);
                mAliRealNamePromise = null;
                BwtPayManager.getInstance().setPayResultListener(null);
            }
        }
    };


    @Override
    public String getName() {
        return MODULE_NAME;
    }

}
