/*
 * Picks the ride-code page route for each transport mode. Each getter returns the caring-mode
 * route when CaringManager.switch is on and the standard route otherwise, and reads the switch on
 * every call, so the result follows the current mode.
 */
package com.torderix.metro.ridecode.ui.helper

import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.ridecode.ui.Constants

object AppConsoleMenuUtil {

    /**
     * 关怀版本detail首页地址
     */
    fun getMultiTabPageUrl(): String {
        return if (CaringManager.switch) Constants.URL_RIDE_CARING_MULTI_TAB else Constants.URL_RIDE_MULTI_TAB
    }

    /**
     * 地铁码乘车码路由地址
     */
    fun getMetroPageUrl(): String {
        return if (CaringManager.switch) Constants.URL_RIDE_CARING_METRO else Constants.URL_RIDE_METRO
    }

    /**
     * 公交码乘车码
     */
    fun getBusPageUrl(): String {
        return if (CaringManager.switch) Constants.URL_RIDE_CARING_BUS else Constants.URL_RIDE_BUS
    }
    /**
     * 公交码乘车码
     */
    fun getBusPageUr2(): String {
        // In caring mode this returns a second caring bus route, while the standard case falls
        // back to the same bus route that getBusPageUrl returns.
        return if (CaringManager.switch) Constants.URL_RIDE_CARING_BUS2 else Constants.URL_RIDE_BUS
    }

    /**
     * 单车乘车码
     */
    fun getBikePageUrl(): String {
        return if (CaringManager.switch) Constants.URL_RIDE_CARING_BIKE else Constants.URL_RIDE_BIKE
    }
}
