/*
 * Defines the MVP contract for a ride-code item: the View shows titles, notices, module groups,
 * payment settings and dialogs, while the Presenter loads groups, handles clicks and tracks
 * lifecycle.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.contract

import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3

interface RideCodeItemContract {
    interface View : BaseView {
        fun setRideCodeMiddleTitle(title: String?)
        fun setRideCodeLayoutBackground(resid: Int?)
        fun showUserNameAndRealTime(show: Boolean?)
        fun showNoticeView(content: String?)
        /**
         * The out projection accepts lists of any ModuleGroupV3 subtype, but the view can only
         * read elements, never add them.
         */
        fun setGroups(moduleTopList: MutableList<out ModuleGroupV3>)
        fun showPaymentSetting(moduleItem: ModuleItemV3)
        fun updateAds()
        fun showNFCWarningDialog()
        fun showCarbonDialog(url: String?)

    }


    abstract class Presenter : AbstractPresenter<RideCodeItemContract.View>() {

        abstract fun requestModuleGroup()

        abstract fun clickModule(moduleItem: ModuleItemV3?)

        abstract fun onResume()

        abstract fun onPause()


    }

}
