/*
 * Exposes showToast to JS as BWTRNUIApi. A non-empty message is shown with ToastUtil on the main
 * thread, using the application context. When called from another thread, the callback gets
 * success before the toast appears.
 */
package com.torderix.rnbridge.api;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.rnbase.utils.LoggerUtil;
import com.torderix.rnbase.utils.ThreadUtils;

/**
 * RN module BWTRNUIApi: native toast, as the H5 ui module has.
 */
public class BwtRNUIApi extends BwtRNBaseApi {

    private static final String MODULE_NAME = "BWTRNUIApi";

    public BwtRNUIApi(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void showToast(final String message, Callback callback) {
        LoggerUtil.logParams(String.format("message = %1$s", message));
        // A null or empty message gets an error answer and no toast.
        if (TextUtils.isEmpty(message)) {
            applyError(callback, "message不能为空");
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(getReactApplicationContext(), message);
            }
        });
        // Success means the toast was handed to the main thread, not that it has been shown.
        applySuccess(callback, "", null);
    }
}
