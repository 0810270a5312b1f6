/*
 * Answers which city the app is set to by comparing CityManager's current city id against the
 * fixed codes in CityCode. Each predicate reads the id again on every call, so it follows any
 * change to the current city.
 */
package com.torderix.metro.ridecode.core.helper

import com.torderix.metro.sharedata.CityManager

object CityHelper {

    fun isKunMing(): Boolean {
        return CityManager.getCurrCityId() == CityCode.KUNMING
    }

    fun isWuXi(): Boolean {
        return CityManager.getCurrCityId() == CityCode.WUXI
    }

    fun isWuHu(): Boolean {
        return CityManager.getCurrCityId() == CityCode.WUHU
    }

    fun isSuZhou(): Boolean {
        return CityManager.getCurrCityId() == CityCode.SUZHOU
    }

    fun isChangZhou(): Boolean {
        return CityManager.getCurrCityId() == CityCode.CHANGZHOU
    }

    fun isLuoYang(): Boolean {
        return CityManager.getCurrCityId() == CityCode.LUOYANG
    }

    fun isShiJiaZhuang(): Boolean {
        return CityManager.getCurrCityId() == CityCode.SHIJIAZHUANG
    }

    fun isBasic(): Boolean {
        return CityManager.getCurrCityId() == CityCode.BASIC
    }

    fun isNanjing(): Boolean {
        return CityManager.getCurrCityId() == CityCode.NANJING
    }

    fun isDalian(): Boolean {
        return CityManager.getCurrCityId() == CityCode.DALIAN
    }

    fun isHefei(): Boolean {
        return CityManager.getCurrCityId() == CityCode.HEFEI
    }

    fun isNanChang(): Boolean {
        return CityManager.getCurrCityId() == CityCode.NANCHANG
    }

    fun isTaizhou(): Boolean {
        return CityManager.getCurrCityId() == CityCode.TAIZHOU
    }

    /**
     * These are plain Int codes matched by equality against the current city id, and
     * SeasonTicketHandlerManager compares against NANJING directly.
     */
    object CityCode {
        const val HEFEI = 3401
        const val DALIAN = 2102
        const val KUNMING = 5301
        const val LUOYANG = 4103 // 洛阳
        const val WUXI = 3202
        const val CHANGZHOU = 3204
        const val SHIJIAZHUANG = 1301
        const val SUZHOU = 3205
        /**
         * BASIC shares the value 3401 with HEFEI, so isBasic() and isHefei() always return the
         * same result.
         */
        const val BASIC = 3401
        const val NANCHANG = 3601
        const val NANJING = 3201
        const val WUHU = 3402 // 芜湖
        const val TAIZHOU = 3310 // 台州

    }


}
