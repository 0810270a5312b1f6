/*
 * isHefei compares CityManager's current city id with 3401 again on each read.
 */
package com.torderix.msx.uiwidget.utils

import com.torderix.metro.sharedata.CityManager

object CityUtil {
    val isHefei: Boolean
        get() = CityManager.getCurrCityId() == 3401
}
