/*
 * Builds the home screen's list of module groups, picking each row's layout by item type and
 * binding it in convert. The setters replace shared lists (news, tags, home messages, notices,
 * delay notices) and call notifyDataSetChanged, so every visible row is rebound from that
 * adapter-wide data. convert also remembers the most recently bound banner, notice and tagged-news
 * views in fields. onResume and onPause then start and stop only those remembered views, and
 * setNewsTags, setOnNewsTagClickListener and getCurNewsTag talk straight to them. Clicks end in
 * statistics, a PermissionEventV3 posted on EventBus, or Router navigation.
 */
package com.torderix.metro.homepage.newui

import android.content.Context
import android.text.TextUtils
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.HomeMessageEntity
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.newui.AdBanner
import com.torderix.metro.bwtadui.newui.AdBannerWithoutBackground
import com.torderix.metro.bwtadui.newui.AdSingleBanner
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.StringUtil
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.torderix.msx.uiwidget.components.card.BwtMetroCardView
import com.torderix.msx.uiwidget.components.couple.BwtCoupleView
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer
import com.torderix.msx.uiwidget.components.menu.MenuViewBinder
import com.torderix.msx.uiwidget.components.menu.TableToFourMenuView
import com.torderix.msx.uiwidget.components.news.HomeNewsView
import com.torderix.msx.uiwidget.components.news.NewsView
import com.torderix.msx.uiwidget.components.news.NewsViewRoundCorner
import com.torderix.msx.uiwidget.components.news.NewsViewWithTag
import com.torderix.msx.uiwidget.components.notice.NoticeView
import com.torderix.msx.uiwidget.components.notice.NoticeViewForHangzhou
import com.torderix.msx.uiwidget.components.quarter.BwtQuarterView
import com.torderix.msx.uiwidget.components.slide.BwtSlideView
import com.torderix.msx.uiwidget.components.station.BwtStationView
import com.torderix.msx.uiwidget.components.treble.BwtTrebleIView
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity.DelayNotice
import com.torderix.msx.uiwidget.utils.checkLogin
import com.torderix.msx.uiwidget.utils.MenuTransformer
import com.torderix.router.Router
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Each ModuleGroupV3 supplies the item type that selects a registered layout and a branch of
 * convert; a null data list is passed to the base adapter unchanged.
 */
open class ContainerAdapter(data: List<ModuleGroupV3>?) :
    BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder>(data) {
    /**
     * Shared by the news rows (types 10, 96, 24, 25); setNews clears and refills this same
     * instance rather than replacing it.
     */
    private val news = mutableListOf<NewsEntity>()
    private val homeMessages = mutableListOf<HomeMessageEntity>()
    private val tagList = mutableListOf<NewsTagEntity>()
    private val notices = mutableListOf<NoticeEntity>()
    /**
     * Filled from DelayNoticeEntity.notices and shown by the type 52 row in either of its
     * branches.
     */
    private val delayNotices = mutableListOf<DelayNotice>()
    /**
     * Holds only the last type 1 banner bound; if two groups use type 1, only the later one is
     * started or stopped by onResume and onPause.
     */
    private var adBanner: AdBanner? = null
    private var noticeView: NoticeView? = null
    private var delayNoticeView: NoticeViewForHangzhou? = null

    /**
     * Stays null until a type 24 row is bound; afterwards the tag setters and getCurNewsTag act on
     * this instance.
     */
    private var newsViewWithTag: NewsViewWithTag? = null
    /**
     * Kept so that a type 24 row bound after the listener was set still receives it.
     */
    private var mNewsTagClickListener: OnListItemClickListener? = null
    /**
     * Keyed by adsId and filled by types 5 and 95; two groups with the same adsId leave only the
     * later banner in the map.
     */
    private val middleBanners = hashMapOf<String, AdSingleBanner?>()
    /**
     * Written by both type 14 and type 23, so whichever of those was bound last is the one that
     * gets lifecycle calls.
     */
    private var withoutBackgroundBanner: AdBannerWithoutBackground? = null

    /**
     * Registers item type to layout pairs for the base adapter; a type with no entry reaches the
     * else branch of convert, which only logs.
     */
    init {
        // Types 2, 3, 4, 36 and 34 share one menu container layout, and convert sets them apart by
        // binder layout, click handling and the last setData argument.
        addItemType(1, R.layout.hp_home_newui_container_banner)
        addItemType(2, R.layout.hp_home_newui_container_menu)
        addItemType(3, R.layout.hp_home_newui_container_menu)
        addItemType(4, R.layout.hp_home_newui_container_menu)
        addItemType(36, R.layout.hp_home_newui_container_menu)
        addItemType(5, R.layout.hp_home_newui_container_singe)
        addItemType(6, R.layout.hp_home_newui_container_ad_two)
        addItemType(7, R.layout.hp_home_newui_container_ad_three)
        addItemType(8, R.layout.hp_home_newui_container_ad_four)
        addItemType(9, R.layout.hp_home_newui_container_ad_fives)
        addItemType(10, R.layout.hp_home_newui_container_news)
        addItemType(96, R.layout.hp_home_newui_container_news_round_corner)
        addItemType(14, R.layout.hp_home_newui_container_banner_nobg)
        //通知
        addItemType(16, R.layout.hp_home_newui_container_notice)
        //当前/周边站点
        addItemType(17, R.layout.hp_home_newui_container_nearby_station)
        //广告轮播
        addItemType(23, R.layout.hp_home_newui_container_banner_nobg_fs)
        addItemType(24, R.layout.hp_home_newui_container_news_with_tag)
        addItemType(25, R.layout.hp_home_newui_container_news_without_tag)

        addItemType(34, R.layout.hp_home_newui_container_menu)
        //交通卡
        addItemType(47, R.layout.hp_home_newui_container_nfc_metro_card)
        addItemType(51, R.layout.hp_home_newui_container_urgency_notice_nanjing)
        //首页消息
        addItemType(50, R.layout.hp_home_newui_container_home_messages)
        addItemType(52, R.layout.hp_home_newui_container_delay_notice_hangzhou)
        addItemType(113, R.layout.hp_home_newui_table_menu)
        addItemType(47, R.layout.hp_home_newui_container_nfc_metro_card)
        addItemType(51, R.layout.hp_home_newui_container_urgency_notice_nanjing)
        addItemType(50, R.layout.hp_home_newui_container_home_messages)
        addItemType(52, R.layout.hp_home_newui_container_delay_notice_hangzhou)
        //单个广告，适用合肥
        addItemType(95, R.layout.hp_home_newui_container_singe_hefei)
    }

    /**
     * Returns the backing list itself, so a caller sees the contents change after a later
     * setNewsTags call.
     */
    fun getTags(): List<NewsTagEntity> = tagList
    /**
     * Null or empty input leaves the list empty; the full notify rebinds every row, not only the
     * news rows.
     */
    fun setNews(news: List<NewsEntity>?) {
        this.news.clear()
        if (news != null && news.isNotEmpty())
            this.news.addAll(news)
        notifyDataSetChanged()
    }

    /**
     * The stored list is the filtered copy, but a bound tagged-news view receives the argument as
     * given, null included.
     */
    fun setNewsTags(tags: List<NewsTagEntity>?) {
        this.tagList.clear()
        if (tags != null && tags.isNotEmpty())
            tagList.addAll(tags)
        newsViewWithTag?.setTags(tags)
        notifyDataSetChanged()
    }

    /**
     * Same clear-then-fill pattern; the home messages row (type 50) reads this list on its next
     * bind.
     */
    fun setHomeMessages(homeMessages: List<HomeMessageEntity>?) {
        this.homeMessages.clear()
        if (homeMessages != null && homeMessages.isNotEmpty())
            this.homeMessages.addAll(homeMessages)
        notifyDataSetChanged()
    }

    /**
     * Applies to the current tagged-news view at once and is stored for any later bind of type 24.
     */
    fun setOnNewsTagClickListener(clickListener: OnListItemClickListener?) {
        mNewsTagClickListener = clickListener
        newsViewWithTag?.setNewsTagItemClickListener(clickListener)
    }

    /**
     * Gives an empty string before any type 24 row is bound; after that it returns whatever the
     * view reports, which may be null.
     */
    fun getCurNewsTag(): String? {
        if (newsViewWithTag == null) return ""
        return newsViewWithTag?.getCurTagId()
    }

    /**
     * The notice row (type 16) picks the new list up when notifyDataSetChanged rebinds it.
     */
    fun setNotices(notices: List<NoticeEntity>?) {
        this.notices.clear()
        if (notices != null && notices.isNotEmpty())
            this.notices.addAll(notices)
        notifyDataSetChanged()
    }

    /**
     * A null entity or an empty notices list leaves the list empty, and the rows are still
     * refreshed.
     */
    fun setDelayNotices(delayNotices: DelayNoticeEntity?) {
        this.delayNotices.clear()
        if (delayNotices != null && delayNotices.notices.isNotEmpty()) {
            this.delayNotices.addAll(delayNotices.notices)
        }
        notifyDataSetChanged()
    }

    /**
     * Reaches only views that convert has stored; a row type that has never been bound has nothing
     * to resume.
     */
    fun onResume() {
        adBanner?.setAdPlaying(true)
        noticeView?.startPlaying()
        delayNoticeView?.startPlaying()

        middleBanners.forEach { (_, value) ->
            value?.onResume()
        }
        withoutBackgroundBanner?.onResume()
    }

    /**
     * Mirrors onResume, so the two should be called in pairs from the host's lifecycle.
     */
    fun onPause() {
        adBanner?.setAdPlaying(false)
        noticeView?.stopPlaying()
        delayNoticeView?.stopPlaying()
        middleBanners.forEach { (_, value) ->
            value?.onPause()
        }
        withoutBackgroundBanner?.onPause()
    }

    /**
     * A null item returns before any view is touched. The shared click listener, used by types 2,
     * 3, 6, 7, 8 and 9, indexes itemList directly by position and records statistics first. A
     * remark starting with "android.permission" posts a "permission" event. Otherwise the scan URL
     * or the "BWTScanPage" name posts a "scan" event, and anything else navigates through
     * RouterUtil.
     */
    override fun convert(helper: BaseViewHolder, item: ModuleGroupV3?) {
        val moduleGroup = item ?: return
        val onListItemClickListener = OnListItemClickListener { position ->
            val moduleItem = moduleGroup.itemList[position]
            Util.addStatistics(moduleItem.itemCode)
            if (!StringUtil.isEmpty(moduleItem.remark) &&
                moduleItem.remark.startsWith("android.permission")
            ) {
                EventBus.getDefault().post(PermissionEventV3("permission", moduleItem))
            } else {
                if (TextUtils.equals(
                        "msx://m.torderix.com/scan/index",
                        moduleItem.itemUrl
                    ) || TextUtils.equals("BWTScanPage", moduleItem.itemUrl)
                ) {
                    EventBus.getDefault().post(PermissionEventV3("scan", moduleItem))
                } else {
                    RouterUtil.navigateByModuleItemV3(mContext, moduleItem)
                }
            }
        }
        // True only when itemList is non-null and holds five or more entries; for example, 4 items
        // gives false and 5 gives true.
        val showMore = moduleGroup.itemList != null && moduleGroup.itemList.size >= 5
        when (helper.itemViewType) {
            1 -> {
                // Overwrites the field on every bind, which is how onResume finds the banner.
                adBanner = helper.getView<AdBanner>(R.id.banner)
                val adsId = moduleGroup.adsId
                // The ads list is captured at bind time, so a click index refers to this list even
                // if the cache changes later.
                val ads = CacheHelper.getAdListFromMap(adsId)
                adBanner?.setAdData(ads)
                adBanner?.setItemClickListener {
                    onAdClick(ads[it])
                }
            }
            // Big-icon menu over the raw itemList, using the shared listener with its permission
            // check.
            2 -> {
                helper.getView<BwtMenuContainer>(R.id.menu_container)
                    .setData(moduleGroup.itemList, MenuViewBinder(R.layout.uibiz_menu_item_big_icon,
                        showMore, onListItemClickListener), 0)
            }
            // Same as type 2 but with the small-icon item layout and a last argument of 1.
            3 -> {
                helper.getView<BwtMenuContainer>(R.id.menu_container)
                    .setData(moduleGroup.itemList, MenuViewBinder(R.layout.uibiz_menu_item_small_icon,
                        showMore, onListItemClickListener), 1)
            }
            // The container receives the raw itemList, but clicks look up the position in
            // menuList, the result of MenuTransformer.transform with 2. Unlike the shared
            // listener, this handler makes no permission-remark check.
            4 -> {
                val menuContainer = helper.getView<BwtMenuContainer>(R.id.menu_container)
                val menuList = MenuTransformer.transform(moduleGroup.itemList, 2)
                menuContainer
                    .setData(moduleGroup.itemList, MenuViewBinder(
                        R.layout.uibiz_menu_item_big_icon, showMore,
                        OnListItemClickListener { position ->
                            val moduleItem = menuList[position]
                            Util.addStatistics(moduleItem.itemCode)
                            if (TextUtils.equals(
                                    "msx://m.torderix.com/scan/index",
                                    moduleItem.itemUrl
                                ) || TextUtils
                                    .equals("BWTScanPage", moduleItem.itemUrl)
                            ) {
                                EventBus.getDefault()
                                    .post(PermissionEventV3("scan", moduleItem))
                            } else {
                                RouterUtil.navigateByModuleItemV3(mContext, moduleItem)
                            }
                        })
                        , 2)
            }

            // Transforms with 3, passes the literal 4 where the other menu types pass showMore,
            // and uses 3 as the last setData argument.
            34 -> {
                val menuContainer = helper.getView<BwtMenuContainer>(R.id.menu_container)
                val menuList = MenuTransformer.transform(moduleGroup.itemList, 3)
                menuContainer
                    .setData(moduleGroup.itemList, MenuViewBinder(
                        R.layout.uibiz_menu_item_big_icon, 4,
                        OnListItemClickListener { position ->
                            val moduleItem = menuList[position]
                            Util.addStatistics(moduleItem.itemCode)
                            if (TextUtils.equals(
                                    "msx://m.torderix.com/scan/index",
                                    moduleItem.itemUrl
                                ) || TextUtils
                                    .equals("BWTScanPage", moduleItem.itemUrl)
                            ) {
                                EventBus.getDefault()
                                    .post(PermissionEventV3("scan", moduleItem))
                            } else {
                                RouterUtil.navigateByModuleItemV3(mContext, moduleItem)
                            }
                        })
                        , 3)
            }

            // Uses the hz small-icon item layout and the same transform-and-lookup click handling
            // as type 4.
            36 -> {
                val menuContainer = helper.getView<BwtMenuContainer>(R.id.menu_container)
                val menuList = MenuTransformer.transform(moduleGroup.itemList, 2)
                menuContainer.setData(moduleGroup.itemList, MenuViewBinder(R.layout.uibiz_menu_item_hz_small_icon,
                    showMore,
                    OnListItemClickListener { position ->
                        val moduleItem = menuList[position]
                        Util.addStatistics(moduleItem.itemCode)
                        if (TextUtils.equals(
                                "msx://m.torderix.com/scan/index",
                                moduleItem.itemUrl
                            ) || TextUtils.equals("BWTScanPage", moduleItem.itemUrl)
                        ) {
                            EventBus.getDefault().post(PermissionEventV3("scan", moduleItem))
                        } else {
                            RouterUtil.navigateByModuleItemV3(mContext, moduleItem)
                        }
                    }), 2)
            }

            // Resumed right at bind and stored in middleBanners so later adapter lifecycle calls
            // reach it too.
            5 -> {
                val adBanner = helper.getView<AdSingleBanner>(R.id.singe_banner)
                val ads = CacheHelper.getAdListFromMap(moduleGroup.adsId)
                adBanner.setAdData(ads)
                adBanner.useCustomInterval()
                adBanner.setAutoPlaying(true)
                adBanner.setOnItemClickListener {
                    onAdClick(ads[it])
                }
                adBanner.setIsLifeCycle(true)
                adBanner.onResume()
                middleBanners[moduleGroup.adsId] = adBanner
            }

            // Types 6 to 9 hand the whole group to a composite view and share the itemList-based
            // click listener.
            6 -> {
                val bwtCoupleView = helper.getView<BwtCoupleView>(R.id.ad_two)
                bwtCoupleView.setData(moduleGroup)
                bwtCoupleView.setOnListItemClickListener(onListItemClickListener)
            }

            7 -> {
                val bwtTrebleIView = helper.getView<BwtTrebleIView>(R.id.ad_three)
                bwtTrebleIView.setData(moduleGroup)
                bwtTrebleIView.setOnListItemClickListener(onListItemClickListener)
            }

            8 -> {
                val bwtQuarterView = helper.getView<BwtQuarterView>(R.id.ad_four)
                bwtQuarterView.setData(moduleGroup)
                bwtQuarterView.setOnListItemClickListener(onListItemClickListener)
            }

            9 -> {
                val bwtSlideView = helper.getView<BwtSlideView>(R.id.ad_fives)
                bwtSlideView.setData(moduleGroup)
                bwtSlideView.setOnListItemClickListener(onListItemClickListener)
            }

            // bizNews is set to the adapter's own news list instance, so the click lookup by
            // position sees whatever setNews last put there.
            10 -> {
                val newsView = helper.getView<NewsView>(R.id.hp_news)
                newsView.setShowMore(true)
                moduleGroup.bizNews = news
                newsView.setData(moduleGroup)
                newsView.setOnListItemClickListener {
                    val newsEntity = moduleGroup.bizNews?.get(it)
                    Router.getInstance().buildWithUrl(newsEntity?.url).navigation()
                }
            }

            // Same binding as type 10 with the round-corner view, and with no setShowMore call.
            96 -> {
                val newsView = helper.getView<NewsViewRoundCorner>(R.id.hp_news_round_corner)
                moduleGroup.bizNews = news
                newsView.setData(moduleGroup)
                newsView.setOnListItemClickListener {
                    val newsEntity = moduleGroup.bizNews?.get(it)
                    Router.getInstance().buildWithUrl(newsEntity?.url).navigation()
                }
            }

            // Stored in the field and resumed immediately at bind.
            14 -> {
                withoutBackgroundBanner = helper.getView(R.id.banner)
                val ads = CacheHelper.getAdListFromMap(moduleGroup.adsId)
                withoutBackgroundBanner?.setAdData(ads)
                withoutBackgroundBanner?.setOnItemClickListener {
                    onAdClick(ads[it])
                }
                withoutBackgroundBanner?.setIsLifeCycle(true)
                withoutBackgroundBanner?.onResume()
            }

            // Uses the full-width item layout and is not resumed at bind; the local shadows the
            // field until it is assigned to it.
            23 -> {
                val withoutBackgroundBanner = helper.getView<AdBannerWithoutBackground>(R.id.banner)
                withoutBackgroundBanner.setItemLayout(R.layout.hp_home_newui_banner_full_width_item)
                val ads = CacheHelper.getAdListFromMap(moduleGroup.adsId)
                withoutBackgroundBanner.setAdData(ads)
                withoutBackgroundBanner.setOnItemClickListener {
                    onAdClick(ads[it])
                }
                withoutBackgroundBanner.setIsLifeCycle(true)
                this.withoutBackgroundBanner = withoutBackgroundBanner
            }

            // Stored so onResume and onPause can start and stop the notice playback.
            16 -> {
                noticeView = helper.getView(R.id.hp_notice)
                noticeView?.setNotices(notices)
            }
            // Applies the stored tags and tag listener, so values set before this row existed
            // still reach the view. The item click reads this.news at click time, not at bind
            // time.
            24 -> {
                newsViewWithTag = helper.getView(R.id.hp_news_with_tag)
                newsViewWithTag?.setShowMore(true)
                newsViewWithTag?.setTagShow(true)
                newsViewWithTag?.setMenuData(moduleGroup)
                newsViewWithTag?.setTags(tagList)
                newsViewWithTag?.setNewsTagItemClickListener(mNewsTagClickListener)
                newsViewWithTag?.setNewsData(news)
                newsViewWithTag?.setNewsItemClickListener {
                    val news = this.news[it]
                    Router.getInstance().buildWithUrl(news.url).navigation()
                }
            }
            // Uses the same view class with tags hidden and is not stored in newsViewWithTag, so
            // the tag setters never reach it. The qualified this is needed because, inside apply,
            // the receiver is the view.
            25 -> {
                helper.getView<NewsViewWithTag>(R.id.hp_news_without_tag).apply {
                    setShowMore(true)
                    setTagShow(false)
                    setMenuData(moduleGroup)
                    setNewsData(news)
                    setNewsItemClickListener {
                        val news = this@ContainerAdapter.news[it]
                        Router.getInstance().buildWithUrl(news.url).navigation()
                    }
                }
            }

            // Only looks the view up; nothing is bound to it here.
            17 -> {
                helper.getView<BwtStationView>(R.id.hp_nearby_station)
            }

            47 -> {
                helper.getView<BwtMetroCardView>(R.id.metro_card_view)
                    .setModuleGroup(moduleGroup)
            }

            113 -> {
                helper.getView<TableToFourMenuView>(R.id.mine_menu_view)
                    .setItems(moduleGroup)
            }

            // City id 3401 opens a fixed named page for any notice with a non-empty noticeId.
            // Other cities read their background colour and target URL from the group's remark
            // JSON. For example, remark {"bgColor":"#FF0000"} sets the background, and a click
            // then does nothing because routerUrl is null.
            52 -> {
                if (CityManager.getCurrCityId() == 3401) {
                    delayNoticeView = helper.getView(R.id.hp_urgency_notice)
                    delayNoticeView?.setNoticeClickListener { notice ->
                        if (!TextUtils.isEmpty(notice.noticeId)) {
                            if (delayNoticeView?.context != null) {
                                Router.getInstance()
                                    .buildWithName("BWTHomeTripNoticePage")
                                    .navigation(delayNoticeView?.context)
                            }
                        }
                    }
                    delayNoticeView?.setNotices(delayNotices)
                } else {
                    // A remark with no "bgColor" key or a malformed remark leaves the background
                    // unset. The click listener and setNotices below still run for this bind.
                    try {
                        delayNoticeView = helper.getView(R.id.hp_urgency_notice)
                        delayNoticeView?.setNoticeImageView(moduleGroup.groupBgImg)
                        if (!StringUtil.isEmpty(moduleGroup.remark)) {
                            val bgColor = try {
                                JSONObject(moduleGroup.remark).optString("bgColor", null)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                null
                            }
                            if (bgColor != null) {
                                delayNoticeView?.setNoticeBackgroundColor(bgColor)
                            }
                        }
                        // The remark is parsed again on each click, so the target follows the
                        // group's current remark.
                        delayNoticeView?.setNoticeClickListener { noticeEntity ->
                            if (!TextUtils.isEmpty(noticeEntity.noticeId)) {
                                if (delayNoticeView?.context != null) {
                                    if (!StringUtil.isEmpty(moduleGroup.remark)) {
                                        // a missing key yields null instead of throwing
                                        val routerUrl = try {
                                            JSONObject(moduleGroup.remark).optString("routerUrl", null)
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            null
                                        }
                                        if (routerUrl != null) {
                                            Router.getInstance().buildWithUrl(routerUrl)
                                                .navigation(delayNoticeView?.context)
                                        }
                                    }
                                }
                            }
                        }
                        delayNoticeView?.setNotices(delayNotices)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
            // Unlike type 5, it gets no setAutoPlaying(true) and no onResume at bind. It receives
            // lifecycle calls only through middleBanners.
            95 -> {
                //合肥 single ad
                val adBanner = helper.getView<AdSingleBanner>(R.id.singe_banner)
                val ads = CacheHelper.getAdListFromMap(moduleGroup.adsId)
                adBanner.setAdData(ads)
                adBanner.useCustomInterval()
                adBanner.setOnItemClickListener {
                    onAdClick(ads[it])
                }
                adBanner.setIsLifeCycle(true)
                middleBanners[moduleGroup.adsId] = adBanner
            }

            // Passes each load-more callback's entity, possibly null, to gotoNewsPage using the
            // view's context.
            50 -> {
                val newsView = helper.getView<HomeNewsView>(R.id.hp_home_messages)
                newsView.setData(homeMessages)
                newsView.loadMoreListener = {
                    gotoNewsPage(newsView?.context, it)
                }
            }

            else -> Logger.debugLog("找不到菜单样式")
        }
    }

    /**
     * A null context does nothing. Inside checkLogin, a null entity opens the message type page. A
     * non-null entity with an empty msg_url does nothing, because let returns Unit and the elvis
     * fallback never runs.
     */
    private fun gotoNewsPage(context: Context?, entity: HomeMessageEntity?) {
        context ?: return
        context.checkLogin {
            entity?.let {
                if (!TextUtils.isEmpty(it.msg_url)) {
                    Router.getInstance().buildWithUrl(it.msg_url).navigation(context)
                }
            } ?: Router.getInstance().buildWithName("BWTMessageTypePage")
                .navigation(context)
        }
    }

    /**
     * Here the fallback runs when either the entity or its msgUrl is null, because the safe-call
     * chain yields null in both cases.
     */
    private fun gotoNoticesPage(context: Context?, noticeEntity: NoticeEntity?) {
        context ?: return
        context.checkLogin {
            noticeEntity?.msgUrl?.let {
                Router.getInstance().buildWithUrl(it)
                    .navigation(context)
            } ?: Router.getInstance().buildWithName("BWTMessageTypePage")
                .navigation(context)
        }
    }

    /**
     * A jumpLink containing "://" is routed as a URL; any other non-empty value, such as
     * "BWTNewsMorePage", is routed as a page name. A null ad or an empty link does nothing.
     */
    private fun onAdClick(ad: AdvertInfo?) {
        if (ad == null) return
        val jumpLink = ad.jumpLink
        if (!TextUtils.isEmpty(jumpLink)) {
            if (jumpLink.contains("://")) {
                Router.getInstance().buildWithUrl(jumpLink)
                    .navigation(mContext)
            } else {
                Router.getInstance().buildWithName(jumpLink)
                    .navigation(mContext)
            }
        }
    }

    companion object {
        private const val NEWS_MORE_PAGE = "BWTNewsMorePage"// 新闻页
    }
}
