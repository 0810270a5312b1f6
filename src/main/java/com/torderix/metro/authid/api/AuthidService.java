/*
 * Retrofit declaration of the real-name, payment-account and bank-card endpoints, whose arguments
 * AuthidApi builds. Every method is a POST to a path relative to the Retrofit base URL, with the
 * caller's map added as request headers and a prebuilt JSON string as the body. Each returns an
 * Observable of BaseResponse that performs the request when subscribed.
 */
package com.torderix.metro.authid.api;

import com.torderix.metro.authid.entity.AuthDiffPhoneResult;
import com.torderix.metro.authid.entity.BankCardTypeResult;
import com.torderix.metro.authid.entity.BindCardResult;
import com.torderix.metro.authid.entity.CertInfoResponse;
import com.torderix.metro.authid.entity.ChannelListResult;
import com.torderix.metro.authid.entity.AutonymVerifyResult;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Real-name, payment account and bank-card endpoints.
 */
@SuppressWarnings("rawtypes")
public interface AuthidService {

    /**
     * Declared raw, so the result part carries no type; the same holds for setRealName and
     * toBankVerify.
     */
    @POST("app/account/open")
    Observable<BaseResponse> accountOpen(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/cert/support-list")
    Observable<BaseResponse<CertInfoResponse>> getSupportCertInfoList(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/bankcard/check-type")
    Observable<BaseResponse<BankCardTypeResult>> checkBankCardType(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/bankcard/bind")
    Observable<BaseResponse<AuthDiffPhoneResult>> toBindCard(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/bankcard/bind-page")
    Observable<BaseResponse<BindCardResult>> getBindCardPage(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/set-realname")
    Observable<BaseResponse> setRealName(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/bankcard/verify")
    Observable<BaseResponse> toBankVerify(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/autonym/channels")
    Observable<BaseResponse<ChannelListResult>> getAutonymChannels(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * Answers with either a verified flag or a URL and business number for a channel that verifies
     * elsewhere, as AutonymVerifyPresenter reads it.
     */
    @POST("app/user/autonym/verify")
    Observable<BaseResponse<AutonymVerifyResult>> autonymVerify(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * Looks up the outcome for that business number.
     */
    @POST("app/user/autonym/result")
    Observable<BaseResponse<AutonymVerifyResult>> queryAutonymVerifyResult(@HeaderMap Map<String, String> headers, @Body String body);
}
