/*
 * Retrofit interface for the station-list endpoint. Headers come from a map, and the body is a
 * prebuilt JSON string. It is package-private, so only StationsApi reaches it.
 */
package com.torderix.sstation.api;

import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.sstation.entity.StationBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

interface StationsService {

    /**
     * 服务门店列表
     */
    @POST("bas/others/v1/smartStation/queryStationsLines")
    Observable<BaseResponse<StationBean>> queryStationLines(@HeaderMap Map<String, String> headerMap, @Body String paramJson);

}
