/*
 * Retrofit interface for the pay-code service: every method POSTs caller-supplied headers and a
 * body already serialized to a JSON string, and the generic type says how BaseResponse's data is
 * read. Methods returning a raw BaseResponse give their callers no typed data back.
 */
package com.torderix.qrcodepay.api.wt;

import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse;
import com.torderix.qrcodepay.entity.ConsumptionResultResponse;
import com.torderix.qrcodepay.entity.IdAentityAuthenticationEntity;
import com.torderix.qrcodepay.entity.InitiativePayResultResponse;
import com.torderix.qrcodepay.entity.InitiativeScanResultResponse;
import com.torderix.qrcodepay.entity.QueryPayStyleResponse;
import com.torderix.qrcodepay.entity.wt.CheckCodeEntity;
import com.torderix.qrcodepay.entity.wt.ConsumeReadyStatusEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 一码通（银行卡二维码支付）接口，strategy "MSXLocal"
 */
public interface QrPayService {

    @POST("app/qrpay/v1/exempt/setting")
    Observable<BaseResponse> setExemptSetting(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * Identity verification is typed with IdAentityAuthenticationEntity; the exempt setting above
     * is not.
     */
    @POST("app/qrpay/v1/identity/verify")
    Observable<BaseResponse<IdAentityAuthenticationEntity>> verifyPaymentIdentity(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * Sending an SMS returns no typed data, while verifying it at sms/verify returns a
     * CheckCodeEntity.
     */
    @POST("app/qrpay/v1/sms/send")
    Observable<BaseResponse> sendCode(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/password/verify")
    Observable<BaseResponse> verifyConsumePass(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/sms/verify")
    Observable<BaseResponse<CheckCodeEntity>> verifyMsgCode(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * The three password calls, modify, reset and set, are all untyped.
     */
    @POST("app/qrpay/v1/password/modify")
    Observable<BaseResponse> modifyConsumePassword(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/password/reset")
    Observable<BaseResponse> resetPayPassword(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/password/set")
    Observable<BaseResponse> setPayPassword(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * ready-status is read into ConsumeReadyStatusEntity; consume/open, which follows it, returns
     * no typed data.
     */
    @POST("app/qrpay/v1/consume/ready-status")
    Observable<BaseResponse<ConsumeReadyStatusEntity>> getConsumeReadyStatus(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/consume/open")
    Observable<BaseResponse> toOpenConsumePay(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * The passivity endpoints back QrPayApi's pay-code requests: qrcode and result are typed,
     * addition is not.
     */
    @POST("app/qrpay/v1/passivity/qrcode")
    Observable<BaseResponse<ConsumptionQrCodeResponse>> getPassivityQrcode(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/passivity/result")
    Observable<BaseResponse<ConsumptionResultResponse>> getPassivityResult(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/passivity/addition")
    Observable<BaseResponse> verifyPassivityAddition(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * The pay-style list is the only endpoint here whose data is a list.
     */
    @POST("app/qrpay/v1/paystyle/list")
    Observable<BaseResponse<List<QueryPayStyleResponse>>> queryPayStyle(@HeaderMap Map<String, String> headerMap, @Body String body);

    /**
     * The two initiative endpoints back the scan requests, order lookup and then consume, each
     * with its own response type.
     */
    @POST("app/qrpay/v1/initiative/order")
    Observable<BaseResponse<InitiativeScanResultResponse>> qrQueryOrderInfo(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("app/qrpay/v1/initiative/consume")
    Observable<BaseResponse<InitiativePayResultResponse>> qrConsumeResult(@HeaderMap Map<String, String> headerMap, @Body String body);
}
