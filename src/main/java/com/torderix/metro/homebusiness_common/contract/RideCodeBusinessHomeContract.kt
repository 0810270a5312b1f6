/*
 * Declares the view and presenter pair for the ride-code business home screen. The View takes
 * loading states, menu groups with an Int-to-Int position map, bottom-float and toolbar data, and
 * ad display. The Presenter is bound to that View through AbstractPresenter and exposes a single
 * refresh call.
 */
package com.torderix.metro.homebusiness_common.contract

import androidx.fragment.app.FragmentActivity
import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3

interface RideCodeBusinessHomeContract {
    interface View : BaseView {
        fun errorLoading()
        fun startLoading()
        fun stopLoading()
        fun showCaringWindow(isSHow: Boolean, url: String?)
        fun getCurActivity(): FragmentActivity?
        fun refreshFinish()
        fun fillMenuData(menus: List<ModuleGroupV3>, posList: Map<Int, Int>)
        fun fillBottomFloatData(menus: ModuleGroupV3?)
        fun updateToolbar(data: ModuleGroupV3?)
        fun updateToolbarRightData(data: ModuleGroupV3?)
        fun showAds()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        /**
         * A call to refreshData() with no argument passes isForce = true.
         */
        abstract fun refreshData(isForce: Boolean = true)
    }
}
