package com.torderix.metro.usermanager.api.bas;

import com.torderix.metro.basebiz.api.entity.bas.UserStatusEntity;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.usermanager.entity.bas.AuthRequestUrlEntity;
import com.torderix.metro.usermanager.entity.bas.CheckPhoneThirdBindEntity;
import com.torderix.metro.usermanager.entity.bas.LoginEntity;
import com.torderix.metro.usermanager.entity.bas.RegisteEntity;
import com.torderix.metro.usermanager.entity.bas.SmsTokenEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdBindAndLoginEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdLoginEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

@SuppressWarnings("rawtypes")
public interface UserService {
    /**
     * 用户注册
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return RegisteEntity Observable
     */
    @POST("trip/user/v1/user-register")
    Observable<BaseResponse<RegisteEntity>> register(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 用户登录
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return LoginEntity Observable
     */
    @POST("trip/user/v1/login-by-password")
    Observable<BaseResponse<LoginEntity>> loginByPwd(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 找回密码
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return Observable
     */
    @POST("trip/user/v1/find-password")
    Observable<BaseResponse> initPwd(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 重设登录密码
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return Observable
     */
    @POST("trip/user/v1/modify-password")
    Observable<BaseResponse> resetPwd(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 免密登录
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return ThirdBindAndLoginEntity Observable
     */
    @POST("trip/user/v1/easy/login")
    Observable<BaseResponse<ThirdBindAndLoginEntity>> oneKeyLogin(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 短信验证码登录
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return LoginEntity Observable
     */
    @POST("trip/user/v1/login-by-sms-code")
    Observable<BaseResponse<LoginEntity>> loginByCode(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 短信发送
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return Observable
     */
    @POST("bas/mc/v1/send-sms-code")
    Observable<BaseResponse> sendCode(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 检查验证码
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return SmsTokenEntity Observable
     */
    @POST("bas/mc/v1/check-sms-code")
    Observable<BaseResponse<SmsTokenEntity>> checkCode(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 用户校验
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return UserStatusEntity Observable
     */
    @POST("trip/user/v1/user-check")
    Observable<BaseResponse<UserStatusEntity>> checkUser(@HeaderMap Map<String, String> headers, @Body String body);


    /**
     * 校验账号身份证或者手机号
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return LoginEntity Observable
     */
    @POST("trip/user/v1/user-identity-check")
    Observable<BaseResponse<LoginEntity>> checkUserIdentity(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 检查验证码（v2）
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return SmsTokenEntity Observable
     */
    @POST("bas/mc/v2/check-sms-code")
    Observable<BaseResponse<SmsTokenEntity>> checkCodeV2(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 人脸识别-解绑并登录
     * 接口名称：人脸识别-解绑并登录； URL 路径：/bas/user/v1/auth-login POST
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return BaseResponse<ThirdBindAndLoginEntity> 返回登陆实体
     */
    @POST("bas/user/v1/auth-login")
    Observable<BaseResponse<ThirdBindAndLoginEntity>> faceAuthLogin(@HeaderMap Map<String, String> headers, @Body String body);


    /**
     * 授权URL地址获取
     * 接口名称：授权URL地址获取；URL路径：/trip/user/v1/third/auth-url POST
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return BaseResponse<AuthRequestUrlEntity> 返回地址链接
     */
    @POST("trip/user/v1/third/auth-url")
    Observable<BaseResponse<AuthRequestUrlEntity>> authRequestUrl(@HeaderMap Map<String, String> headers, @Body String body);


    /**
     * 第三方登录
     * 接口名称：第三方登录； URL 路径：/trip/user/v1/third/login POST
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return BaseResponse<ThirdLoginEntity> 返回登陆实体
     */
    @POST("trip/user/v1/third/login")
    Observable<BaseResponse<ThirdLoginEntity>> thirdLogin(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 用户手机号变更
     * 接口名称：用户手机号变更；URL路径：/trip/user/v1/modify-phone POST
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return BaseResponse
     */
    @POST("trip/user/v1/modify-phone")
    Observable<BaseResponse> modifyUserPhone(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 检查手机号是否已绑定三方
     * 接口名称：检查手机号是否已绑定三方； URL 路径：/trip/user/v1/third/check POST
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return BaseResponse<CheckPhoneThirdBindEntity> 返回三方绑定实体
     */
    @POST("trip/user/v1/third/check")
    Observable<BaseResponse<CheckPhoneThirdBindEntity>> checkPhoneThirdBind(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 手机号绑定三方
     * 接口名称：手机号绑定三方； URL 路径：/trip/user/v1/third-bind-phone POST
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return BaseResponse<ThirdBindAndLoginEntity>
     */
    @POST("trip/user/v1/third-bind-phone")
    Observable<BaseResponse<ThirdBindAndLoginEntity>> thirdBindPhone(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * 手机号绑定三方并登录
     * 接口名称：手机号绑定三方并登录 URL 路径：/trip/user/v1/third/login POST
     *
     * @param headers Map<String,String>
     * @param body    body
     * @return BaseResponse<ThirdBindAndLoginEntity>
     */
    @POST("trip/user/v1/third/login")
    Observable<BaseResponse<ThirdBindAndLoginEntity>> thirdBindAndLogin(@HeaderMap Map<String, String> headers, @Body String body);


    //-----------------------------------------------------------绿色账号授权-----------------------------------------

    /**
     * 绿色账号授权
     */
    @POST("bas/carbon/carbon/h5/account/authorize")
    Observable<BaseResponse> carbonAuthorize(@HeaderMap Map<String, String> headers, @Body String body);

}
