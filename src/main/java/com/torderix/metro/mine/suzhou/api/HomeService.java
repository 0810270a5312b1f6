/*
 * Declares the Retrofit endpoints that GoodsApi calls, each taking a header map and returning an
 * RxJava Observable of BaseResponse. The two relative paths resolve against the base URL of
 * whichever strategy built the service. The two @Url methods are given absolute URLs, so that base
 * is not used for them.
 */
package com.torderix.metro.mine.suzhou.api;

import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HomeService {
    @POST("bff/app/index/account")
    Observable<BaseResponse<AccountResponse>> getPointSendAndCarBen(@HeaderMap Map<String, String> header, @Body String body);

    @POST("bas/lowcarbon/api/lowcarbon/v1/auth/user/auth")
    Observable<BaseResponse<Object>> openCarbon(@HeaderMap Map<String, String> header, @Body String body);

    /**
     * The body string is encoded by the converter that RetrofitFactory registers before it is
     * sent.
     */
    @POST
    Observable<BaseResponse<AccountResponse.AccountDetailBean>> getCarbonTotal(@Url String url,
                                                                               @HeaderMap Map<String, String> header,
                                                                               @Body String body);

    @GET
    Observable<BaseResponse<Boolean>> getCarbonExist(@HeaderMap Map<String, String> header, @Url String url);
}
