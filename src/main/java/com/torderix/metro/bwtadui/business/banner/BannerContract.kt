/*
 * Defines the contract between a banner view and its presenter. The view renders either a carousel
 * of adverts or a single advert, moves to a page, and shows a close button or closes the banner.
 * The presenter takes lifecycle calls, display settings, carousel timing, click and show reports,
 * and fetch requests.
 */
package com.torderix.metro.bwtadui.business.banner

import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.base.AbstractAdPresenter
import com.torderix.metro.bwtadui.base.BaseAdView

interface BannerContract {
    interface View : BaseAdView {
        fun showCycleView(advertList: List<@JvmSuppressWildcards AdvertInfo>)

        fun showSingleView(info: AdvertInfo)

        fun setCurrentItem(position: Int, scroll: Boolean)

        fun showCloseButton(spaceCode: String)

        fun closeBanner()
    }

    abstract class Presenter : AbstractAdPresenter<View>() {
        abstract fun onResume()
        abstract fun onPause()
        abstract fun onDestory()
        abstract fun checkNeedClose(advertInfo: AdvertInfo)
        abstract fun setImageSize(size: Int)
        abstract fun setCloseAble(closeAble: Boolean)
        abstract fun setWheel(wheel: Boolean)
        abstract fun setCurrentPosition(currentPosition: Int)
        abstract fun setIsScrolling(isScrolling: Boolean)
        abstract fun setReleaseTime(releaseTime: Long)
        abstract fun startCycleTimeTask()
        abstract fun stopCycleTimeTask()
        abstract fun onClick(advertInfo: AdvertInfo)
        abstract fun onShow(advertInfo: AdvertInfo)
        abstract fun getAdverts(spaceId: String)
        /**
         * Takes an array of space ids, whereas getAdverts takes one.
         */
        abstract fun getAdvertsFromServer(spaceId: Array<String>)
        abstract fun startSingleTimeTask()
    }
}
