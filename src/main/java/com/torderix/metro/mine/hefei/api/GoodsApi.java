/*
 * Builds the network calls for the points and carbon-coin account features. Each public method
 * builds its request as either a Gson-serialised map sent as the body or a full URL carrying query
 * parameters. It takes headers from getHeaderMap(null) and hands both to one of two HomeService
 * instances from the suzhou package, resolved through BaseApi.getService under different strategy
 * keys. Every returned Observable runs on the IO scheduler and delivers on the Android main
 * thread, and the request is only sent once a caller subscribes.
 */
package com.torderix.metro.mine.hefei.api;

import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.mine.hefei.utils.Finals;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GoodsApi extends BaseApi {


    /**
     * Resolved under the suzhou strategy key; used by the two calls that pass no URL of their own.
     */
    private static com.torderix.metro.mine.suzhou.api.HomeService getHomeService() {
        return getService(Finals.KEY_STRATEGY_SUZHOU, com.torderix.metro.mine.suzhou.api.HomeService.class);
    }

    /**
     * Resolved under the "MSXLocal" key; the calls using it supply a complete URL built from the
     * ad manager's domain.
     */
    private static com.torderix.metro.mine.suzhou.api.HomeService getWayService() {
        return getService("MSXLocal", com.torderix.metro.mine.suzhou.api.HomeService.class);
    }

    /**
     * 这个接口返回的是 积分与金额
     */
    public static Observable<BaseResponse<AccountResponse>> getPointSendAndCarBen() {
        //封装参数
        HashMap hashMap = new HashMap();
        // The empty map serialises to "{}", so the endpoint receives an empty JSON object.
        Gson gson = new Gson();
        String params = gson.toJson(hashMap);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().getPointSendAndCarBen(headerMap, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     *  开通碳币
     */
    public static Observable<BaseResponse<Object>>openCarbon(String mobile, String appId,
                                                             String userId, int cityId){
        // A raw Map lets the int cityId go in unconverted; Gson writes it as a JSON number while
        // the other three values stay strings.
        Map hashMap = new HashMap();
        hashMap.put("mobile",mobile);
        hashMap.put("appId",appId);
        hashMap.put("userId",userId);
        hashMap.put("cityId",cityId );
        Gson gson = new Gson();
        String params = gson.toJson(hashMap);
        Map<String, String> headerMap = getHeaderMap(null);
        return getHomeService().openCarbon(headerMap, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *  看是否开通碳币
     */
    public static Observable<BaseResponse<Boolean>>getCarbonExist(){
        String userId = UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo().getUserId();
        Map<String, String> headerMap = getHeaderMap(null);
        // The domain is joined to the path directly, so it must end with a slash; e.g. user 42 in
        // city 7 gives domain + "bas/.../exist?userId=42&cityId=7".
        String url=TorderixAdManager.getInstance().getDomain()+"bas/lowcarbon/api/lowcarbon/v1/auth/user/exist?userId="+userId+"&cityId="+CityManager.getCurrCityId();
        return getWayService().getCarbonExist(headerMap,url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     *        获取用户碳币余额
     *       */
    public static Observable<BaseResponse<AccountResponse.AccountDetailBean>> getCarbonTotal(){
        String userId = UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo().getUserId();
        Map hashMap = new HashMap();
        hashMap.put("user_type","1");
        hashMap.put("user_id",userId);
        hashMap.put("city_id",CityManager.getCurrCityId());
        Gson gson = new Gson();
        String params = gson.toJson(hashMap);
        Map<String, String> headerMap = getHeaderMap(null);
        String url=TorderixAdManager.getInstance().getDomain()+"api/points/busi/points/v1/query-points-total";
        return getWayService().getCarbonTotal(url, headerMap, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
