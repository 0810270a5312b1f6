package com.torderix.metro.homepage.newui.nanjing

import android.app.Activity
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.metro.homepage.common.base.AbstractHomePagePresenter
import com.torderix.metro.homepage.common.base.BaseHomePageView

/**
 * Same names as the newui contract but separate types. Notices use NoticeEntityForNanjing, and
 * showRightTopView replaces the title and right-icon setters.
 */
interface ContainerContract {
    /**
     * setPageBackgroundColor takes a nullable color, so implementations must handle null.
     */
    interface View : BaseHomePageView {

        fun refreshFinish()

        /**
         * 功能描述 : 获取自定义刷新头部某个模块背景图片
         */
        fun showAds()

        /**
         * 功能描述 : 设置工具栏右边快捷图标
         * @param icons
         * @return void
         */
        fun showRightTopView(icons: List<ModuleItemV3>?)

        /**
         * 设置背景颜色
         * @param color
         */
        fun setPageBackgroundColor(color: Int?)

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

        fun getCurActivity(): Activity?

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
         * 设置首页上方占位view
         *
         * @param isShow true 展示首页上方占位view
         */
        fun setTabPlaceHolderShow(isShow: Boolean)

        /**
         * Takes NoticeEntityForNanjing rather than NoticeEntity, so notice lists built for the
         * newui contract cannot be passed here.
         */
        fun showNotices(notices: List<NoticeEntityForNanjing>?)

        /**
         * 设置titlebar背景
         *
         * @param imageUrl titlebar背景图URL
         */
        fun setTitleBarBackground(imageUrl: String?)
    }

    /**
     * Typed to this package's View, so a presenter here cannot drive the newui View even though
     * the abstract methods match.
     */
    abstract class Presenter : AbstractHomePagePresenter<View>() {
        abstract fun checkUserTrip(first: Boolean)

        abstract fun refreshHome(isForce: Boolean)

        abstract fun onNewsTagClick(tagId: String?)

        abstract fun checkLocationCity()

        abstract fun initWifiBtnLocation()
    }
}
