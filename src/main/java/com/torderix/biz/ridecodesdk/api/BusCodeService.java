/*
 * Declares the Retrofit endpoints behind BusCodeApi: five POST calls, each taking a header map and
 * a prebuilt JSON string sent as the body. Retrofit turns each header map entry into a request
 * header. Paths are relative, so they resolve against the base URL of whichever Retrofit instance
 * getService returns for the strategy key. Typed results wrap their payload in BaseResponse, and
 * the two calls without a payload type return a raw BaseResponse.
 */
package com.torderix.biz.ridecodesdk.api;

import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusAdditionInfoResponse;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeResponse;
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListResponse;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface BusCodeService {

    /**
     * 公交直联码应用申请收款码
     */
    @POST("payment-acquiring/trade-order/apply-pay-qrcode")
    Observable<BaseResponse<BusApplyPayQrcodeResponse>> applyPayQrCode(@HeaderMap() Map<String, String> headerMap,
                                                                       @Body String body);

    /**
     * 公交直联码推送扩展信息
     */
    @POST("payment-acquiring/trade-order/push-qrcode-additional-info")
    Observable<BaseResponse<BusAdditionInfoResponse>> pushQrcodeAdditionalInfo(@HeaderMap() Map<String, String> headerMap,
                                                                               @Body String body);

    /**
     * 扣款排序列表查询
     */
    @POST("trip/user/v1/get-payment-list")
    Observable<BaseResponse<PaymentListResponse>> getPaymentList(@HeaderMap() Map<String, String> headerMap,
                                                                 @Body String body);

    /**
     * 设置扣款优先方式
     */
    @POST("trip/user/v1/set-deduct-pay-way")
    Observable<BaseResponse> setDeductPayWay(@HeaderMap() Map<String, String> headerMap,
                                             @Body String body);

    /**
     * 短信发送
     */
    @POST("bas/mc/v1/send-sms-code")
    Observable<BaseResponse> sendSmsCode(@HeaderMap() Map<String, String> headerMap,
                                         @Body String body);

}
