/*
 * Builds home-page requests as JSON bodies with common headers and sends them through a Retrofit
 * service looked up by a strategy key. Each returns an Observable that makes the call on the IO
 * scheduler and delivers results on the Android main thread.
 */
package com.torderix.metro.homepage.common.api;

import com.torderix.metro.homepage.common.api.entity.NoticeResult;
import com.torderix.metro.homepage.common.api.entity.TripResult;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HomePageApi extends BaseApi {

    /**
     * The service is looked up by this key on every request, so a setStrategyKey call affects all
     * requests made after it.
     */
    private static String strategyKey = "MSXLocal";

    public static void setStrategyKey(String strategyKey) {
        HomePageApi.strategyKey = strategyKey;
    }

    private static HomePageService getService() {
        return getService(strategyKey, HomePageService.class);
    }

    public static Observable<BaseResponse<NoticeResult>> getAnnouncement() {
        Map<String, String> params = new HashMap<>();
        // The announcement request carries a body built from an empty map.
        String requestBody = strMapToJson(params);
        Map<String, String> header = getHeaderMap(null);
        return getService().getAnnouncement(header, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<TripResult>> getUserTrip(String userId) {
        Map<String, Object> params = new HashMap<>();
        // The user id is sent under the JSON key user_id.
        params.put("user_id", userId);
        String requestBody = mapToJson(params);
        Map<String, String> header = getHeaderMap(null);
        return getService().getUserTrip(header, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
