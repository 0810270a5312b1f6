/*
 * Bridges web-page calls to an optional Founder metro SDK, with an Alipay authorization step, for
 * a hybrid container. newInstance probes the classpath, stores the answer in the static support
 * flag shared by every instance, and returns null when the SDK is absent so that with() can pick a
 * fallback. Each bridge method runs ParamHelper.process on the params, then checks support and the
 * required string fields, failing fast through the JsCallback. Most SDK calls then run on a new
 * worker thread, and the result is posted back through runOnUiThread. initSdk and setUserInfo are
 * the exceptions: they call the SDK directly and answer with onComplete instead of a result.
 */
package com.torderix.yisdk.extra.hhht;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.alipay.sdk.app.AuthTask;
import com.torderix.common.base.function.Functions;
import com.torderix.common.base.json.parser.JsonUtils;
import com.torderix.yisdk.extra.qd.QrCodeDecodeHelper;
import com.torderix.yisdk.jsbridge.HybridContainer;
import com.torderix.yisdk.jsbridge.api.HuHeHaoTeSDKApi;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.founder.metro.hs.FounderMetroManager;
import com.founder.metro.hs.model.BaseResponse;
import com.founder.metro.hs.model.QrCode;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class HHHTMetroHelper {
    /**
     * Static and shared by all instances, and written only in newInstance. Until newInstance has
     * run, it stays false and every bridge method fails with "hhht-sdk Handler is null".
     */
    private static boolean support = false;

    private static final String TAG = "HHHTMetroHelper";

    // The Founder metro SDK is optional; it is supported only when its manager class is on the classpath
    public static boolean isSupport() {
        try {
            return Class.forName("com.founder.metro.hs.FounderMetroManager") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Refreshes the shared support flag on each call, then returns a helper only when the SDK
     * class loads. A null return therefore means "SDK missing", which callers route through
     * with().
     */
    public static HHHTMetroHelper newInstance() {
        support = isSupport();
        return support ? new HHHTMetroHelper() : null;
    }

    /**
     * Calls exactly one branch. With a non-null helper, callback receives it and runnable is
     * skipped. With null, as returned by newInstance when the SDK is absent, only runnable runs.
     */
    public static final void with(HHHTMetroHelper helper, Functions.Consumer<HHHTMetroHelper> callback, Runnable runnable) {
        if (helper != null) {
            callback.accept(helper);
        } else {
            runnable.run();
        }
    }

    public void aliPay(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        // ParamHelper.process runs before the support check, so params must be non-null even when
        // the call is about to fail.
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        // optString yields "" for a missing key, so a missing or empty form is rejected here
        // before any thread is started.
        String form = params.optString("form");
        if (TextUtils.isEmpty(form)) {
            callback.onFail("form is null ");
            return;
        }
        Runnable payRunnable = () -> {
            AuthTask authTask = new AuthTask(container.getActivity());
            Map<String, String> result = authTask.authV2(form, true);
            // The Map returned by authV2 is wrapped in a JSONObject, so the page receives a flat
            // JSON object of its string entries. The callback has to run on the UI thread because
            // this lambda runs on the worker thread.
            container.getActivity().runOnUiThread(() -> callback.onSuccess(new JSONObject(result).toString()));
        };
        // AuthTask.authV2 blocks until the Alipay flow returns, so it runs on its own thread. Its
        // result is posted back to the page once authorization finishes.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void aliPaySign(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        try {
            // The try covers only creating and starting the thread. Anything aliPaySign throws
            // happens on the worker thread and does not reach this catch.
            new Thread(() -> {
                String result = FounderMetroManager.getInstance().aliPaySign();
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    // Base64 helpers

    public String decodeToString(String encryptResult) {
        try {
            // A malformed input makes decode throw
            // IllegalArgumentException, which this catch does not handle. The bytes become a
            // String in the platform charset, which is UTF-8 on Android.
            return new String(Base64.decode(encryptResult.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Base64.DEFAULT wraps lines and ends the output with a newline, so "abc" encodes to "YWJj\n".
     * The catch branch and the empty-string return can only be reached if UTF-8 were unavailable.
     */
    public String encodeToString(String encrypt) {
        try {
            return Base64.encodeToString(encrypt.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    public void getPassCode(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        // The SDK call runs off the UI thread. The JSON parsing and the QR-code decoding then run
        // inside the runOnUiThread block.
        new Thread(() -> {
            String result = FounderMetroManager.getInstance().getPassCode();
            Log.d(TAG, "getPassCode:== " + result);
            container.getActivity().runOnUiThread(() -> {
                try {
                    JsonUtils mJsonUtils = new JsonUtils();
                    // The raw SDK string is parsed into a BaseResponse whose rtData holds a
                    // QrCode. If rtData is absent, getRtData() returns null and the next line
                    // throws, which lands in the catch below.
                    BaseResponse<QrCode> rt = (BaseResponse<QrCode>) mJsonUtils.fromJson(result, new TypeToken<BaseResponse<QrCode>>() {
                    }.getType());
                    String code = rt.getRtData().getQrCode();
                    // The qrCode field from the SDK is handed to decodeImageForHHHT with 300, 300,
                    // and the text it returns replaces the field. The envelope is then
                    // re-serialized, so the page gets the same structure with the decoded value.
                    String decoded = QrCodeDecodeHelper.decodeImageForHHHT(code, 300, 300);
                    rt.getRtData().setQrCode(decoded);
                    String json = mJsonUtils.toJson(rt);
                    Log.d(TAG, "getPassCode: " + json);
                    callback.onSuccess(json);
                } catch (Exception e) {
                    // Any failure in parsing, decoding or serializing still reports success,
                    // passing the untouched SDK string. The page must therefore accept either form
                    // of the response.
                    callback.onSuccess(result);
                }
            });
        }).start();

    }

    public void getstation(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        try {
            // The SDK result is forwarded to the page unchanged as the success payload. Nothing
            // here checks whether the string signals an error.
            new Thread(() -> {
                String result = FounderMetroManager.getInstance().getStation();
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    public void initSdk(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        //init
        String appId = params.optString("appId");
        String platId = params.optString("platId");
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("appId is null ");
            return;
        }
        if (TextUtils.isEmpty(platId)) {
            callback.onFail("platId is null ");
            return;
        }
        // Runs synchronously on the caller's thread. The application context, not the activity, is
        // handed to the manager singleton, so the SDK does not hold on to the activity. Because
        // getInstance() returns one shared manager, a later setUserInfo acts on the state set up
        // here.
        FounderMetroManager.getInstance().setContext(container.getActivity().getApplicationContext()).initSdk(appId, platId);
        // onComplete carries no payload. The page learns only that initSdk returned without
        // throwing.
        callback.onComplete();
    }

    public void payChannelUnSign(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        //payChannelUnSign

        String place_id = params.optString("place_id");
        if (TextUtils.isEmpty(place_id)) {
            callback.onFail("place_id is null ");
            return;
        }

        try {
            new Thread(() -> {
                // The entry order put here is kept by LinkedHashMap when the SDK iterates the map.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("place_id", place_id);
                String result = FounderMetroManager.getInstance().payChannelUnSign(map);
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    public void paySupplyOrder(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        // paySupplyOrder
        String supply_order_id = params.optString("supply_order_id");
        if (TextUtils.isEmpty(supply_order_id)) {
            callback.onFail("supply_order_id is null ");
            return;
        }
        // need_pay_money is kept as the page's string and is not parsed or checked as a number.
        // For example, "1.50" is passed on exactly as given.
        String need_pay_money = params.optString("need_pay_money");
        if (TextUtils.isEmpty(need_pay_money)) {
            callback.onFail("need_pay_money is null ");
            return;
        }
        String payChannel = params.optString("payChannel");
        if (TextUtils.isEmpty(payChannel)) {
            callback.onFail("payChannel is null ");
            return;
        }
        try {
            new Thread(() -> {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("supply_order_id", supply_order_id);
                map.put("need_pay_money", need_pay_money);
                map.put("payChannel", payChannel);
                // This call blocks the worker thread until the SDK returns the raw JSON envelope,
                // which is parsed just below.
                String json = FounderMetroManager.getInstance().paySupplyOrder(map);

                JsonUtils mJsonUtils = new JsonUtils();
                BaseResponse<HuHeHaoTeSDKApi.paySupplyOrder> rtBean = null;
                try {
                    // A JsonParseException is logged and leaves rtBean null. A parse that returns
                    // null gives the same result, and the code below turns both into onFail.
                    rtBean = (BaseResponse<HuHeHaoTeSDKApi.paySupplyOrder>) mJsonUtils.fromJson(json, new TypeToken<BaseResponse<HuHeHaoTeSDKApi.paySupplyOrder>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    Log.e(TAG, "paySupplyOrder: ", e);
                }
                if (rtBean == null) {
                    container.getActivity().runOnUiThread(() -> callback.onFail("paySupplyOrder response is null"));
                    return;
                }
                // The order data is returned to the page as a Base64-encoded JSON string
                String allData = mJsonUtils.toJson(rtBean.getRtData());
                String encodeStr = encodeToString(allData);
                // A new String-typed envelope is needed because rtData now holds Base64 text
                // rather than the SDK's object. rtCode, rtMessage and rtStatus are copied
                // unchanged, so the page can still judge the outcome from them.
                BaseResponse<String> returnBean = new BaseResponse<>();
                returnBean.setRtData(encodeStr);
                returnBean.setRtCode(rtBean.getRtCode());
                returnBean.setRtMessage(rtBean.getRtMessage());
                returnBean.setRtStatus(rtBean.getRtStatus());
                // The mJsonUtils instance from the worker thread is captured and used again inside
                // the UI-thread lambda to serialize the envelope.
                container.getActivity().runOnUiThread(() -> callback.onSuccess(mJsonUtils.toJson(returnBean)));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    public void queryOrder(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        // queryOrder
        String order_type = params.optString("order_type");
        if (TextUtils.isEmpty(order_type)) {
            callback.onFail("order_type is null ");
            return;
        }
        String opType = params.optString("opType");
        if (TextUtils.isEmpty(opType)) {
            callback.onFail("opType is null ");
            return;
        }
        String currPage = params.optString("currPage");
        if (TextUtils.isEmpty(currPage)) {
            callback.onFail("currPage is null ");
            return;
        }
        String pageSize = params.optString("pageSize");
        if (TextUtils.isEmpty(pageSize)) {
            callback.onFail("pageSize is null ");
            return;
        }
        try {
            new Thread(() -> {
                // currPage and pageSize travel as strings. A page-supplied "1" and "20" reach the
                // SDK as "1" and "20" without any range check.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("order_type", order_type);
                map.put("opType", opType);
                map.put("currPage", currPage);
                map.put("pageSize", pageSize);
                String result = FounderMetroManager.getInstance().queryOrder(map);
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    public void queryOrderInfo(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        // queryOrderInfo
        String order_id = params.optString("order_id");
        if (TextUtils.isEmpty(order_id)) {
            callback.onFail("order_id is null ");
            return;
        }
        String order_type = params.optString("order_type");
        if (TextUtils.isEmpty(order_type)) {
            callback.onFail("order_type is null ");
            return;
        }
        try {
            new Thread(() -> {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("order_id", order_id);
                map.put("order_type", order_type);
                String result = FounderMetroManager.getInstance().queryOrderInfo(map);
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    public void queryPayChannelInfo(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        //queryPayChannelInfo
        String pay_channel_scene = params.optString("pay_channel_scene");
        if (TextUtils.isEmpty(pay_channel_scene)) {
            callback.onFail("pay_channel_scene is null ");
            return;
        }
        try {
            new Thread(() -> {
                // A plain HashMap is used here. With a single key, its iteration order cannot
                // differ from an insertion-ordered map.
                Map<String, String> map = new HashMap<>();
                map.put("pay_channel_scene", pay_channel_scene);
                String result = FounderMetroManager.getInstance().queryPayChannelInfo(map);
                Log.e(TAG, "queryPayChannelInfo: " + result);
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            Log.e(TAG, "queryPayChannelInfo: ", e);
            callback.onFail(e.getMessage());
        }
    }

    public void querySupplyOrder(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        //querySupplyOrder
        try {
            new Thread(() -> {
                // This method takes no parameters from the page. The SDK call uses whatever user
                // state the shared manager already holds.
                String result = FounderMetroManager.getInstance().querySupplyOrder();
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    public void setUserInfo(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        //setUserInfo
        String user_id = params.optString("user_id");
        String mobile = params.optString("mobile");
        String access_key = params.optString("access_key");

        // All three fields must be non-empty before the SDK is called, and the failure names the
        // first empty one in this order.
        if (TextUtils.isEmpty(user_id)) {
            callback.onFail("user_id is null ");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            callback.onFail("mobile is null ");
            return;
        }
        if (TextUtils.isEmpty(access_key)) {
            callback.onFail("access_key is null ");
            return;
        }
        // Like initSdk, this runs synchronously and re-applies the application context before
        // setting user_id and access_key on the shared manager.
        FounderMetroManager.getInstance().setContext(container.getActivity().getApplicationContext()).setUserInfo(user_id, access_key);
        callback.onComplete();
    }

    public void singleTradeQuery(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        // singleTradeQuery
        String currPage = params.optString("currPage");
        if (TextUtils.isEmpty(currPage)) {
            callback.onFail("currPage is null ");
            return;
        }
        String pageSize = params.optString("pageSize");
        if (TextUtils.isEmpty(pageSize)) {
            callback.onFail("pageSize is null ");
            return;
        }
        try {
            new Thread(() -> {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("currPage", currPage);
                map.put("pageSize", pageSize);
                // The bridge method name differs from the SDK method it calls, querySingleTrade.
                // The two paging strings are passed in insertion order.
                String result = FounderMetroManager.getInstance().querySingleTrade(map);
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }


    public void supplement(HybridContainer container, WebView webView, JSONObject params, JsCallback callback) {
        com.torderix.yisdk.jsbridge.util.ParamHelper.process(params);
        Log.d(TAG, "support: " + support);
        if (!support) {
            callback.onFail("hhht-sdk Handler is null");
            return;
        }
        // tradeSupplement
        String trade_id = params.optString("trade_id");
        if (TextUtils.isEmpty(trade_id)) {
            callback.onFail("trade_id is null ");
            return;
        }
        String trade_time = params.optString("trade_time");
        if (TextUtils.isEmpty(trade_time)) {
            callback.onFail("trade_time is null ");
            return;
        }
        String station_name = params.optString("station_name");
        if (TextUtils.isEmpty(station_name)) {
            callback.onFail("station_name is null ");
            return;
        }
        try {
            new Thread(() -> {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("trade_id", trade_id);
                map.put("trade_time", trade_time);
                map.put("station_name", station_name);
                String result = FounderMetroManager.getInstance().tradeSupplement(map);
                container.getActivity().runOnUiThread(() -> callback.onSuccess(result));
            }).start();
        } catch (Exception e) {
            callback.onFail(e.getMessage());
        }
    }

    /**
     * A non-static inner class with two public string fields. Because it is an inner class,
     * creating one needs an enclosing HHHTMetroHelper.
     */
    public class paySupplyOrder {
        public String rtStatus;
        public String form;
    }
}
