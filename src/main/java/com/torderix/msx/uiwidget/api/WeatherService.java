/*
 * Retrofit interface for the three weather calls made by WeatherApi. The two GET methods carry
 * absolute URLs, so they ignore the base URL of whichever strategy built the service and send
 * their parameter map as a query string. The POST uses a relative path resolved against the base
 * URL for the "Gateway" strategy, with headers from a map and a prebuilt JSON string as its body.
 */
package com.torderix.msx.uiwidget.api;

import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.msx.uiwidget.api.response.BaiduWeatherResponse;
import com.torderix.msx.uiwidget.api.response.BwtWeatherResponse;
import com.torderix.msx.uiwidget.api.response.WeatherResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface WeatherService {

    @GET("https://restapi.amap.com/v3/weather/weatherInfo")
    Observable<WeatherResponse> getWeatherInfo(@QueryMap Map<String, String> params);

    /**
     * encoded = true sends parameter values exactly as given, without percent-encoding, unlike
     * getWeatherInfo.
     */
    @GET("https://api.map.baidu.com/weather/v1/")
    Observable<BaiduWeatherResponse> getWeatherInfoBaidu(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * 获取天气情况
     */
    @POST("bas/others/v1/weather/get-weather")
    Observable<BaseResponse<BwtWeatherResponse>> getWeatherInfoBwt(@HeaderMap Map<String, String> headerParams,
                                                                   @Body String baseRequest);
}
