/*
 * Builds request bodies for the app/user endpoints of UserService and returns their Observables
 * for the caller to subscribe to. Each call puts its fields in a map with camelCase keys and
 * serialises it to JSON: strMapToJson for string-only maps, GSON when a DeviceEntity object is
 * included. It attaches the common headers from getHeaderMap, runs the request on the io scheduler
 * and delivers results on the Android main thread. As with Retrofit's RxJava calls in general,
 * nothing is sent until the returned Observable is subscribed.
 */
package com.torderix.metro.usermanager.api;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.usermanager.entity.AuthLoginResult;
import com.torderix.metro.usermanager.entity.CheckCodeEntity;
import com.torderix.metro.usermanager.entity.DeviceEntity;
import com.torderix.metro.usermanager.entity.LoginResultInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Legacy user calls (LoginManager.isNewApi() false): JSON bodies, the common headers, io
 * scheduler, results on the main thread.
 */
@SuppressWarnings("rawtypes")
public class UserApi extends BaseApi {

    /**
     * Key passed to BaseApi.getService to choose which configured service these calls go to; the
     * gateway variant uses "Gateway" instead.
     */
    private static final String strategyKey = "MSXLocal";

    private static UserService getService() {
        return BaseApi.getService(strategyKey, UserService.class);
    }

    /**
     * subscribeOn moves the request onto an io thread and observeOn brings every result and error
     * back to the main thread, so subscribers can update views directly.
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param flag 短信业务类型
     */
    public static Observable<BaseResponse> sendVerifyCode(String userId, String mobile, String flag, String extra) {
        Map<String, String> args = new HashMap<>();
        args.put("userId", userId);
        args.put("mobilePhone", mobile);
        args.put("flag", flag);
        args.put("extra", extra);
        // All calls in the class take their common headers from getHeaderMap(null).
        return onMain(getService().sendVerifyCode(getHeaderMap(null), strMapToJson(args)));
    }

    public static Observable<BaseResponse<CheckCodeEntity>> checkCode(String userId, String flag, String mobile, String code) {
        Map<String, String> args = new HashMap<>();
        args.put("userId", userId);
        args.put("flag", flag);
        args.put("mobilePhone", mobile);
        args.put("code", code);
        return onMain(getService().checkCode(getHeaderMap(null), strMapToJson(args)));
    }

    public static Observable<BaseResponse<LoginResultInfo>> doLoginByCode(String mobile, String code, DeviceEntity device) {
        Map<String, Object> args = new HashMap<>();
        args.put("mobilePhone", mobile);
        args.put("code", code);
        // The device is a nested object, so the map holds Object values and goes through GSON
        // rather than strMapToJson.
        args.put("device", device);
        return onMain(getService().loginByCode(getHeaderMap(null), GSON.toJson(args)));
    }

    public static Observable<BaseResponse<LoginResultInfo>> doLoginByPwd(String mobile, String password, DeviceEntity device) {
        Map<String, Object> args = new HashMap<>();
        args.put("mobilePhone", mobile);
        args.put("password", password);
        args.put("device", device);
        return onMain(getService().loginByPwd(getHeaderMap(null), GSON.toJson(args)));
    }

    public static Observable<BaseResponse> modifyUserInfo(Map<String, String> param) {
        // The caller's map is sent as it is, so its keys become the JSON field names of the
        // update.
        return onMain(getService().modifyUserInfo(getHeaderMap(null), strMapToJson(param)));
    }

    /**
     * 修改/重置密码：authId 来自短信校验
     */
    public static Observable<BaseResponse> changePwd(String mobile, String password, String code, String authId) {
        Map<String, String> args = new HashMap<>();
        args.put("mobilePhone", mobile);
        args.put("password", password);
        args.put("code", code);
        args.put("authId", authId);
        return onMain(getService().changePwd(getHeaderMap(null), strMapToJson(args)));
    }

    /**
     * 设置初始密码（已登录用户）
     */
    public static Observable<BaseResponse> initPwd(String mobile, String password) {
        Map<String, String> args = new HashMap<>();
        args.put("mobilePhone", mobile);
        args.put("password", password);
        return onMain(getService().initPwd(getHeaderMap(null), strMapToJson(args)));
    }

    /**
     * 登录后身份校验（验证码）
     */
    public Observable<BaseResponse<LoginResultInfo>> checkUserRealName(String mobile, String code, String userId) {
        Map<String, String> args = new HashMap<>();
        args.put("mobilePhone", mobile);
        args.put("code", code);
        args.put("userId", userId);
        // Same string-only body as the other calls: mobile, code and user id under camelCase keys.
        return onMain(getService().checkUserRealName(getHeaderMap(null), strMapToJson(args)));
    }

    /**
     * 授权登录（token 来自合作方应用）
     */
    public static Observable<BaseResponse<AuthLoginResult>> authThirdLogin(DeviceEntity device, String token) {
        Map<String, Object> args = new HashMap<>();
        args.put("token", token);
        args.put("device", device);
        // As in the login calls, token and device are serialised together by GSON so the device
        // keeps its object structure in the body.
        return onMain(getService().authThirdLogin(getHeaderMap(null), GSON.toJson(args)));
    }

    /**
     * 手机号是否已注册
     */
    public static Observable<BaseResponse<Boolean>> checkRegistration(String mobile) {
        Map<String, String> args = new HashMap<>();
        args.put("mobilePhone", mobile);
        // The only field sent is mobilePhone; the answer comes back as a Boolean result.
        return onMain(getService().checkRegistration(getHeaderMap(null), strMapToJson(args)));
    }
}
