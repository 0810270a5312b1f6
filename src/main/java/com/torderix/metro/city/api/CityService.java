/*
 * Retrofit declaration of the city-list call: a POST to bas/dict/v1/query-support-city with
 * headers from a map and a JSON string body, answered as a BaseResponse of SupportCityResult.
 */
package com.torderix.metro.city.api;

import com.torderix.metro.city.entity.SupportCityResult;
import com.torderix.metro.sharedata.model.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CityService {

    @POST("bas/dict/v1/query-support-city")
    Observable<BaseResponse<SupportCityResult>> getSupportCities(@HeaderMap Map<String, String> headers, @Body String jsonBody);
}
