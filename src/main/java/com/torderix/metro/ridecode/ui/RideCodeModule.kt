package com.torderix.metro.ridecode.ui

import android.content.Context

import com.torderix.metro.basebiz.MenuManager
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
            // the view reads these pages only from the menu cache, as the ride-code home its BWTHomePage
            // (last, so its rows come once the view's pages are in): the start and the home's refresh fill it
            MenuManager.addBatchCachePage(mutableListOf(Constants.URL_RIDE_MULTI_TAB, Constants.URL_RIDE_MENU_PAGE,
                    Constants.URL_RIDE_METRO, Constants.URL_RIDE_BUS, "BWTHomePage"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
