/*
 * Builds the requests behind the low-carbon account screens and hands them to HomeService as
 * RxJava Observables. Each method puts its parameters into a JSON body through mapToJson or into a
 * query string, and adds a header map with no AES key. It then calls one of two Retrofit services.
 * Calls through getHomeService use paths relative to the Business_LX strategy's base URL. Calls
 * through getWayService pass a full URL built from TorderixAdManager's domain. Every Observable is
 * subscribed on the IO scheduler and delivers its result on the Android main thread.
 */
package com.torderix.metro.mine.suzhou.api;

import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.network.HttpConstants;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GoodsApi extends BaseApi {
    /**
     * Service bound to the Business_LX strategy, for the endpoints that HomeService declares with
     * a relative path.
     */
    private static HomeService getHomeService() {
        return getService(HttpConstants.STRATEGY_KEY_LX_BUSINESS, HomeService.class);
    }

    private static HomeService getWayService() {
        return getService(HttpConstants.STRATEGY_KEY_LOCAL, HomeService.class);
    }

    public static Observable<BaseResponse<AccountResponse>> getPointSendAndCarBen() {
        // With no fields the map serialises to {}, so the server receives an empty JSON object.
        Map<String, Object> data = new HashMap<>();
        String realString = mapToJson(data);
        Map<String, String> headers = getHeaderMap(null);
        // Retrofit's Observable is cold, so no request is sent until the caller subscribes.
        return getHomeService().getPointSendAndCarBen(headers, realString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<BaseResponse<Object>> openCarbon(String mobile, String appId, String userId, int cityId) {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("appId", appId);
        data.put("userId", userId);
        data.put("cityId", cityId);
        String realString = mapToJson(data);
        Map<String, String> headers = getHeaderMap(null);
        return getHomeService().openCarbon(headers, realString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据用户id和当前城市查询是否已开通低碳账户
     */
    public static Observable<BaseResponse<Boolean>> getCarbonExist() {
        String uid = UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo().getUserId();

        Map<String, String> headers = getHeaderMap(null);
        // The path has no leading slash, so the domain must end with one; the user id and the
        // current city id are appended as raw query values.
        String url = TorderixAdManager.getInstance().getDomain() + "bas/lowcarbon/api/lowcarbon/v1/auth/user/exist"
                + "?userId=" + uid
                + "&cityId=" + CityManager.getCurrCityId();
        return getWayService().getCarbonExist(headers, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<AccountResponse.AccountDetailBean>> getCarbonTotal() {
        String uid = UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo().getUserId();

        Map<String, Object> params = new HashMap<>();
        // This body uses snake_case keys, unlike openCarbon, with user_type fixed to the string
        // "1" and city_id read at call time.
        params.put("user_type", "1");
        params.put("user_id", uid);
        params.put("city_id", CityManager.getCurrCityId());
        String realString = mapToJson(params);
        Map<String, String> headers = getHeaderMap(null);
        String url = TorderixAdManager.getInstance().getDomain() + "api/points/busi/points/v1/query-points-total";
        // This call also goes through @Url, so only the domain from TorderixAdManager decides the
        // host.
        return getWayService().getCarbonTotal(url, headers, realString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
