/*
 * Retrofit interface with one POST per legacy user operation. Each method takes a header map and a
 * JSON string body built by UserApi and returns an RxJava Observable of the typed BaseResponse.
 * The paths are relative, so the base URL comes from how BaseApi.getService builds the interface.
 */
package com.torderix.metro.usermanager.api;

import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.usermanager.entity.AuthLoginResult;
import com.torderix.metro.usermanager.entity.CheckCodeEntity;
import com.torderix.metro.usermanager.entity.LoginResultInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Legacy (app/user) user endpoints, used while LoginManager.isNewApi() is false.
 */
@SuppressWarnings("rawtypes")
public interface UserService {

    /**
     * Untyped BaseResponse, as for the other operations that have no result entity.
     */
    @POST("app/user/sendVerifyCode")
    Observable<BaseResponse> sendVerifyCode(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * Method and path names differ here: checkCode posts to checkVerifyCode.
     */
    @POST("app/user/checkVerifyCode")
    Observable<BaseResponse<CheckCodeEntity>> checkCode(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/loginByCode")
    Observable<BaseResponse<LoginResultInfo>> loginByCode(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/loginByPwd")
    Observable<BaseResponse<LoginResultInfo>> loginByPwd(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/modifyUserInfo")
    Observable<BaseResponse> modifyUserInfo(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/changePwd")
    Observable<BaseResponse> changePwd(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/initPwd")
    Observable<BaseResponse> initPwd(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * checkUserRealName posts to checkRealName and returns the same LoginResultInfo as the login
     * calls.
     */
    @POST("app/user/checkRealName")
    Observable<BaseResponse<LoginResultInfo>> checkUserRealName(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * The result is a bare Boolean inside BaseResponse.
     */
    @POST("app/user/checkRegistration")
    Observable<BaseResponse<Boolean>> checkRegistration(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("app/user/authThirdLogin")
    Observable<BaseResponse<AuthLoginResult>> authThirdLogin(@HeaderMap Map<String, String> headers, @Body String body);
}
