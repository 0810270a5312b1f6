/*
 * Declares the Retrofit endpoints that MineApi calls. Every method is a POST that takes a header
 * map and an already serialised JSON string as the body, and returns an Observable of
 * BaseResponse. Most methods use fixed relative paths, while the two coupon methods receive their
 * whole address as an argument.
 */
package com.torderix.metro.mine.common.api;

import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MineService {

    @POST("app/suggestion/getUpToken")
    Observable<BaseResponse<QiniuTokenResult>> getUptoken(@HeaderMap Map<String, String> headers,
                                                          @Body String requestBody);

    @POST("app/suggestion/newSuggestion")
    Observable<BaseResponse> submit(@HeaderMap Map<String, String> headers, @Body String requestBody);

    /**
     * 查询账户信息
     */
    @POST("app/account/getAccountInfo")
    Observable<BaseResponse<AccountResult>> getAccountInfo(@HeaderMap Map<String, String> headers,
                                                           @Body String requestBody);

    /**
     * 查询账户列表
     */
    @POST("app/account/getBalanceAccountList")
    Observable<BaseResponse<BalanceAccountResult>> queryBalanceAccounts(@HeaderMap Map<String, String> headers,
                                                                        @Body String requestBody);

    /**
     * 查询账户详情信息
     */
    @POST("app/account/queryBalanceAccountDetail")
    Observable<BaseResponse<BalanceResult>> queryBalance(@HeaderMap Map<String, String> headers,
                                                         @Body String requestBody);

    /**
     * 查询指定账户明细列表信息
     */
    @POST("app/account/queryBalanceAccountRemindInfo")
    Observable<BaseResponse<BalanceResult>> queryBalanceRemindInfo(@HeaderMap Map<String, String> headers,
                                                                   @Body String requestBody);


    @POST
    Observable<BaseResponse<Integer>> queryActivedCount(@Url String url, @HeaderMap Map<String, String> headers,
                                                        @Body String requestBody);


    /**
     * Same as queryActivedCount, but the body is read as CounponStatistics.
     */
    @POST
    Observable<BaseResponse<CounponStatistics>> ifHasNewCard(@Url String url, @HeaderMap Map<String, String> headers,
                                                             @Body String requestBody);


}
