/*
 * Exposes two React Native methods for one payment channel. One starts signing through
 * BwtPayManager on the UI thread, and the other reports through a promise whether that channel's
 * app is installed.
 */
package com.torderix.metro.reactnative.payment;

import com.torderix.metro.tools.ThreadUtil;
import com.torderix.payability.BwtPayManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BwtRNPaymentCMBModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "BWTRNPaymentCMBModule";

    public BwtRNPaymentCMBModule(ReactApplicationContext reactContext) {
        super(reactContext);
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
    public void nativeCMBSigning(final String signReqUrl) {
        // React methods run off the main thread, so the signing flow is posted to the UI thread,
        // where getCurrentActivity is read at run time and may be null.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BwtPayManager.getInstance().startSign(getCurrentActivity(), signReqUrl, BwtPayManager.PAY_CHANNEL_CMB);
            }
        });
    }

    @ReactMethod
    public void nativeCMBInstalled(Promise promise) {
        // A null promise is skipped instead of resolved.
        if (promise != null) {
            promise.resolve(BwtPayManager.getInstance().isCMBInstalled(getReactApplicationContext()));
        }
    }


    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
