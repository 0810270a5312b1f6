/*
 * Builds the request for the opened cities and city apps through the gateway service and returns
 * it as an Observable that subscribes on the io scheduler.
 */
package com.torderix.metro.city.api;

import com.torderix.metro.city.entity.SupportCityResult;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 城市接口: the opened cities and the city apps, from the gateway.
 */
public class CityApi extends BaseApi {

    private static final String STRATEGY_KEY = "Gateway";

    public static Observable<BaseResponse<SupportCityResult>> getSupportCitiesByBas() {
        // Sends an empty header map, and the JSON made from an empty parameter map as the body.
        return getService(STRATEGY_KEY, CityService.class)
                .getSupportCities(new HashMap<String, String>(), strMapToJson(new HashMap<String, String>()))
                .subscribeOn(Schedulers.io());
    }
}
