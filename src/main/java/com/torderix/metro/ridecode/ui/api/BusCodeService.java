/*
 * Declares the five POST endpoints that BusCodeApi wraps. Each takes a header map and a body
 * already serialized to a JSON string, and returns an RxJava Observable of the parsed
 * BaseResponse. The paths are relative, so the base address comes from whichever service instance
 * is built for this interface.
 */
package com.torderix.metro.ridecode.ui.api;

import com.torderix.metro.ridecode.ui.entity.BusAdditionInfoResponse;
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeResponse;
import com.torderix.metro.ridecode.ui.entity.PaymentListResponse;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Each body arrives as a finished String, because BusCodeApi does the Gson serialization. A new
 * endpoint added here needs a matching wrapper there to supply the headers and the IO scheduler.
 */
public interface BusCodeService {
    /**
     * 获取支付二维码
     */
    @POST("payment-acquiring/trade-order/apply-pay-qrcode")
    Observable<BaseResponse<BusApplyPayQrcodeResponse>> applyPayQrCode(@HeaderMap Map<String, String> headerMap,
                                                                       @Body String body);
    /**
     * 推送补充信息
     */
    @POST("payment-acquiring/trade-order/push-qrcode-additional-info")
    Observable<BaseResponse<BusAdditionInfoResponse>> pushQrcodeAdditionalInfo(@HeaderMap Map<String, String> headerMap,
                                                                               @Body String body);

    /**
     * 获取支付方式
     */
    @POST("trip/user/v1/get-payment-list")
    Observable<BaseResponse<PaymentListResponse>> getPaymentList(@HeaderMap Map<String, String> headerMap,
                                                                 @Body String body);
    /**
     * 设置扣款支付方式顺序
     */
    @POST("trip/user/v1/set-deduct-pay-way")
    Observable<BaseResponse> setDeductPayWay(@HeaderMap Map<String, String> headerMap,
                                             @Body String body);

    /**
     * 发送验证码
     */
    @POST("bas/mc/v1/send-sms-code")
    Observable<BaseResponse> sendSmsCode(@HeaderMap Map<String, String> headerMap,
                                             @Body String body);
}
