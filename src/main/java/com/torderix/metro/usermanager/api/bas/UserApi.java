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

    private static Map<String, String> headers() {
        return getHeaderMap(null);
    }

    private static String withDevice(Map<String, Object> args, DeviceInfo deviceInfo) {
        args.put("device_info", deviceInfo == null ? null : GSON.toJson(deviceInfo));
        return GSON.toJson(args);
    }

    public static Observable<BaseResponse<RegisteEntity>> doRegister(String mobile, String password, String smsToken,
                                                                    DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("password", password);
        args.put("sms_token", smsToken);
        return onMain(getService().register(headers(), withDevice(args, deviceInfo)));
    }

    public static Observable<BaseResponse<LoginEntity>> doLoginByPwd(String mobile, String password, DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("password", password);
        return onMain(getService().loginByPwd(headers(), withDevice(args, deviceInfo)));
    }

    /**
     * 找回密码
     */
    public static Observable<BaseResponse> initPwd(String mobile, String smsToken, String password) {
        Map<String, String> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("sms_token", smsToken);
        args.put("password", password);
        return onMain(getService().initPwd(headers(), strMapToJson(args)));
    }

    /**
     * 修改登录密码
     */
    public static Observable<BaseResponse> changePwd(String mobile, String smsToken, String password) {
        Map<String, String> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("sms_token", smsToken);
        args.put("password", password);
        return onMain(getService().resetPwd(headers(), strMapToJson(args)));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> oneKeyLogin(String token, DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("access_token", token);
        return onMain(getService().oneKeyLogin(headers(), withDevice(args, deviceInfo)));
    }

    public static Observable<BaseResponse<LoginEntity>> doLoginByCode(String mobile, String code, DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("sms_code", code);
        return onMain(getService().loginByCode(headers(), withDevice(args, deviceInfo)));
    }

    /**
     * @param flag 短信业务类型
     */
    public static Observable<BaseResponse> sendVerifyCode(String mobile, String flag) {
        Map<String, String> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("sms_type", flag);
        return onMain(getService().sendCode(headers(), strMapToJson(args)));
    }

    public static Observable<BaseResponse<SmsTokenEntity>> checkCode(String flag, String mobile, String code) {
        Map<String, String> args = new HashMap<>();
        args.put("sms_type", flag);
        args.put("mobile_phone", mobile);
        args.put("sms_code", code);
        return onMain(getService().checkCode(headers(), strMapToJson(args)));
    }

    /**
     * 用户状态：user_status 1 已注册
     */
    public static Observable<BaseResponse<UserStatusEntity>> checkUser(String mobile) {
        Map<String, String> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        return onMain(getService().checkUser(headers(), strMapToJson(args)));
    }

    /**
     * 登录后身份校验
     */
    public static Observable<BaseResponse<LoginEntity>> checkUserIdentity(String unionId, String code, DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("union_id", unionId);
        args.put("check_code", code);
        return onMain(getService().checkUserIdentity(headers(), withDevice(args, deviceInfo)));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> faceAuthLogin(String token, String userId, DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("auth_token", token);
        args.put("user_id", userId);
        return onMain(getService().faceAuthLogin(headers(), withDevice(args, deviceInfo)));
    }

    public static Observable<BaseResponse<AuthRequestUrlEntity>> authRequestUrl(String openType) {
        Map<String, String> args = new HashMap<>();
        args.put("open_type", openType);
        return onMain(getService().authRequestUrl(headers(), strMapToJson(args)));
    }

    public static Observable<BaseResponse<ThirdLoginEntity>> thirdLogin(String token, String openType, String openId,
                                                                       DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("auth_code", token);
        args.put("open_type", openType);
        args.put("open_id", openId);
        return onMain(getService().thirdLogin(headers(), withDevice(args, deviceInfo)));
    }

    public static Observable<BaseResponse> modifyUserPhone(String mobile, String code) {
        Map<String, String> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("sms_code", code);
        return onMain(getService().modifyUserPhone(headers(), strMapToJson(args)));
    }

    public static Observable<BaseResponse<CheckPhoneThirdBindEntity>> checkPhoneThirdBind(String mobile, String openType) {
        Map<String, String> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        args.put("open_type", openType);
        return onMain(getService().checkPhoneThirdBind(headers(), strMapToJson(args)));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> thirdBindPhone(String smsToken, String mobile,
                                                                                  String openType, String openId,
                                                                                  DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("sms_token", smsToken);
        args.put("mobile_phone", mobile);
        args.put("open_type", openType);
        args.put("open_id", openId);
        return onMain(getService().thirdBindPhone(headers(), withDevice(args, deviceInfo)));
    }

    public static Observable<BaseResponse<ThirdBindAndLoginEntity>> thirdBindAndLogin(String smsToken, String mobile,
                                                                                     String openType, String openId,
                                                                                     DeviceInfo deviceInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("sms_token", smsToken);
        args.put("mobile_phone", mobile);
        args.put("open_type", openType);
        args.put("open_id", openId);
        return onMain(getService().thirdBindAndLogin(headers(), withDevice(args, deviceInfo)));
    }

    /**
     * 绿色账号授权
     */
    public static Observable<BaseResponse> carbonAuthorize(String mobile) {
        Map<String, String> args = new HashMap<>();
        args.put("mobile_phone", mobile);
        return onMain(getService().carbonAuthorize(headers(), strMapToJson(args)));
    }
}
