/*
 * Pairs the home page container View, whose callbacks render loaded content such as ads, toolbar
 * icons, news, module groups, red-dot messages, Wi-Fi guidance and notices, with an abstract
 * Presenter bound to that View type through AbstractHomePagePresenter. The presenter's methods
 * start checks and reloads, and results come back through the View's show and set calls. Most
 * callbacks take nullable lists or entities, so every implementation must handle a null argument.
 */
package com.torderix.metro.homepage.newui

import android.app.Activity
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity
import com.torderix.metro.homepage.common.base.AbstractHomePagePresenter
import com.torderix.metro.homepage.common.base.BaseHomePageView
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity

interface ContainerContract {
    interface View : BaseHomePageView {

        fun refreshFinish()

        /**
         * 功能描述 : 获取自定义刷新头部某个模块背景图片
         */
        fun showAds()

        /**
         * 功能描述 : 设置Title
         * @param item
         * @return void
         */
        fun setToolbarTitle(item: ModuleItemV3)

        /**
         * 功能描述 : 设置工具栏右边快捷图标
         * @param icons
         * @return void
         */
        fun setToolbarRightIcon(icons: List<ModuleItemV3>?)

        /**
         * 设置新闻栏标签列表
         *
         * @param tags 新闻栏标签列表
         */
        fun showNewsTag(tags: List<NewsTagEntity>?)

        /**
         * 设置新闻栏内容
         *
         * @param news 新闻列表
         */
        fun showNews(news: List<NewsEntity>?)

        /**
         * 显示my消息内容
         *
         * @param entities my消息内容
         */
        fun showHomeComponents(entities: List<ModuleGroupV3>?)

        /**
         * reddot消息内容
         *
         * @param response
         */
        fun showHomeMessages(response: HomeMessagesResponse?)

        /**
         * The return type is a non-null Activity, so an implementation cannot return null here.
         */
        fun getCurActivity(): Activity

        /**
         * 设置消息reddot状态
         *
         * @param isShow
         */
        fun setReddotShow(isShow: Boolean)

        /**
         * 显示me 九宫格失败
         */
        fun showFailView()

        /**
         * 子账号关怀提示
         *
         * @param isShow
         */
        fun showCaringWindow(isShow: Boolean)

        /**
         * 显示wifi引导外观
         * @param visibility
         * @param remark
         */
        fun showWifiStatus(visibility: Boolean, remark: String?)

        /**
         * 显示wifi引导位置
         * @param leftOrRight
         * @param marginTop
         */
        fun showWifiLocation(leftOrRight: Boolean, marginTop: Int)


        /**
         * The entity is nullable, so implementations must accept a call with no delay notice.
         */
        fun showDelayNotices(delayNotices: DelayNoticeEntity?)

        /**
         * 设置首页上方占位view
         *
         * @param isShow true 展示首页上方占位view
         */
        fun setTabPlaceHolderShow(isShow: Boolean)

        /**
         * The list holds NoticeEntity items, and the list itself may be null.
         */
        fun showNotices(notices: List<NoticeEntity>?)
    }

    /**
     * Because the presenter is typed on this contract's View, it can call only the callbacks
     * declared above.
     */
    abstract class Presenter : AbstractHomePagePresenter<View>() {
        abstract fun checkUserTrip(first: Boolean)

        abstract fun refreshHome(isForce: Boolean)

        /**
         * The tag id is nullable, so implementations must accept a click that carries no id.
         */
        abstract fun onNewsTagClick(tagId: String?)

        abstract fun checkLocationCity()

        abstract fun initWifiBtnLocation()
    }
}
