/*
 * Chooses the resource id for the ride-code root background from the city id that CityManager
 * reports, and uses a basic image for any city not listed. For Shijiazhuang and Kunming it also
 * checks the configured app code, so the same city can get a different background in a different
 * app build. TabEntity is a plain mutable holder for a tab's display and navigation strings.
 */
package com.torderix.metro.ridecode.ui.helper

import com.torderix.metro.ridecode.core.helper.CityHelper.CityCode
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.sharedata.CityManager

/**
 * Description 乘车码ui模块使用的Helper类
 */
object MRCUiHelper {

    /********************************************************************************/
    /********************配色及背景***************************************************/
    /********************************************************************************/


    /**
     * 获取根布局默认背景
     */
    val rootBackgroundOfCity: Int
        get() =//获取正在使用的cityId
            when (CityManager.getCurrCityId()) {
                CityCode.SHIJIAZHUANG -> sjzBackground//石家庄
                CityCode.DALIAN -> R.mipmap.ride_bg_ridecode_dalian//大连
                CityCode.TAIZHOU -> R.mipmap.ride_bg_ridecode_taizhou//泰州
                CityCode.NANJING -> R.mipmap.ride_bg_ridecode_nanjing//南京
                CityCode.CHANGZHOU -> R.mipmap.ride_bg_ridecode_changzhou//常州
                CityCode.SUZHOU -> R.drawable.ride_bg_ridecode_suzhou//苏州
                CityCode.WUXI -> R.mipmap.ride_bg_red_wuxi//无锡
                CityCode.WUHU -> R.mipmap.ride_bg_red_wuhu//芜湖
                CityCode.KUNMING -> kMBackground//昆明
                CityCode.LUOYANG -> R.mipmap.ride_bg_ridecode_luoyang//洛阳
                else -> R.mipmap.ride_bg_ridecode_basic
            }

    /**
     * For app code 5301_1 this returns a colour resource id rather than an image, so the value of
     * rootBackgroundOfCity is not always a drawable.
     */
    private val kMBackground: Int
        get() = if (ConfigHelper.getAppCode() == "5301_1") {
            R.color.color_f7f7f7
        } else {
            R.mipmap.ride_bg_ridecode_zhihuitongxing
        }

    /**
     * Compares the app code against 1301_1 to choose between two Shijiazhuang images.
     */
    private val sjzBackground: Int
        get() = if (ConfigHelper.getAppCode() == "1301_1") {
            R.mipmap.ride_code_bg_sjz
        } else {
            R.mipmap.ride_bg_ridecode_shijiazhuang
        }

    /**
     * Every field is nullable and defaults to null, so an empty instance can be built and filled
     * in afterwards.
     */
    class TabEntity(
        var tabName: String? = null,
        var tabSelectedIconUrl: String? = null,
        var tabUnSelectedIconUrl: String? = null,
        var menuPageUrl: String? = null,
        var trackingEvent: String? = null,
        var routerUrl: String? = null
    )
}
