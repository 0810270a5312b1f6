/*
 * Defines the MVP contract for a ride-code fragment: the View controls title, city switching,
 * tabs, screen brightness, keep-awake and ads. The Presenter adds handlers for the top-bar action
 * and ad loading.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.contract

import com.torderix.biz.ridecodesdk.business.nanchang.entity.TabEntity
import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.bwtadui.api.entity.AdvertInfo

interface RideCodeFragmentContract {
    interface View : BaseView {

        fun setRideCodeMiddleTitle(title: String?)
        fun enableChangeCity(enable: Boolean)
        fun checkCurrentCity()
        fun showTopBarMore(title: String?)
        fun initTabs(tabs: List<TabEntity>?)
        fun enableScreenBrightnessMax(enable: Boolean)
        fun enableScreenAlwaysOn(enable: Boolean)
        fun updateAds()
        fun updateBgAds(advertInfos: List<AdvertInfo>?)

    }


    /**
     * Typed to this nested View through AbstractPresenter, so subclasses only need these three
     * methods.
     */
    abstract class Presenter : AbstractPresenter<RideCodeFragmentContract.View>() {

        abstract fun clickTopBarMore()

        abstract fun getBgAds()

        abstract fun getAds()

    }

}
