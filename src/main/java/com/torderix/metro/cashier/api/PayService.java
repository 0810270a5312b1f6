/*
 * Declares the cashier's Retrofit endpoints: each method POSTs a prebuilt body string with
 * per-call headers to a path under app/cashier/v1 and returns an RxJava Observable of a
 * BaseResponse wrapper.
 */
package com.torderix.metro.cashier.api;

import com.torderix.metro.cashier.api.entity.ChannelListResult;
import com.torderix.metro.cashier.api.entity.ConsumeReadyStatusEntity;
import com.torderix.metro.cashier.api.entity.MsgCodeResult;
import com.torderix.metro.cashier.api.entity.OrderPayResult;
import com.torderix.metro.cashier.api.entity.QueryOrderInfo;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 收银台接口，strategy "MSXLocal"
 */
public interface PayService {

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL of the
     * instance that creates this service.
     */
    @POST("app/cashier/v1/pay-channel/query")
    Observable<BaseResponse<ChannelListResult>> queryPayChannel(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/cashier/v1/sms-code/send")
    Observable<BaseResponse<MsgCodeResult>> sendSmsCode(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/cashier/v1/order/create-or-pay")
    Observable<BaseResponse<OrderPayResult>> orderCreateOrPay(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/cashier/v1/order/result")
    Observable<BaseResponse<QueryOrderInfo>> queryOrderResult(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * Still declares a body, which PayApi fills from an empty map.
     */
    @POST("app/cashier/v1/consume/ready-status")
    Observable<BaseResponse<ConsumeReadyStatusEntity>> getConsumeReadyStatus(@HeaderMap Map<String, String> headerMap, @Body String body);
}
