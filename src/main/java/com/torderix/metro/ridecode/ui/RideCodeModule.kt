package com.torderix.metro.ridecode.ui

import android.content.Context

import com.torderix.metro.basebiz.business.RideCodeViewHelper
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.ui.layout.ZeroRideCodeContainViewImpl

class RideCodeModule {

    /**
     * Hefei keeps its existing view, and every other city gets ZeroRideCodeContainViewImpl.
     * Failures are only printed, so startup continues.
     */
    fun rearInit(context: Context) {
        try {
            val isHeFei = CityHelper.isHefei()
            if (isHeFei) return
            RideCodeViewHelper.instance.iRideCodeView = ZeroRideCodeContainViewImpl()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
