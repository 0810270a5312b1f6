/*
 * Retrofit declaration of the older endpoints. Each method POSTs to a path relative to the base
 * URL of the service that CommonBizApi resolves by strategy key. Headers are passed whole through
 * @HeaderMap, and the body is the JSON string that CommonBizApi has already built.
 */
package com.torderix.metro.basebiz.api;

import com.torderix.metro.basebiz.api.entity.DynamicParamsResult;
import com.torderix.metro.basebiz.api.entity.LoginResultInfo;
import com.torderix.metro.basebiz.api.entity.RefreshUserResultInfo;
import com.torderix.metro.basebiz.api.entity.RouteResult;
import com.torderix.metro.basebiz.api.entity.UserTokenResult;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 通用业务接口（旧版 MSX 接口）
 */
@SuppressWarnings("rawtypes")
public interface CommonBizService {

    @POST("app/user/refreshUserInfo")
    Observable<BaseResponse<RefreshUserResultInfo>> refreshUserInfo(@HeaderMap Map<String, String> headers, @Body String jsonBody);

    /**
     * Sends only the common headers and an empty JSON object, as CommonBizApi.refreshUserToken
     * builds it.
     */
    @POST("app/user/refreshToken")
    Observable<BaseResponse<UserTokenResult>> refreshUserToken(@HeaderMap Map<String, String> headers, @Body String jsonBody);

    /**
     * A raw BaseResponse is used because callers of logout, modifyUserInfo and bindFingerPrint get
     * no typed data back.
     */
    @POST("app/user/logout")
    Observable<BaseResponse> logout(@HeaderMap Map<String, String> headers, @Body String jsonBody);

    @POST("app/user/modifyUserInfo")
    Observable<BaseResponse> modifyUserInfo(@HeaderMap Map<String, String> headers, @Body String jsonBody);

    @POST("app/user/loginByFingerPrint")
    Observable<BaseResponse<LoginResultInfo>> loginByFingerPrint(@HeaderMap Map<String, String> headers, @Body String jsonBody);

    @POST("app/user/bindFingerPrint")
    Observable<BaseResponse> bindFingerPrint(@HeaderMap Map<String, String> headers, @Body String jsonBody);

    /**
     * Takes the package name and version code from CommonBizApi.getRouteConfiguration.
     */
    @POST("app/route/getRouteConfiguration")
    Observable<BaseResponse<RouteResult>> getRouteConfiguration(@HeaderMap Map<String, String> headers, @Body String jsonBody);

    @POST("app/config/getDynamicParams")
    Observable<BaseResponse<DynamicParamsResult>> getDynamicParams(@HeaderMap Map<String, String> headers, @Body String jsonBody);
}
