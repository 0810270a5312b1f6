/*
 * Connects a hybrid activity to a QR code service and passes the service's events to JavaScript
 * callbacks. initSDK creates the service for the stored activity and registers two listeners: one
 * for QR display and errors, one for device checks. Each listener forwards an event only when the
 * matching callback has been set through the add methods; otherwise the event is dropped.
 * setUserInfo, start and stop act on the service only after initSDK has created it, yet always
 * report success. destroy clears every callback, so later events reach no one, and then tears the
 * service down.
 */
package com.torderix.yisdk.extra.qd;

import com.torderix.lib.core.function.Functions;
import com.torderix.lib.core.util.LogUtils;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.torderix.yisdk.jsbridge.model.CodeResult;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;
import com.sdjictec.qdmetro.qrcode.QDMetroService;
import com.sdjictec.qdmetro.qrcode.listener.OnShowQrCodeListener;

import java.util.HashMap;
import java.util.Map;

public class QDMetroHelper {
    /**
     * Null until initSDK runs; every later call checks it before use.
     */
    QDMetroService qdMetroService;
    private static Map<String, String> sUserIdMap = new HashMap<>();
    private BwtYXHybirdActivity mActivity;
    /**
     * Each of these three holds one callback at a time; an add call replaces the earlier one, and
     * null means the matching event is dropped.
     */
    private JsCallback mCodeSuccessCallback;
    private JsCallback mCodeFailCallback;
    private JsCallback mDeviceCallback;

    private QDMetroHelper(BwtYXHybirdActivity activity) {
        mActivity = activity;
    }

    /**
     * Probes the classpath by reflection, so this returns false when the service class cannot be
     * loaded.
     */
    public static boolean isSupport() {
        try {
            Class<?> aClass = Class.forName("com.sdjictec.qdmetro.qrcode.QDMetroService");
            if (aClass != null) {
                return true;
            } else {
                return false;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void log(String message) {
        LogUtils.i("QDMetroHelper: " + message);
    }

    /**
     * Builds a helper without consulting isSupport.
     */
    public static final QDMetroHelper newInstance(BwtYXHybirdActivity activity) {
        return new QDMetroHelper(activity);
    }

    /**
     * Runs the consumer with the helper when it exists, otherwise the fallback.
     */
    public static final void with(QDMetroHelper metroHelper, Functions.Consumer<QDMetroHelper> consumer, Runnable defRunnable) {
        if (metroHelper != null) {
            consumer.accept(metroHelper);
        } else {
            defRunnable.run();
        }
    }

    public void addCodeFailCallback(JsCallback callback) {
        mCodeFailCallback = callback;
    }

    public void addCodeSuccessCallback(JsCallback callback) {
        mCodeSuccessCallback = callback;
    }

    public void addDeviceCheckListener(JsCallback callback) {
        mDeviceCallback = callback;
    }

    /**
     * Callbacks are cleared before the service is torn down, so any listener event fired during
     * teardown finds null and is ignored.
     */
    public void destroy() {
        mCodeSuccessCallback = null;
        mCodeFailCallback = null;
        mDeviceCallback = null;
        if (qdMetroService != null) qdMetroService.destory();
    }

    public void initSDK(String appId, String appKey, String channel, JsCallback callback) {
        qdMetroService = new QDMetroService(mActivity);
        // init receives appKey first, then appId.
        qdMetroService.init(appKey, appId, channel);
        qdMetroService.setOnShowQrCodeListener(new OnShowQrCodeListener() {
            @Override
            public void onShowQrCodeSuccess(String s, int status) {
                if (mCodeSuccessCallback != null) {
                    log("onShowQrCodeSuccess: status:" + status);
                    CodeResult data = new CodeResult();
                    data.setSuccess(true);
                    // Renders the string into a 300 by 300 QR image, cropped of white border, and
                    // returns it as Base64 PNG; if rendering fails the raw string comes back
                    // unchanged.
                    String encodedString = QrCodeDecodeHelper.decodeImage(s, 300, 300);
                    log("onShowQrCodeSuccess: encodedString length:" + (encodedString == null ? 0 : encodedString.length()));
                    data.setQrCode(encodedString);
                    // Maps 1 to "01" and 2 to "02"; any other status, for example 0 or 3, becomes
                    // "00".
                    data.setStatus(status == 1 ? "01" : status == 2 ? "02" : "00");
                    mCodeSuccessCallback.onSuccess(data);
                }
            }

            @Override
            public void onShowQrCodeError(String code, String msg) {
                if (mCodeFailCallback != null) {
                    log("onShowQrCodeError: code:" + code + " msg:" + msg);
                    // Concatenating with an empty string turns a null code into the text "null".
                    mCodeFailCallback.onError("" + code, msg);
                }
            }
        });
        qdMetroService.setOnCheckDeviceListener(status -> {
            if (mDeviceCallback != null) {
                log("onCheckDevice:" + status);
                mDeviceCallback.onSuccess(status);
            }
        });

        // Reports success as soon as the listeners are registered, whatever init did.
        callback.onSuccess();
    }

    public void setUserInfo(String userinfo, JsCallback callback) {
        if (qdMetroService != null) {
            qdMetroService.setUserInfo(userinfo);
        }
        // Success is reported even when initSDK has not yet created the service.
        callback.onSuccess();
    }

    public void start(String userId, String channel, Boolean showCancel, JsCallback callback) {
        if (qdMetroService != null) {
            // The pay channel is set before start so the service starts with it.
            qdMetroService.setPayChannel(channel);
            qdMetroService.start();
        }
        callback.onSuccess();
    }

    public void stop(JsCallback callback) {
        if (qdMetroService != null) {
            qdMetroService.stop();
        }
        callback.onSuccess();
    }
}
