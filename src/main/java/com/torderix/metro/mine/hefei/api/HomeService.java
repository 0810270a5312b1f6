/*
 * Retrofit declarations for the account, carbon-coin opening, carbon-coin existence and balance
 * endpoints. Two methods use fixed relative paths; the other two carry an empty path and take the
 * full address through @Url. Bodies are passed as already-serialised JSON strings.
 */
package com.torderix.metro.mine.hefei.api;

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
    /**
     *积分与金额
     */
    @POST("bff/app/index/account")
    Observable<BaseResponse<AccountResponse>> getPointSendAndCarBen(@HeaderMap Map<String, String> headers, @Body String params);

    /**
     *        开通碳币
     *     */
    @POST("bas/lowcarbon/api/lowcarbon/v1/auth/user/auth")
    Observable<BaseResponse<Object>>openCarbon(@HeaderMap Map<String, String> headers,@Body String params);

    /**
     *        看是否开通碳币
     *       */
    @GET()
    Observable<BaseResponse<Boolean>>getCarbonExist(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     *        获取用户碳币余额
     *       */
    @POST()
    Observable<BaseResponse<AccountResponse.AccountDetailBean>>getCarbonTotal(@Url String url ,@HeaderMap Map<String, String> headers, @Body String params);
}
