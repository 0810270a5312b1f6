/*
 * Fetches live weather for the CityManager city from the Gaode endpoint using the shared
 * sWeatherApiKey. The first entry of the lives list goes to the listener unchanged, and errors
 * give null.
 */
package com.torderix.msx.uiwidget.components.weather

import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.CityManager
import com.torderix.msx.uiwidget.api.WeatherApi

/**
 * 高德天气请求
 */
class GaodeWeatherRequest : IWeatherRequest {

    override fun request(listener: OnWeatherChangeListener) {
        val cityId = "" + CityManager.getCurrCityId()
        WeatherApi.getWeather(sWeatherApiKey, cityId)
            .subscribe(
                { gaodeWeatherResponse ->
                    if (gaodeWeatherResponse == null || !gaodeWeatherResponse.isSuccess
                        || gaodeWeatherResponse.lives == null || gaodeWeatherResponse.lives.size <= 0
                    ) {
                        // A missing reply, a reply that is not a success, or an empty or null
                        // lives list is rejected before indexing.
                        throw ApiException("")
                    }
                    // Only the first live entry is used, and any others are ignored.
                    listener.onWeatherChange(gaodeWeatherResponse.lives[0])
                }
            ) {
                listener.onWeatherChange(null)
            }
    }


    companion object {
        /**
         * 天气申请的请求Key
         */
        var sWeatherApiKey = "YOUR_GAODE_WEATHER_API_KEY"
    }
}
