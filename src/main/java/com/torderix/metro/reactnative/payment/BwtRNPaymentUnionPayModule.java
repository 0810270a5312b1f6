/*
 * Runs one payment channel's authorization and signing for JavaScript, answering each call through
 * a single pending promise. A call stores its promise in mUnionPromise and starts the flow via
 * BwtPayManager on the UI thread. The result comes back as an activity result, which BwtPayManager
 * parses into a map, and handleResult then settles and clears the promise. Both flows share that
 * one slot, so starting either while another is pending rejects the older promise.
 */
package com.torderix.metro.reactnative.payment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.ThreadUtil;
import com.torderix.payability.BwtPayManager;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BwtRNPaymentUnionPayModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "BWTRNPaymentUnionPayModule";

    private Gson mGson;
    private Promise mUnionPromise;

    public BwtRNPaymentUnionPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mGson = new Gson();

        //监听访问结果
        reactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

                HashMap<String ,String> resultMap = BwtPayManager.getInstance().onUnionPayResponse(data);
                handleResult(resultMap);
            }

            @Override
            public void onNewIntent(Intent intent) {

            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }
    /**
     * Status "00" resolves with a JSON string holding success true and the authcode as result, and
     * "01" rejects with the cancel message. "02" rejects with the map's errormsg, while a null map
     * or any other status rejects with the default failure message. The promise is cleared in
     * every case.
     */
    private void handleResult(HashMap<String,String> resultMap){
        if (mUnionPromise != null) {
            Map<String, Object> backMap = new HashMap<>();
            String msg ="云闪付授权失败";
            boolean success = false;
            if (resultMap!= null) {

                String status = resultMap.get("status_code");
                if (TextUtils.equals("00", status)) {

                    success = true;
                    String authCodeString = resultMap.get("authcode");
                    backMap.put("result",authCodeString);
                } else if (TextUtils.equals("01", status)) {
                    //云闪付授权取消
                    msg = "云闪付授权取消";
                } else if (TextUtils.equals("02", status)) {
                    //云闪付授权失败
                    msg = resultMap.get("errormsg");
                }
            }

            backMap.put("success", success);
            if (success) {
                mUnionPromise.resolve(mGson.toJson(backMap));
            } else {
                mUnionPromise.reject(msg);
            }
            mUnionPromise = null;
        }
    }


    @ReactMethod()
    public void nativeUnionPayAuthLogin(final String authReqUrl, final Promise promise) {
        // Running on the UI thread keeps the promise swap on the same thread that delivers
        // activity results, so both touch mUnionPromise from one thread.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUnionPromise != null) {
                    mUnionPromise.reject("云闪付授权失败");
                }
                mUnionPromise = promise;
                BwtPayManager.getInstance().startRealName(getCurrentActivity(),authReqUrl, BwtPayManager.PAY_CHANNEL_UNION_PAY);
            }
        });
    }


    @ReactMethod()
    public void nativeUnionPaySigning(final String signReqUrl, final Promise promise){
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUnionPromise != null) {
                    mUnionPromise.reject("云闪付授权失败");
                }
                mUnionPromise = promise;
                BwtPayManager.getInstance().startSign(getCurrentActivity(), signReqUrl, BwtPayManager.PAY_CHANNEL_UNION_PAY);
            }
        });
    }

    @ReactMethod()
    public void nativeUnionPayInstalled(Promise promise) {
        if (promise != null) {
            // Presence is judged by package name through CommonUtil.
            promise.resolve(CommonUtil.isAppInstalled(getReactApplicationContext(), "com.unionpay"));
        }
    }


    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
