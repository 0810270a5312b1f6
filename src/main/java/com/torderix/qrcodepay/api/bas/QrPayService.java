/*
 * Retrofit endpoints for sending and checking an SMS code; both POST a ready-made JSON string with
 * caller-supplied headers and return an untyped BaseResponse.
 */
package com.torderix.qrcodepay.api.bas;

import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 基础服务短信接口（商户要求的付款加验），strategy "Gateway"
 */
public interface QrPayService {

    @POST("bas/mc/v1/send-sms-code")
    Observable<BaseResponse> sendSmsCode(@HeaderMap Map<String, String> headerMap, @Body String body);

    @POST("bas/mc/v1/check-sms-code")
    Observable<BaseResponse> checkSmsCode(@HeaderMap Map<String, String> headerMap, @Body String body);
}
