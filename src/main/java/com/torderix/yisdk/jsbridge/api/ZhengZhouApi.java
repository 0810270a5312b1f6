/*
 * Exposes the Zhengzhou metro helper's operations to web pages as jsbridge methods, in the module
 * named by getModuleName. Each annotated method takes the container, web view, JSON params and JS
 * callback, checks the params with ParamsChecker and logs the call. Where the operation needs
 * arguments, it stops with a failure callback at the first empty required key. It then hands a
 * lambda to invokeTemplateMethod, which resolves the helper through the container and runs the
 * lambda on it or reports a failure. The same JS callback is passed down to the helper, so results
 * of a call that gets past these checks come from the helper.
 */
package com.torderix.yisdk.jsbridge.api;

import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.base.core.lang.function.Action;
import com.torderix.base.core.util.JsonUtil;
import com.torderix.base.core.util.Logger;
import com.torderix.yisdk.extra.zhengzhou.ZhengZhouMetroHelper;
import com.torderix.yisdk.jsbridge.HybridContainer;
import com.torderix.yisdk.jsbridge.annotation.JsBridgeMethod;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.torderix.yisdk.jsbridge.params.ParamsChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 郑州地铁 jsbridge 接口
 */

public class ZhengZhouApi {

    /**
     * Module namespace these bridge methods are grouped under; read through getModuleName.
     */
    private static final String MODULE_NAME = "zzsdk";

    public static String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Prefixes each message with "ZZSDKAPI: " and writes it at info level through Logger.
     */
    private static void log(String msg) {
        Logger.i("ZZSDKAPI: " + msg);

    }

    /**
     * Checks the keys in the order given and stops at the first one whose optString value is
     * empty, so only that key is reported. For example, with tips orderNo, lineNo, stationNo and
     * lineNo missing, the callback gets "lineNo is null" and stationNo is never checked. Returns
     * true only when every listed key has a non-empty value; with no keys at all it returns true.
     */
    private static boolean isParametersValid(JSONObject parameters, JsCallback callback, String... tips) {
        for (String tip : tips) {
            // optString yields an empty string for a missing key, so an absent key and an empty
            // value fail alike.
            if (TextUtils.isEmpty(parameters.optString(tip))) {
                // The failure is sent to the JS side before false is returned, so callers only
                // need to return.
                callback.onFailure(tip + " is null");
                log(tip + " is null");
                return false;
            }
        }
        return true;
    }

    /**
     * Shared path for every bridge method: resolve the helper, then run the action on it.
     * withActivity takes the success lambda and a fallback that sends "container is not right". In
     * the success branch, ZhengZhouMetroHelper.with receives the activity's helper, the action,
     * and a fallback that sends "zz-sdk Handler is null". The action is only built here; whether
     * it runs is decided by those two calls.
     */
    private static void invokeTemplateMethod(HybridContainer container, final JsCallback callback, Action<ZhengZhouMetroHelper> action) {
        // The object passed to the lambda must expose getZhengZhouHelper, as the hybrid activity
        // does; there the helper is created in onCreate and set to null in onDestroy.
        container.withActivity(container,
                handler -> ZhengZhouMetroHelper.with(
                        handler.getZhengZhouHelper(),
                        action,
                        () -> callback.onFailure("zz-sdk Handler is null")),
                () -> callback.onFailure("container is not right"));
    }

    /**
     * method: init
     * params:
     *      appId: 渠道id
     *      appKey: 渠道secret
     *      cityCode: 城市code
     *      channelUserId： 渠道用户编号
     *      certNo:    证件号
     *      certType:   证件类型
     *      certName: 姓名
     *      mobile: 手机号
     *
     * */
    @JsBridgeMethod
    public static void init(HybridContainer container, WebView view,
                            JSONObject params,
                            final JsCallback callback) {
        ParamsChecker.check(params);
        log("init called!");
        // optString does not throw for a missing key but yields an empty string, which the
        // validation below then rejects.
        final String appId = params.optString("appId"),
                appKey = params.optString("appKey"),
                cityCode = params.optString("cityCode"),
                channelUserId = params.optString("channelUserId"),
                certNo = params.optString("certNo"),
                certType = params.optString("certType"),
                certName = params.optString("certName"),
                mobile = params.optString("mobile");

        // All eight keys must be non-empty; the first empty one in this order is the only one
        // reported.
        if (!isParametersValid(params, callback, "appId", "appKey", "cityCode", "channelUserId", "certNo", "certType", "certName", "mobile")) {
            // 参数不合法,直接返回
            return;
        }

        // container.getActivity() sits inside the lambda, so it is evaluated when the helper
        // action runs, not when init is called.
        invokeTemplateMethod(container, callback, handler ->
                handler.initWithAppId(
                        appId,
                        appKey,
                        cityCode,
                        channelUserId,
                        certNo,
                        certType,
                        certName,
                        mobile,
                        container.getActivity(),
                        callback));
    }

    /**
     * login, register and getUserInfo read no params of their own; each only passes the callback
     * to the matching helper call.
     */
    @JsBridgeMethod
    public static void login(HybridContainer container, WebView view,
                             JSONObject params,
                             final JsCallback callback) {
        ParamsChecker.check(params);
        log("login called!");
        invokeTemplateMethod(container, callback, handler -> handler.login(callback));
    }

    @JsBridgeMethod
    public static void register(HybridContainer container, WebView view,
                                JSONObject params,
                                final JsCallback callback) {
        ParamsChecker.check(params);
        log("register called!");
        invokeTemplateMethod(container, callback, handler -> handler.register(callback));
    }

    @JsBridgeMethod
    public static void getUserInfo(HybridContainer container, WebView view,
                                   JSONObject params,
                                   final JsCallback callback) {
        ParamsChecker.check(params);
        log("getUserInfo called!");
        invokeTemplateMethod(container, callback, handler -> handler.getUserInfo(callback));
    }

    /**
     * 刷新生码  refreshCode
     */
    @JsBridgeMethod
    public static void refreshCode(HybridContainer container, WebView view,
                                   JSONObject params,
                                   final JsCallback callback) {
        ParamsChecker.check(params);
        log("手动刷新生码  refreshCode called!");
        invokeTemplateMethod(container, callback, handler -> handler.refreshCode(callback));
    }

    /**
     * 设置生码监听  setOnQrCodeListener
     */
    @JsBridgeMethod
    public static void setOnQrCodeListener(HybridContainer container, WebView view,
                                           JSONObject params,
                                           final JsCallback callback) {
        ParamsChecker.check(params);
        log("设置生码监听setOnQrCodeListener called!");
        // The JS callback itself is handed to the helper as the QR code listener.
        invokeTemplateMethod(container, callback, handler -> handler.setOnQrCodeListener(callback));
    }

    /**
     * 停止自动生码  stopAutoRefresh
     */
    @JsBridgeMethod
    public static void stopAutoRefresh(HybridContainer container, WebView view,
                                       JSONObject params,
                                       final JsCallback callback) {
        ParamsChecker.check(params);
        log("停止自动生码  stopAutoRefresh called!");
        invokeTemplateMethod(container, callback, handler -> handler.stopAutoRefresh(callback));
    }


    /**
     * 获取线路站点  fetchStationList
     * parameters:
     * orderNo 订单号
     */
    @JsBridgeMethod
    public static void fetchStationList(HybridContainer container, WebView view,
                                        JSONObject params,
                                        final JsCallback callback) {
        ParamsChecker.check(params);
        log("获取线路站点  fetchStationList called!");
        // orderNo is required; a missing or empty value ends the call with "orderNo is null".
        if (!isParametersValid(params, callback, "orderNo")) {
            // 参数不合法,直接返回
            return;
        }
        final String orderNo = params.optString("orderNo");
        // orderNo is captured as a final local so the lambda can use it after validation.
        invokeTemplateMethod(container, callback, handler -> handler.fetchStationList(orderNo, callback));

    }

    /**
     * 站点补登  stationFillLogin
     * parameters:
     * orderNo 乘车记录id
     * lineNo 线路号
     * stationNo 站点号
     */
    @JsBridgeMethod
    public static void stationFillLogin(HybridContainer container, WebView view,
                                        JSONObject params,
                                        final JsCallback callback) {
        ParamsChecker.check(params);
        log("站点补登  stationFillLogin called!");
        if (!isParametersValid(params, callback, "orderNo", "lineNo", "stationNo")) {
            // 参数不合法,直接返回
            return;
        }
        // The three values are read only after all three passed validation, so none of them is
        // empty here.
        final String orderNo = params.optString("orderNo");
        final String lineNo = params.optString("lineNo");
        final String stationNo = params.optString("stationNo");

        invokeTemplateMethod(container, callback, handler -> handler.stationFillLogin(orderNo, lineNo, stationNo, callback));
    }

    /**
     * 切换支付方法  toggleDefaultPayMethod
     * parameters:
     * payMethod 付款方式
     */
    @JsBridgeMethod
    public static void toggleDefaultPayMethod(HybridContainer container, WebView view,
                                              JSONObject params,
                                              final JsCallback callback) {
        ParamsChecker.check(params);
        log("切换支付方法  toggleDefaultPayMethod called!");
        if (!isParametersValid(params, callback, "payMethod")) {
            // 参数不合法,直接返回
            return;
        }
        final String payMethod = params.optString("payMethod");

        invokeTemplateMethod(container, callback, handler -> handler.toggleDefaultPayMethod(payMethod, callback));
    }

    /**
     * 发起待支付行程支付  payFailRepay
     * parameters:
     * orderNo 订单id
     */
    @JsBridgeMethod
    public static void payFailRepay(HybridContainer container, WebView view,
                                    JSONObject params,
                                    final JsCallback callback) {
        ParamsChecker.check(params);
        log("发起待支付行程支付  payFailRepay called!");
        if (!isParametersValid(params, callback, "orderNo")) {
            // 参数不合法,直接返回
            return;
        }
        final String orderNo = params.optString("orderNo");

        invokeTemplateMethod(container, callback, handler -> handler.payFailRepay(orderNo, callback));
    }

    /**
     * 获取行程列表  fetchJourneyList
     * parameters:
     * page 当前第几页
     * pageSize 一页显示多少记录
     */
    @JsBridgeMethod
    public static void fetchJourneyList(HybridContainer container, WebView view,
                                        JSONObject params,
                                        final JsCallback callback) {
        ParamsChecker.check(params);
        log("获取行程列表  fetchJourneyList called!");
        // Both values are only checked for being non-empty here; they are parsed as integers
        // later.
        if (!isParametersValid(params, callback, "page", "pageSize")) {
            return;
        }
        final String page = params.optString("page");
        final String pageSize = params.optString("pageSize");
        // Integer.parseInt runs inside the lambda, so the strings become numbers only when the
        // helper action runs. For page "2" and pageSize "20", the helper receives 2 and 20.
        invokeTemplateMethod(container, callback, handler -> handler.fetchJourneyList(Integer.parseInt(page), Integer.parseInt(pageSize), callback));
    }

    /**
     * 签约支付渠道（支付宝、微信） fetchSignParamWithPayMethod
     * parameters:
     * payMethod 支付方式
     * returnUrl 签约后返回的url地址
     */
    @JsBridgeMethod
    public static void fetchSignParamWithPayMethod(HybridContainer container, WebView view,
                                                   JSONObject params,
                                                   final JsCallback callback) {
        ParamsChecker.check(params);
        log("签约支付渠道（支付宝、微信） fetchSignParamWithPayMethod called!");
        // returnUrl is required along with payMethod. payMethod is checked first, so with both
        // missing only "payMethod is null" is sent.
        if (!isParametersValid(params, callback, "payMethod", "returnUrl")) {
            return;
        }
        final String payMethod = params.optString("payMethod");
        final String returnUrl = params.optString("returnUrl");

        invokeTemplateMethod(container, callback, handler -> handler.fetchSignParamWithPayMethod(payMethod, returnUrl, callback));

    }

    /**
     * 解约支付渠道（支付宝、微信） unSignPayMethod
     * parameters:
     * payMethod 支付方式
     */
    @JsBridgeMethod
    public static void unSignPayMethod(HybridContainer container, WebView view,
                                       JSONObject params,
                                       final JsCallback callback) {
        ParamsChecker.check(params);
        log("签约支付渠道（支付宝、微信） fetchSignParamWithPayMethod called!");
        if (!isParametersValid(params, callback, "payMethod")) {
            return;
        }
        final String payMethod = params.optString("payMethod");

        // Only payMethod is passed; the helper reports the outcome through the same callback.
        invokeTemplateMethod(container, callback, handler -> handler.unSignPayMethod(payMethod, callback));

    }

    /**
     * 获取支付方式列表 fetchAvailablePayMethod
     * 返回参数：支付方式列表
     */
    @JsBridgeMethod
    public static void fetchAvailablePayMethod(HybridContainer container, WebView view,
                                               JSONObject params,
                                               final JsCallback callback) {
        ParamsChecker.check(params);
        log("获取支付方式列表 fetchAvailablePayMethod called!");
        invokeTemplateMethod(container, callback, handler -> handler.fetchAvailablePayMethod(callback));
    }

    /**
     * 开始自动生码  startAutoRefresh
     */
    @JsBridgeMethod
    public static void startAutoRefresh(final HybridContainer container, final WebView view,
                                        JSONObject params,
                                        final JsCallback callback) {
        ParamsChecker.check(params);
        log("设置生码监听setOnQrCodeListener called!");
        invokeTemplateMethod(container, callback, handler -> handler.startAutoRefresh(callback));
    }

    /**
     * Builds a JSON string with resultCode and resultMsg keys from the two arguments, by
     * serializing a string map with JsonUtil.
     */
    private static String failData(String code, String msg) {
        Map<String, String> reason = new HashMap<>();
        reason.put("resultCode", code);
        reason.put("resultMsg", msg);
        return JsonUtil.toJson(reason);
    }
}
