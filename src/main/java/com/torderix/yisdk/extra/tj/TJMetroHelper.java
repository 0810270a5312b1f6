/*
 * Bridges JavaScript calls to the TJMetroSdk singleton and turns each asynchronous SDK result into
 * a JsCallback reply. newInstance returns null when the SDK class is absent, and with then runs
 * the fallback, so callers route through with instead of dereferencing the helper. Most methods
 * pass their arguments straight on and wrap the callback: list and entity results go back as JSON
 * strings, small results as maps, and errors as the SDK's code and message. initRideSdk sets the
 * debug or release environment and an optional domain before calling init. setUserInfo leaves a
 * provider with the SDK that hands over userId and token whenever the SDK asks.
 */
package com.torderix.yisdk.extra.tj;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.lib.core.CoreConfig;
import com.torderix.lib.core.function.Functions;
import com.torderix.lib.core.image.BitmapUtils;
import com.torderix.lib.core.util.ContextUtils;
import com.torderix.lib.core.util.JsonUtils;
import com.torderix.lib.core.util.LogUtils;
import com.torderix.tjsdk.TJMetroSdk;
import com.torderix.tjsdk.bwtinterface.OnApplyUserInfoCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetAllPayChannelListCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetInvoiceUrlCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetPayChannelListCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetTripRecordListCallBack;
import com.torderix.tjsdk.bwtinterface.OnGetTripRecordRecordCallBack;
import com.torderix.tjsdk.bwtinterface.OnOpenQrCodeBusinessCallBack;
import com.torderix.tjsdk.bwtinterface.OnQrCodeStatusCallBack;
import com.torderix.tjsdk.bwtinterface.OnSetDefaultPayChannelResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnSignPayChannelResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnTripPayResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnUnSignPayChannelResultCallBack;
import com.torderix.tjsdk.bwtinterface.OnUpdateUserInfoCallBack;
import com.torderix.tjsdk.entity.PayChannelEntity;
import com.torderix.tjsdk.entity.TripDetailEntity;
import com.torderix.tjsdk.entity.TripEntity;
import com.torderix.yisdk.BwtYiiSdk;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TJMetroHelper {
    /**
     * Tag for the platform log calls in initRideSdk; other messages go through log.
     */
    private static final String TAG = "TJMetroHelper";
    private static Map<String, String> sUserIdMap = new HashMap<>();
    private BwtYXHybirdActivity mActivity;

    private TJMetroHelper(BwtYXHybirdActivity activity) {
        mActivity = activity;
    }

    /**
     * Reflection probe: false when the SDK class cannot be loaded.
     */
    public static boolean isSupport() {
        try {
            Class<?> aClass = Class.forName("com.torderix.tjsdk.TJMetroSdk");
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
        LogUtils.i("TJMetroHelper: " + message);
    }

    /**
     * Returns null instead of a helper when the SDK is missing, so later calls never touch an
     * absent class.
     */
    public static final TJMetroHelper newInstance(BwtYXHybirdActivity activity) {
        if (isSupport()) {
            return new TJMetroHelper(activity);
        } else {
            return null;
        }
    }

    /**
     * Runs the consumer with a non-null helper, otherwise the fallback, which covers the null from
     * newInstance.
     */
    public static final void with(TJMetroHelper metroHelper, Functions.Consumer<TJMetroHelper> consumer, Runnable defRunnable) {
        if (metroHelper != null) {
            consumer.accept(metroHelper);
        } else {
            defRunnable.run();
        }
    }

    /**
     * Success is reported right after the synchronous clear; no SDK result is awaited.
     */
    public void cleanUserInfo(JsCallback callback) {
        //清除用户信息
        TJMetroSdk.getInstance().cleanUserInfo();
        callback.onSuccess();
    }

    public void getAllPayChannelList(JsCallback callback) {
        TJMetroSdk.getInstance().getAllPayChannelList(new OnGetAllPayChannelListCallBack() {
            @Override
            public void success(List<PayChannelEntity> payChannelEntityList) {
                // Copies the SDK list into an ArrayList before serializing; the JavaScript side
                // receives a JSON string, not an object.
                ArrayList<PayChannelEntity> channelEntities = new ArrayList<>(payChannelEntityList);
                callback.onSuccess(JsonUtils.toJson(channelEntities));
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The URL is wrapped in a map under the key invoiceUrl.
     */
    public void getInvoiceUrl(JsCallback callback) {
        TJMetroSdk.getInstance().getInvoiceUrl(new OnGetInvoiceUrlCallBack() {
            @Override
            public void success(String invoiceUrl) {
                Map<String, Object> transportCode = new HashMap<>();
                transportCode.put("invoiceUrl", invoiceUrl);
                callback.onSuccess(transportCode);
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Same reply shape as getAllPayChannelList, but for the SDK's getPayChannelList.
     */
    public void getPayChannelList(JsCallback callback) {
        TJMetroSdk.getInstance().getPayChannelList(new OnGetPayChannelListCallBack() {
            @Override
            public void success(List<PayChannelEntity> payChannelEntityList) {
                ArrayList<PayChannelEntity> channelEntities = new ArrayList<>(payChannelEntityList);
                callback.onSuccess(JsonUtils.toJson(channelEntities));
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The bitmap is encoded by BitmapUtils.encode and stored under qrCode.
     */
    public void getQrCode(JsCallback callback) {
        TJMetroSdk.getInstance().getQrCode(new OnGetQrCodeCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                Map<String, Object> transportCode = new HashMap<>();
                transportCode.put("qrCode", BitmapUtils.encode(bitmap));
                log("generateTransportCodeImage onRecivie");
                if (callback != null) {
                    try {
                        // The map is serialized and parsed back into a JSONObject; a JSONException
                        // is reported through the single-argument onError, without a code.
                        callback.onSuccess(new JSONObject(JsonUtils.toJson(transportCode)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The id goes to the SDK unchanged; the detail entity comes back as a JSON string.
     */
    public void getTripRecordDetail(String Id, JsCallback callback) {
        TJMetroSdk.getInstance().getTripRecordDetail(Id, new OnGetTripRecordRecordCallBack() {
            @Override
            public void success(TripDetailEntity tripDetailEntity) {
                callback.onSuccess(JsonUtils.toJson(tripDetailEntity));
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void getTripRecordList(String pageIndex, String pagesize, JsCallback callback) {
        // Both strings are parsed before the SDK is called, so a null or non-numeric value throws
        // NumberFormatException here and no callback fires; "1" and "20" request page 1 with 20
        // entries.
        TJMetroSdk.getInstance().getTripRecordList(Integer.valueOf(pageIndex), Integer.valueOf(pagesize), new OnGetTripRecordListCallBack() {
            @Override
            public void success(List<TripEntity> tripEntityList) {
                callback.onSuccess(JsonUtils.toJson(tripEntityList));
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Release and debug are always set as opposites, taken from the CoreConfig debug flag.
     */
    public void initRideSdk(String appId, String appKey, JsCallback callback) {
        boolean isDebug = CoreConfig.getInstance().isDebug();
        //设置sdk环境
        TJMetroSdk.getInstance().setRelease(!isDebug);
        TJMetroSdk.getInstance().setDebug(isDebug);
        Log.e(TAG, "initRideSdk: 天津sdk初始化 isDebug = " + isDebug);
        String domain = BwtYiiSdk.getInstance().getTianjinDomain();
        Log.e(TAG, "initRideSdk: 天津sdk初始化 domain = " + domain);
        // An empty domain keeps the SDK's own domain; otherwise the value goes to the debug or
        // release domain, following the same flag.
        if (!TextUtils.isEmpty(domain)) {
            if (isDebug) {
                TJMetroSdk.getInstance().setDebugDomain(domain);
            } else {
                TJMetroSdk.getInstance().setReleaseDomain(domain);
            }
        }
        //初始化，返回true表示成功，返回false表示失败
        boolean initRideSdk = TJMetroSdk.getInstance().initRideSdk(ContextUtils.getContext(), appId, appKey);
        // init returns its result at once, so the callback fires before this method returns;
        // failure sends a fixed message and no code.
        if (initRideSdk) {
            //成功
            callback.onSuccess();
        } else {
            //失败
            callback.onError("初始化失败");
        }
    }

    /**
     * Success carries no data; errors pass the SDK code and message.
     */
    public void openQrCodeBusiness(JsCallback callback) {
        TJMetroSdk.getInstance().openQrCodeBusiness(new OnOpenQrCodeBusinessCallBack() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void queryQrCodeStatus(JsCallback callback) {
        TJMetroSdk.getInstance().queryQrCodeStatus(new OnQrCodeStatusCallBack() {
            @Override
            public void success(boolean isOpen, String openTime) {
                // isOpened is always present; openDate is added only when the SDK gives a non-null
                // time.
                Map<String, Object> obj = new HashMap<>();
                obj.put("isOpened", isOpen);
                if (openTime != null) obj.put("openDate", openTime);
                callback.onSuccess(obj);
            }

            @Override
            public void error(String code, String msg) {
                // String.valueOf turns a null code into the text "null".
                callback.onError(String.valueOf(code), msg);
            }
        });
    }

    /**
     * Success carries no payload.
     */
    public void setDefaultPayChannel(String channelId, JsCallback callback) {
        TJMetroSdk.getInstance().setDefaultPayChannel(channelId, new OnSetDefaultPayChannelResultCallBack() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Registers a provider that captures userId and token; the SDK calls getUserInfo when it needs
     * them and gets these values applied.
     */
    public void setUserInfo(String userId, String token, JsCallback callback) {
        //设置用户id
        TJMetroSdk.getInstance().registerUpdateUserInfoCallBack(new OnUpdateUserInfoCallBack() {
            @Override
            public void getUserInfo(OnApplyUserInfoCallBack onApplyUserInfoCallBack) {
                onApplyUserInfoCallBack.applyUserInfo(userId, token);
            }
        });
        // Reports success once the provider is registered, before the SDK has asked for anything.
        callback.onSuccess();
    }

    public void signPayChannel(Context context, String channelId, String tjSignBackUrl, JsCallback callback) {
        // Passes the channel id and return URL to the SDK; the result comes back asynchronously.
        TJMetroSdk.getInstance().signPayChannel(channelId, tjSignBackUrl, new OnSignPayChannelResultCallBack() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });

    }

    /**
     * The return URL is passed on; success carries no data.
     */
    public void tripPay(String tjPayBackUrl, JsCallback callback) {
        TJMetroSdk.getInstance().tripPay(tjPayBackUrl, new OnTripPayResultCallBack() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Both the channel id and siginId go to the SDK unchanged.
     */
    public void unSignPayChannel(String channelId, String siginId, JsCallback callback) {
        TJMetroSdk.getInstance().unSignPayChannel(channelId, siginId, new OnUnSignPayChannelResultCallBack() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void error(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Forwards the notice with no callback, so the caller gets no result.
     */
    public void weChatPaySignSuccess() {
        TJMetroSdk.getInstance().weChatPaySignSuccess();
    }
}
