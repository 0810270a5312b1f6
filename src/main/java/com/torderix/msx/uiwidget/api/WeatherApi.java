/*
 * Builds weather requests for three backends through the WeatherService Retrofit interface. The
 * first two resolve the service via a static strategy key, which starts as "Mock" and can be
 * swapped with setStrategyKey. The gateway call always uses the "Gateway" strategy. Each returned
 * Observable subscribes on the IO scheduler and delivers on the Android main thread, so
 * subscribers can update UI directly.
 */
package com.torderix.msx.uiwidget.api;

import android.text.TextUtils;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.msx.uiwidget.api.response.BaiduWeatherResponse;
import com.torderix.msx.uiwidget.api.response.BwtWeatherResponse;
import com.torderix.msx.uiwidget.api.response.WeatherResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WeatherApi extends BaseApi {

    /**
     * Shared by every caller: a change affects all later getWeather and getWeatherBaidu calls made
     * anywhere in the process.
     */
    private static String strategyKey = "Mock";

    public static void setStrategyKey(String strategyKey) {
        WeatherApi.strategyKey = strategyKey;
    }

    private static WeatherService getService() {
        return getService(strategyKey, WeatherService.class);
    }

    public static Observable<WeatherResponse> getWeather(String key, String city) {
        Map<String, String> parameters = new HashMap<>();
        // A four-character code is padded to six, so "5101" becomes "510100". Codes of any other
        // length, including six-digit ones, and empty ones are sent unchanged.
        if (!TextUtils.isEmpty(city) && city.length() == 4) {
            city += "00";   // 城市行政编码长度为6位，故此处的处理是：如果有传入的城市编码长度为4位，则再拼接上"00"组成6位，然后再执行网络请求。
        }
        parameters.put("city", city);
        parameters.put("key", key);
        parameters.put("extesions", "base");
        parameters.put("output", "JSON");

        // Nothing is sent until the returned Observable is subscribed to.
        return getService()
                .getWeatherInfo(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaiduWeatherResponse> getWeatherBaidu(String ak, String district_id, String mcode) {
        Map<String, String> parameters = new HashMap<>();
        if (!TextUtils.isEmpty(district_id) && district_id.length() == 4) {
            // Uses the same padding rule as getWeather, but without the Chongqing mapping that
            // transformBaiduCity adds.
            district_id += "00";   // 城市行政编码长度为6位，故此处的处理是：如果有传入的城市编码长度为4位，则再拼接上"00"组成6位，然后再执行网络请求。
        }
        parameters.put("district_id", district_id);
        parameters.put("ak", ak);
        parameters.put("mcode", mcode);
        parameters.put("data_type", "all");
        return getService()
                .getWeatherInfoBaidu(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<BwtWeatherResponse>> getWeatherBwt(String district_id) {
        Map<String, String> headerMaps = getHeaderMap(null);

        // Map 转 json
        Map<String, String> tempMap = new HashMap<>();
        // Unlike the other two methods, this one normalises through transformBaiduCity, so for
        // example "5000" becomes "500000" and then "500100".
        tempMap.put("district_id", transformBaiduCity(district_id));   //传入城市的code值，查询对应的天气数据
        // The district is sent as a JSON string body built from this one-entry map, not as query
        // parameters.
        String baseRequest = strMapToJson(tempMap);

        return getService("Gateway", WeatherService.class)
                .getWeatherInfoBwt(headerMaps, baseRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 转换百度识别的城市code
     */
    public static String transformBaiduCity(String district_id) {
        // Null or empty input is returned as is.
        if (!TextUtils.isEmpty(district_id)) {
            if (district_id.length() == 4) {
                district_id += "00";   // 城市行政编码长度为6位，故此处的处理是：如果有传入的城市编码长度为4位，则再拼接上"00"组成6位，然后再执行网络请求。
            }

            // This check runs after padding, so both "5000" and "500000" end up as "500100".
            if (district_id.equals("500000")) {
                district_id = "500100";  //重庆的编码转换
            }
        }
        return district_id;
    }
}
