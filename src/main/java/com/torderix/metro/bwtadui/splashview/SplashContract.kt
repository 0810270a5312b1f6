/*
 * Defines the splash screen's view and presenter roles. The view shows a cached ad picture with
 * its interaction hint, or a built-in drawable, plus a skip label. The presenter loads the ad,
 * follows lifecycle calls and clicks, and decides when to move on.
 */
package com.torderix.metro.bwtadui.splashview

import com.torderix.metro.bwtadui.base.AbstractAdPresenter
import com.torderix.metro.bwtadui.base.BaseAdView

interface SplashContract {
    interface View: BaseAdView{
        fun showSplashImg(path: String?, targetUrl: String?, jumpWay: String?)
        fun showSplashImg(drawableId: Int)
        fun showSkipView(text: String)
    }

    abstract class Presenter : AbstractAdPresenter<View>() {
        /** 获取广告数据*/
        abstract fun getAdverts(spaceId: String, delayTime: Int, listener: SplashView.OnGoToNextListener)
        /** 生命周期：onResume*/
        abstract fun onResume()
        /** 生命周期：onPause*/
        abstract fun onPause()
        /** 具体的点击或者滑动跳转*/
        abstract fun onClick()
        /** 显示广告或者默认图片后的跳转操作*/
        abstract fun toNext()
        /** 延时的跳转操作*/
        abstract fun delayToNext()
    }
}
