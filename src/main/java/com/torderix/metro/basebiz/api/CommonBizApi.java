/*
 * Client for the older user, token, route and parameter endpoints. Every public method follows the
 * same path: it puts string parameters in a map, turns them into a JSON body with strMapToJson,
 * takes the common headers from getHeaderMap(null), and calls the Retrofit service resolved for
 * the current strategy key. onMain then moves the request to the io scheduler and delivers results
 * on the main thread. strategyKey is static and shared by all calls, so setStrategyKey changes
 * which service every later call uses.
 */
package com.torderix.metro.basebiz.api;

import android.content.Context;

import com.torderix.metro.basebiz.api.entity.DynamicParamsResult;
import com.torderix.metro.basebiz.api.entity.LoginResultInfo;
import com.torderix.metro.basebiz.api.entity.RefreshUserResultInfo;
import com.torderix.metro.basebiz.api.entity.RouteResult;
import com.torderix.metro.basebiz.api.entity.UserTokenResult;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用业务接口（旧版 MSX 接口）：用户信息、token、路由配置、动态参数、指纹登录/绑定。
 * JSON 请求体，公共请求头，io 线程请求，主线程回调。
 */
@SuppressWarnings("rawtypes")
public class CommonBizApi extends BaseApi {

    /**
     * Read anew on each call through getCommonBizService, so a change only affects Observables
     * built afterwards.
     */
    private static String strategyKey = "MSXLocal";

    public static void setStrategyKey(String strategyKey) {
        CommonBizApi.strategyKey = strategyKey;
    }

    private static CommonBizService getCommonBizService() {
        return getService(strategyKey, CommonBizService.class);
    }

    private static <T> Observable<T> onMain(Observable<T> observable) {
        // subscribeOn(io) runs the network call off the main thread; observeOn(mainThread) lets
        // subscribers update views directly in onNext and onError.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<RefreshUserResultInfo>> refreshUserInfo(String userId, String deviceToken) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceToken", deviceToken);
        return onMain(getCommonBizService().refreshUserInfo(getHeaderMap(null), strMapToJson(params)));
    }

    public static Observable<BaseResponse<UserTokenResult>> refreshUserToken() {
        // An empty map is still serialized, so the endpoint gets a JSON body with no fields.
        return onMain(getCommonBizService().refreshUserToken(getHeaderMap(null), strMapToJson(new HashMap<>())));
    }

    public static Observable<BaseResponse> doLogout(String userId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        Map<String, String> headers = getHeaderMap(null);
        // The token is put after the common headers are built, so it replaces any "token" entry
        // getHeaderMap already supplied.
        headers.put("token", token);
        return onMain(getCommonBizService().logout(headers, strMapToJson(params)));
    }

    public static Observable<BaseResponse> modifyUserInfo(Map<String, String> params) {
        // A null map is sent as an empty JSON object instead of being passed to strMapToJson.
        return onMain(getCommonBizService().modifyUserInfo(getHeaderMap(null), strMapToJson(params == null ? new HashMap<>() : params)));
    }

    public static Observable<BaseResponse<LoginResultInfo>> loginByFingerPrint(String mobile, String deviceId, String pushToken, String opTerminal) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", mobile);
        params.put("deviceId", deviceId);
        params.put("pushToken", pushToken);
        params.put("opTerminal", opTerminal);
        return onMain(getCommonBizService().loginByFingerPrint(getHeaderMap(null), strMapToJson(params)));
    }

    public static Observable<BaseResponse> bindFingerPrint(String userId, String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        return onMain(getCommonBizService().bindFingerPrint(getHeaderMap(null), strMapToJson(params)));
    }

    /**
     * 路由文件配置：按包名与版本号查询
     */
    public static Observable<BaseResponse<RouteResult>> getRouteConfiguration(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        // The integer version code is turned into a string, e.g. 120 becomes "120".
        // getDynamicParams instead sends CommonUtil.getVersion under the same "version" key.
        params.put("version", CommonUtil.getVersionCode(context) + "");
        return onMain(getCommonBizService().getRouteConfiguration(getHeaderMap(null), strMapToJson(params)));
    }

    public static Observable<BaseResponse<DynamicParamsResult>> getDynamicParams(Context context, String deviceToken, String cityId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("cityId", cityId);
        params.put("version", CommonUtil.getVersion(context));
        return onMain(getCommonBizService().getDynamicParams(getHeaderMap(null), strMapToJson(params)));
    }
}
