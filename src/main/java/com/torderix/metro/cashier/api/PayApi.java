/*
 * Builds each cashier request by putting its arguments into a map under snake_case keys, turning
 * the map into a JSON string with mapToJson, and sending it with the headers from
 * getHeaderMap(null) through a PayService obtained from BaseApi. Every returned Observable runs
 * the request on an IO thread and emits on the Android main thread. The result types link the
 * calls: sendSmsCode returns an smsFlowNo that orderCreateOrPay takes, and orderCreateOrPay
 * returns a tradeNo that queryOrderResult can send.
 */
package com.torderix.metro.cashier.api;

import com.torderix.metro.cashier.api.entity.ChannelListResult;
import com.torderix.metro.cashier.api.entity.ConsumeReadyStatusEntity;
import com.torderix.metro.cashier.api.entity.MsgCodeResult;
import com.torderix.metro.cashier.api.entity.OrderPayResult;
import com.torderix.metro.cashier.api.entity.QueryOrderInfo;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 收银台：支付方式、短信验证码、下单支付、支付结果；results arrive on the main thread.
 */
public class PayApi extends BaseApi {

    /**
     * Looks the service up on every call under the key "MSXLocal" rather than keeping an instance
     * here.
     */
    private static PayService getService() {
        return getService("MSXLocal", PayService.class);
    }

    /**
     * Retrofit observables are cold, so nothing is sent until someone subscribes; the request then
     * runs on Schedulers.io(), and results and errors come back on the main thread, where views
     * may be touched.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<ChannelListResult>> queryPayChannel(String tradeType, String merchantId, String serviceId, String userId) {
        Map<String, Object> body = new HashMap<>();
        body.put("trade_type", tradeType);
        body.put("merchant_id", merchantId);
        body.put("service_id", serviceId);
        body.put("user_id", userId);
        return onMain(getService().queryPayChannel(getHeaderMap(null), mapToJson(body)));
    }

    public static Observable<BaseResponse<MsgCodeResult>> sendSmsCode(String totalAmount, String bindCardId, String tradeType,
                                                                     String serviceId, String cityId) {
        Map<String, Object> body = new HashMap<>();
        body.put("total_amount", totalAmount);
        body.put("bind_card_id", bindCardId);
        body.put("trade_type", tradeType);
        body.put("service_id", serviceId);
        body.put("city_id", cityId);
        return onMain(getService().sendSmsCode(getHeaderMap(null), mapToJson(body)));
    }

    /**
     * All nineteen arguments are strings taken by position, so two swapped arguments still compile
     * and send their values under each other's keys; the password and SMS code travel in the same
     * JSON body.
     */
    public static Observable<BaseResponse<OrderPayResult>> orderCreateOrPay(String outTradeNo, String tradeNo, String tradeType, String cityId,
                                                                           String serviceId, String subject, String totalAmount,
                                                                           String discountableAmount, String payCredential, String tradeNum,
                                                                           String productId, String payChannel, String bindCardId,
                                                                           String payPassword, String smsFlowNo, String merchantId,
                                                                           String notifyUrl, String smsCode, String customerToken) {
        Map<String, Object> body = new HashMap<>();
        body.put("out_trade_no", outTradeNo);
        body.put("trade_no", tradeNo);
        body.put("trade_type", tradeType);
        body.put("city_id", cityId);
        body.put("service_id", serviceId);
        body.put("subject", subject);
        body.put("total_amount", totalAmount);
        body.put("discountable_amount", discountableAmount);
        body.put("pay_credential", payCredential);
        body.put("trade_num", tradeNum);
        body.put("product_id", productId);
        body.put("pay_channel", payChannel);
        body.put("bind_card_id", bindCardId);
        body.put("pay_password", payPassword);
        body.put("sms_flow_no", smsFlowNo);
        body.put("merchant_id", merchantId);
        body.put("notify_url", notifyUrl);
        body.put("sms_code", smsCode);
        body.put("customer_token", customerToken);
        return onMain(getService().orderCreateOrPay(getHeaderMap(null), mapToJson(body)));
    }

    public static Observable<BaseResponse<QueryOrderInfo>> queryOrderResult(String outTradeNo, String payFlowNo) {
        Map<String, Object> body = new HashMap<>();
        body.put("out_trade_no", outTradeNo);
        // The payFlowNo argument goes out under the key trade_no.
        body.put("trade_no", payFlowNo);
        return onMain(getService().queryOrderResult(getHeaderMap(null), mapToJson(body)));
    }

    public static Observable<BaseResponse<ConsumeReadyStatusEntity>> getConsumeReadyStatus() {
        // Takes no parameters: the body is built from an empty map.
        return onMain(getService().getConsumeReadyStatus(getHeaderMap(null), mapToJson(new HashMap<>())));
    }
}
