/*
 * Fetches the current weather for the city held by CityManager from the Baidu weather endpoint and
 * turns the reply into a WeatherInfo for the listener. request builds the city id string, gets the
 * key from getBaiduAk and passes the shared sBaiduMCode. getBaiduAk tries the manifest meta-data
 * value read by readBaiduAk and falls back to the build config entry. A usable reply reaches the
 * listener as a filled WeatherInfo, and the error callback sends null, so listeners must handle
 * null.
 */
package com.torderix.msx.uiwidget.components.weather

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.msx.uiwidget.api.WeatherApi
import com.torderix.msx.uiwidget.entity.WeatherInfo

/**
 * 百度天气请求
 */
class BaiduWeatherRequest : IWeatherRequest {

    override fun request(listener: OnWeatherChangeListener) {
        val cityId = "" + CityManager.getCurrCityId()
        WeatherApi.getWeatherBaidu(getBaiduAk("baiduAppId"), cityId, sBaiduMCode)
            .subscribe(
                { baiduWeatherResponse ->
                    if (baiduWeatherResponse == null || baiduWeatherResponse.status == null ||
                        baiduWeatherResponse.status != 0 || baiduWeatherResponse.result == null
                    ) {
                        // No WeatherInfo is built when the reply is missing, its status is missing
                        // or not 0, or its result is null; the exception ends this callback
                        // instead.
                        throw ApiException("")
                    }
                    val weatherInfo = WeatherInfo()
                    weatherInfo.province = baiduWeatherResponse.result.location.province
                    weatherInfo.city = baiduWeatherResponse.result.location.city
                    weatherInfo.cityId = cityId
                    weatherInfo.weather = baiduWeatherResponse.result.now.text
                    // Concatenating with an empty string turns a numeric temperature such as 23
                    // into "23".
                    weatherInfo.temperature = "" + baiduWeatherResponse.result.now.temp
                    weatherInfo.winddirection =
                        baiduWeatherResponse.result.now.wind_dir.replace("风", "")
                    weatherInfo.windpower = baiduWeatherResponse.result.now.wind_class
                    listener.onWeatherChange(weatherInfo)
                }
            ) {
                // Any failure reported by the request reaches the listener as null.
                listener.onWeatherChange(null)
            }
    }


    /**
     * 读取Application标签meta-data中配置的百度Ak
     */
    private fun readBaiduAk(): String? {
        try {
            val info: ApplicationInfo = BaseApplication.getINSTANCE().let {
                it.packageManager.getApplicationInfo(
                    it.packageName,
                    PackageManager.GET_META_DATA
                )
            }
            // Gives null when the application has no meta-data bundle or the key is absent.
            return info.metaData?.getString("com.baidu.lbsapi.API_KEY")
        } catch (e: PackageManager.NameNotFoundException) {
            // The exception is only logged, and the method falls through to return null.
            e.printStackTrace()
        }
        return null
    }

    // 优先使用meta-data中的Ak，如没有就用BuildConfig中的配置
    private fun getBaiduAk(key: String): String? {
        // A null or empty meta-data key falls back to the build config entry named by key, which
        // request passes as "baiduAppId".
        val baiduKey = readBaiduAk()
        return if (TextUtils.isEmpty(baiduKey)) CommonUtil.getBuildConfigData(
            BaseApplication.getINSTANCE() as Context?,
            key
        ) else baiduKey
    }

    companion object {
        /**
         * 百度天气申请的MCODE
         */
        var sBaiduMCode = ""
    }
}
