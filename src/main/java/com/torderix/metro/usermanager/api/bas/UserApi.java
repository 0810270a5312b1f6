/*
 * Builds gateway requests for registration, password, SMS-code, one-key, face and third-party
 * login, password set and reset, phone change and third-party binding, and returns Observables
 * that deliver on the main thread. Each method gathers its fields with args, which pairs
 * alternating strings into a map with snake_case keys. Login and bind calls pass that map through
 * withDevice, which adds the device as a JSON string; the rest serialise it with GSON directly.
 * Requests carry the common headers and go to the same-package UserService under the "Gateway"
 * strategy key.
 */
package com.torderix.metro.usermanager.api.bas;

import com.torderix.metro.basebiz.api.entity.bas.UserStatusEntity;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.usermanager.entity.bas.AuthRequestUrlEntity;
import com.torderix.metro.usermanager.entity.bas.CheckPhoneThirdBindEntity;
import com.torderix.metro.usermanager.entity.bas.DeviceInfo;
import com.torderix.metro.usermanager.entity.bas.LoginEntity;
import com.torderix.metro.usermanager.entity.bas.RegisteEntity;
import com.torderix.metro.usermanager.entity.bas.SmsTokenEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdBindAndLoginEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdLoginEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Gateway (bas) user calls over UserService: JSON bodies with snake_case keys, the common headers,
 * io scheduler, results on the main thread.
 */
@SuppressWarnings("rawtypes")
public class UserApi extends BaseApi {

    private static final String strategyKey = "Gateway";

    private static UserService getService() {
        return BaseApi.getService(strategyKey, UserService.class);
    }

    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every call takes its headers from here, and all of them pass null to getHeaderMap.
     */
    private static Map<String, String> headers() {
        return getHeaderMap(null);
    }

    /** The request's fields from key, value pairs. */
    private static Map<String, Object> args(String... keysAndValues) {
        // keysAndValues must alternate key and value, and an odd count makes the last read run
        // past the array end. For example, args("mobile_phone", m, "password", p) gives
        // {mobile_phone=m, password=p}; a repeated key keeps the later value.
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }

    private static String withDevice(Map<String, Object> args, DeviceInfo deviceInfo) {
        // device_info is put as a JSON string nested inside the JSON body rather than as an
        // object, so it reaches the server as escaped text; a null device is put as a null value.
        args.put("device_info", deviceInfo == null ? null : GSON.toJson(deviceInfo));
        return GSON.toJson(args);
    }

    public static Observable<BaseResponse<RegisteEntity>> doRegister(String mobile, String password, String smsToken,
                                                                    DeviceInfo deviceInfo) {
        // register, initPwd, changePwd and both bind calls take an smsToken rather than the raw
        // code.
        return onMain(getService().register(headers(),
                withDevice(args("mobile_phone", mobile, "password", password, "sms_token", smsToken), deviceInfo)));
    }

    public static Observable<BaseResponse<LoginEntity>> doLoginByPwd(String mobile, String password, DeviceInfo deviceInfo) {
        return onMain(getService().loginByPwd(headers(),
                withDevice(args("mobile_phone", mobile, "password", password), deviceInfo)));
    }

    /**
     * 找回密码
     */
    public static Observable<BaseResponse> initPwd(String mobile, String smsToken, String password) {
        // initPwd and changePwd send the same three fields; only the endpoint differs, and
        // changePwd posts to resetPwd.
        return onMain(getService().initPwd(headers(),
                GSON.toJson(args("mobile_phone", mobile, "sms_token", smsToken, "password", password))));
    }

    /**
     * 修改登录密码
     */
    public static Observable<BaseResponse> changePwd(String mobile, String smsToken, String password) {
        return onMain(getService().resetPwd(headers(),
                GSON.toJson(args("mobile_phone", mobile, "sms_token", smsToken, "password", password))));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> oneKeyLogin(String token, DeviceInfo deviceInfo) {
        // The token's field name depends on the flow: access_token here, auth_token for face
        // login, auth_code for third-party login.
        return onMain(getService().oneKeyLogin(headers(), withDevice(args("access_token", token), deviceInfo)));
    }

    public static Observable<BaseResponse<LoginEntity>> doLoginByCode(String mobile, String code, DeviceInfo deviceInfo) {
        // The code is sent as sms_code here and in modifyUserPhone, but as check_code in
        // checkUserIdentity.
        return onMain(getService().loginByCode(headers(),
                withDevice(args("mobile_phone", mobile, "sms_code", code), deviceInfo)));
    }

    /**
     * @param flag 短信业务类型
     */
    public static Observable<BaseResponse> sendVerifyCode(String mobile, String flag) {
        // Unlike the legacy sendVerifyCode, no user id or extra field is sent; flag goes out as
        // sms_type.
        return onMain(getService().sendCode(headers(), GSON.toJson(args("mobile_phone", mobile, "sms_type", flag))));
    }

    public static Observable<BaseResponse<SmsTokenEntity>> checkCode(String flag, String mobile, String code) {
        // The result type is SmsTokenEntity, and the register, password and bind calls each take
        // an smsToken argument.
        return onMain(getService().checkCode(headers(),
                GSON.toJson(args("sms_type", flag, "mobile_phone", mobile, "sms_code", code))));
    }

    /**
     * 用户状态：user_status 1 已注册
     */
    public static Observable<BaseResponse<UserStatusEntity>> checkUser(String mobile) {
        return onMain(getService().checkUser(headers(), GSON.toJson(args("mobile_phone", mobile))));
    }

    /**
     * 登录后身份校验
     */
    public static Observable<BaseResponse<LoginEntity>> checkUserIdentity(String unionId, String code, DeviceInfo deviceInfo) {
        // Identifies the user by union_id rather than by phone, and attaches the device.
        return onMain(getService().checkUserIdentity(headers(),
                withDevice(args("union_id", unionId, "check_code", code), deviceInfo)));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> faceAuthLogin(String token, String userId, DeviceInfo deviceInfo) {
        return onMain(getService().faceAuthLogin(headers(),
                withDevice(args("auth_token", token, "user_id", userId), deviceInfo)));
    }

    public static Observable<BaseResponse<AuthRequestUrlEntity>> authRequestUrl(String openType) {
        // Only open_type is sent; the answer is an AuthRequestUrlEntity.
        return onMain(getService().authRequestUrl(headers(), GSON.toJson(args("open_type", openType))));
    }

    public static Observable<BaseResponse<ThirdLoginEntity>> thirdLogin(String token, String openType, String openId,
                                                                       DeviceInfo deviceInfo) {
        // The token parameter is sent as auth_code, alongside the open type, open id and device.
        return onMain(getService().thirdLogin(headers(),
                withDevice(args("auth_code", token, "open_type", openType, "open_id", openId), deviceInfo)));
    }

    public static Observable<BaseResponse> modifyUserPhone(String mobile, String code) {
        return onMain(getService().modifyUserPhone(headers(),
                GSON.toJson(args("mobile_phone", mobile, "sms_code", code))));
    }

    public static Observable<BaseResponse<CheckPhoneThirdBindEntity>> checkPhoneThirdBind(String mobile, String openType) {
        return onMain(getService().checkPhoneThirdBind(headers(),
                GSON.toJson(args("mobile_phone", mobile, "open_type", openType))));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> thirdBindPhone(String smsToken, String mobile,
                                                                                  String openType, String openId,
                                                                                  DeviceInfo deviceInfo) {
        return onMain(getService().thirdBindPhone(headers(),
                withDevice(args("sms_token", smsToken, "mobile_phone", mobile, "open_type", openType, "open_id", openId), deviceInfo)));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> thirdBindAndLogin(String smsToken, String mobile,
                                                                                     String openType, String openId,
                                                                                     DeviceInfo deviceInfo) {
        // Same body as thirdBindPhone; only the endpoint and the service method differ.
        return onMain(getService().thirdBindAndLogin(headers(),
                withDevice(args("sms_token", smsToken, "mobile_phone", mobile, "open_type", openType, "open_id", openId), deviceInfo)));
    }

    /**
     * 绿色账号授权
     */
    public static Observable<BaseResponse> carbonAuthorize(String mobile) {
        // Sends only mobile_phone, without a device or token.
        return onMain(getService().carbonAuthorize(headers(), GSON.toJson(args("mobile_phone", mobile))));
    }
}
