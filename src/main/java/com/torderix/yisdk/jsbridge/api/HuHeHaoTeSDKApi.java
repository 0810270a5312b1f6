/*
 * Exposes the Hohhot metro calls to the page as static bridge methods of one module. Each method
 * wraps its helper call in a lambda and hands it to invoke. invoke finds the page's
 * BwtYXHybirdActivity through the container and passes that activity's HHHTMetroHelper, the call
 * and a failure action to HHHTMetroHelper.with. The page's parameters and JsCallback go unchanged
 * to the helper, which answers the page itself.
 */
package com.torderix.yisdk.jsbridge.api;

import android.webkit.WebView;

import com.torderix.yisdk.extra.hhht.HHHTMetroHelper;
import com.torderix.yisdk.jsbridge.HybridContainer;
import com.torderix.yisdk.jsbridge.annotation.JsBridgeMethod;
import com.torderix.yisdk.jsbridge.callback.JsCallback;

import org.json.JSONObject;

/**
 * Hohhot (呼和浩特) bridge module "hhhtsdk": each call goes to the page activity's HHHTMetroHelper
 * (Founder metro SDK); without that helper the call fails with "hhht-sdk Handler is null".
 */
public class HuHeHaoTeSDKApi {

    /**
     * The name the page uses to address this module.
     */
    private static final String MODULE_NAME = "hhhtsdk";

    public static String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Lets each bridge method pass its helper call as one lambda, which invoke adapts with
     * call::call.
     */
    private interface HelperCall {
        void call(HHHTMetroHelper helper);
    }

    /**
     * The container is used both as the receiver and as the argument of withActivity, so its own
     * activity decides the path.
     */
    private static void invoke(HybridContainer container, JsCallback callback, HelperCall call) {
        // A container whose activity is not the hybrid activity gets "container is not right". A
        // missing helper gets the HHHTMetroHelper.with failure text. Both go out with code "-1",
        // since onFail(String) and onFailure(String) both send CODE_FAIL.
        container.withActivity(container,
                activity -> HHHTMetroHelper.with(activity.getHhhtHelper(), call::call,
                        () -> callback.onFail("hhht-sdk Handler is null")),
                () -> callback.onFailure("container is not right"));
    }

    /**
     * Every method below has the same shape: the page's view, params and callback go to the helper
     * method of the same name.
     */
    @JsBridgeMethod
    public static void aliPay(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.aliPay(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void aliPaySign(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.aliPaySign(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void getPassCode(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.getPassCode(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void getstation(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.getstation(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void initSdk(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.initSdk(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void payChannelUnSign(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.payChannelUnSign(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void paySupplyOrder(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.paySupplyOrder(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void queryOrder(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.queryOrder(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void queryOrderInfo(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.queryOrderInfo(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void queryPayChannelInfo(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.queryPayChannelInfo(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void querySupplyOrder(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.querySupplyOrder(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void setUserInfo(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.setUserInfo(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void singleTradeQuery(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.singleTradeQuery(container, view, params, callback));
    }

    @JsBridgeMethod
    public static void supplement(HybridContainer container, WebView view, JSONObject params, JsCallback callback) {
        invoke(container, callback, helper -> helper.supplement(container, view, params, callback));
    }

    /** A supplement (补票) order as the Founder server answers it. */
    public static class paySupplyOrder {
        /**
         * The supplement order's id, amount and payment status, all kept as strings with no
         * parsing here.
         */
        private String supply_order_id;
        private String order_amount;
        private String pay_status;

        public String getSupply_order_id() {
            return supply_order_id;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPay_status() {
            return pay_status;
        }
    }
}
