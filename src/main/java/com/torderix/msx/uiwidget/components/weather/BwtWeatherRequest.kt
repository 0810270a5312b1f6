/*
 * Fetches the current weather for the CityManager city from the app's own endpoint and copies
 * location and current conditions into a WeatherInfo for the listener. Results arrive through a
 * BaseApiResultConsumer, whose base handleResult runs first. Failures are logged and reported as
 * null.
 */
package com.torderix.msx.uiwidget.components.weather

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.msx.uiwidget.api.WeatherApi
import com.torderix.msx.uiwidget.api.response.BwtWeatherResponse
import com.torderix.msx.uiwidget.entity.WeatherInfo

/**
 * 自有接口天气请求
 */
class BwtWeatherRequest : IWeatherRequest {

    override fun request(listener: OnWeatherChangeListener) {
        WeatherApi.getWeatherBwt("${CityManager.getCurrCityId()}")
            .subscribe(object : BaseApiResultConsumer<BaseResponse<BwtWeatherResponse>>() {
                override fun handleResult(result: BaseResponse<BwtWeatherResponse>) {
                    // The base handling runs before any fields are read.
                    super.handleResult(result)
                    with(result.result) {
                        val weatherInfo = WeatherInfo()
                        weatherInfo.province = this.location.province
                        weatherInfo.city = this.location.city
                        // This source fills adcode from the location id, and it also sets humidity
                        // and reporttime.
                        weatherInfo.adcode = this.location.id
                        weatherInfo.weather = this.now.text
                        weatherInfo.temperature = "${this.now.temp}"
                        weatherInfo.winddirection = this.now.windDir.run {
                            // Drops the final character of a non-empty direction, so "ABC" becomes
                            // "AB". An empty string is kept as it is.
                            if (isEmpty()) this else this.dropLast(1)
                        }
                        weatherInfo.windpower = this.now.windClass
                        weatherInfo.humidity = "${this.now.rh}"
                        weatherInfo.reporttime = this.now.uptime
                        listener.onWeatherChange(weatherInfo)
                    }
                }

            }) {
                // The error is logged with its message before the listener gets null.
                Logger.e("BwtWeatherRequest", "getBwtWeatherRequest: ${it.message}")
                listener.onWeatherChange(null)
            }

    }
}
