/*
 * Binds each home-page module group to a layout chosen by its numeric item type, and routes taps
 * on menus, ads, news and notices to pages. Callers push news, tags, home messages and notices
 * through the setters; each setter replaces its list and calls notifyDataSetChanged, so convert
 * reads the lists again when it rebinds rows. Some bound views (the top banner, the tagged news
 * view, the urgency notice view and the ad banners) are kept in fields so that the setters and the
 * host's onResume/onPause calls can reach them. Those lifecycle calls only affect views that
 * convert has already bound.
 */
package com.torderix.metro.homepage.newui.nanjing

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.torderix.metro.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.HomeMessageEntity
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.newui.AdBanner
import com.torderix.metro.bwtadui.newui.AdBannerWithoutBackground
import com.torderix.metro.bwtadui.newui.AdSingleBanner
import com.torderix.metro.extensions.getDp
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.logger.Logger
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.metro.utils.ImageUtil
import com.torderix.metro.widget.caringmenu.FeatureModuleView
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.torderix.msx.uiwidget.components.card.BwtMetroCardView
import com.torderix.msx.uiwidget.components.couple.BwtCoupleView
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer
import com.torderix.msx.uiwidget.components.menu.MenuViewBinder
import com.torderix.msx.uiwidget.components.news.HomeNewsView
import com.torderix.msx.uiwidget.components.news.NewsView
import com.torderix.msx.uiwidget.components.news.NewsViewWithTag
import com.torderix.msx.uiwidget.components.notice.CaringNoticeView
import com.torderix.msx.uiwidget.components.notice.NoticeViewForNanjing
import com.torderix.msx.uiwidget.components.quarter.BwtQuarterView
import com.torderix.msx.uiwidget.components.slide.BwtSlideView
import com.torderix.msx.uiwidget.components.station.BwtStationView
import com.torderix.msx.uiwidget.components.treble.BwtTrebleIView
import com.torderix.msx.uiwidget.utils.checkLogin
import com.torderix.msx.uiwidget.utils.MenuTransformer
import com.torderix.router.Router
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * A null data list is passed straight to BaseMultiItemQuickAdapter. Every row type used must be
 * registered in init, or it falls through to the logging branch in convert.
 */
open class ContainerAdapter(data: List<ModuleGroupV3>?) :
    BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder>(data) {

    /**
     * Holds the most recently bound type-1 banner, so that onResume and onPause can start and stop
     * its playback.
     */
    private var adBanner: AdBanner? = null
    /**
     * Holds the most recently bound type-24 or type-57 news view. The tag setters and
     * getCurNewsTag act on it directly, without waiting for a rebind.
     */
    private var newsViewWithTag: NewsViewWithTag? = null
    /**
     * Holds the most recently bound type-51 notice view, so that onResume and onPause can start
     * and stop it.
     */
    private var noticeView: NoticeViewForNanjing? = null

    /**
     * These backing lists are cleared and refilled by the setters and read whenever convert binds
     * the matching row, so they outlive any single bind.
     */
    private val news = mutableListOf<NewsEntity>()
    private val homeMessages= mutableListOf<HomeMessageEntity>()
    val tags = mutableListOf<NewsTagEntity>()
    private val notices = mutableListOf<NoticeEntityForNanjing>()

    private var mNewsTagClickListener: OnListItemClickListener? = null

    /**
     * Maps each view type to a layout. Several types share the same menu or news layout and differ
     * only in how convert configures them.
     */
    init {
        addItemType(1, R.layout.hp_home_newui_container_banner)
        addItemType(2, R.layout.hp_home_newui_container_menu_nanjing)
        addItemType(3, R.layout.hp_home_newui_container_menu_nanjing)
        addItemType(4, R.layout.hp_home_newui_container_menu_nanjing)
        addItemType(5, R.layout.hp_home_newui_container_singe_nanjing)
        addItemType(6, R.layout.hp_home_newui_container_ad_two)
        addItemType(7, R.layout.hp_home_newui_container_ad_three)
        addItemType(8, R.layout.hp_home_newui_container_ad_four)
        addItemType(9, R.layout.hp_home_newui_container_ad_fives)
        addItemType(10, R.layout.hp_home_newui_container_news)
        addItemType(14, R.layout.hp_home_newui_container_banner_nobg)
        addItemType(16, R.layout.hp_home_newui_container_notice)
        addItemType(17, R.layout.hp_home_newui_container_nearby_station)
        addItemType(23, R.layout.hp_home_newui_container_banner_nobg_fs)
        addItemType(24, R.layout.hp_home_newui_container_news_with_tag_nanjing)
        addItemType(25, R.layout.hp_home_newui_container_news_without_tag)
        addItemType(34, R.layout.hp_home_newui_container_menu_nanjing)
        addItemType(47, R.layout.hp_home_newui_container_nfc_metro_card)
        addItemType(51, R.layout.hp_home_newui_container_urgency_notice_nanjing)
        addItemType(50, R.layout.hp_home_newui_container_home_messages)
        addItemType(54, R.layout.hp_home_newui_container_menu_nanjing)
        addItemType(55, R.layout.hp_home_newui_container_menu_nanjing)
        addItemType(56, R.layout.hp_home_newui_container_menu_nanjing)
        addItemType(57, R.layout.hp_home_newui_container_news_with_tag_nanjing)
        addItemType(61, R.layout.hp_home_newui_container_announce_view)
        addItemType(62, R.layout.hp_home_newui_container_feature_module_view)
    }

    /**
     * Returns "" before any tagged news view has been bound. Afterwards it returns whatever the
     * view reports as its current tag id.
     */
    fun getCurNewsTag() : String? {
        return if (newsViewWithTag == null) "" else newsViewWithTag?.getCurTagId()
    }

    /**
     * A null or empty input leaves the list empty. The full refresh then makes rows 10, 24, 25 and
     * 57 re-read it.
     */
    fun setNews(news: List<NewsEntity>?) {
        this.news.clear()
        if (!news.isNullOrEmpty()) {
            this.news.addAll(news)
        }
        this.notifyDataSetChanged()
    }

    /**
     * The internal copy gets the filtered list, but the live view is handed the raw argument,
     * which may be null. The rebind that follows resets the view to the internal copy.
     */
    fun setNewsTags(tags : List<NewsTagEntity>?) {
        this.tags.clear()
        if (!tags.isNullOrEmpty()) {
            this.tags.addAll(tags)
        }
        newsViewWithTag?.setTags(tags)
        this.notifyDataSetChanged()
    }

    /**
     * Replaces the messages shown by row type 50 and rebinds all rows.
     */
    fun setHomeMessages(homeMessage : List<HomeMessageEntity>?) {
        this.homeMessages.clear()
        if (!homeMessage.isNullOrEmpty()) {
            this.homeMessages.addAll(homeMessage)
        }
        this.notifyDataSetChanged()
    }
    /**
     * The listener is stored so that later binds of types 24 and 57 reapply it. It is also pushed
     * at once to the view already bound, and no rebind is triggered.
     */
    fun setOnNewsTagClickListener(clickListener: OnListItemClickListener?) {
        mNewsTagClickListener = clickListener
        newsViewWithTag?.setNewsTagItemClickListener(mNewsTagClickListener)
    }

    /**
     * Feeds both notice rows (types 51 and 61) through the full rebind.
     */
    fun setNotices(notices: List<NoticeEntityForNanjing>?) {
        this.notices.clear()
        if (!notices.isNullOrEmpty()) {
            this.notices.addAll(notices)
        }
        this.notifyDataSetChanged()
    }

    /**
     * Restarts playback on every tracked banner and the notice view. Views that have not been
     * bound yet are null and are skipped.
     */
    fun onResume() {
        adBanner?.setAdPlaying(true)
        noticeView?.startPlaying()
        // One entry per ad slot id, so every bound single banner is resumed, not just the last
        // one.
        middleBanners.values.forEach {
            it?.onResume()
        }
        withoutBackgroundBanner?.onResume()
    }

    /**
     * Mirrors onResume so that banners and the notice view stop cycling while the host is paused.
     */
    fun onPause() {
        adBanner?.setAdPlaying(false)
        noticeView?.stopPlaying()
        middleBanners.values.forEach {
            it?.onPause()
        }
        withoutBackgroundBanner?.onPause()
    }

    /**
     * Only one reference is kept for types 14 and 23, so if both are bound, only the later one
     * gets onResume and onPause.
     */
    private var withoutBackgroundBanner: AdBannerWithoutBackground? = null

    /**
     * Runs for each visible row. The `when` on the view type picks the widget, binds data and
     * attaches click handling, and some branches also record the widget in a field.
     */
    override fun convert(helper: BaseViewHolder, data: ModuleGroupV3?) {
        if (data == null) return
        // This shared handler turns a clicked index into data.itemList and always records
        // statistics for the item's code first. A remark starting with "android.permission" posts
        // a permission event, either scan address posts a scan event, and everything else
        // navigates through RouterUtil.
        val listener = OnListItemClickListener { position ->
            val moduleItem = data.itemList[position]
            Util.addStatistics(moduleItem.getItemCode())
            if(!StringUtil.isEmpty(moduleItem.getRemark()) && moduleItem.getRemark().startsWith("android.permission")) {
                // 处理权限请求
                EventBus.getDefault().post(PermissionEventV3("permission", moduleItem))
            } else if(TextUtils.equals("msx://m.torderix.com/scan/index", moduleItem.getItemUrl())
                || TextUtils.equals("BWTScanPage", moduleItem.getItemUrl())) {
                // 扫码直接要做权限检测
                EventBus.getDefault().post(PermissionEventV3("scan", moduleItem))
            } else {
                RouterUtil.navigateByModuleItemV3(mContext, moduleItem)
            }
        }
        // The menu binders show a "more" state only when the group has five or more items. For
        // example, 4 items gives false and 5 gives true, and a null list gives false.
        val hasMore = data.itemList != null && data.itemList.size >= 5

        when (helper.itemViewType) {
            // The ad list is looked up by the group's adsId, and the click index is resolved
            // against that same list. The view is kept in adBanner for lifecycle control.
            1 -> {
                adBanner = helper.getView(R.id.banner)
                val adList = CacheHelper.getAdListFromMap(data.adsId)
                adBanner?.setAdData(adList)
                adBanner?.setItemClickListener { position ->
                    onAdClick(adList[position])
                }
            }
            2 -> {
                ImageUtil.setBackground(helper.itemView.context, data.groupBgImg, R.drawable.bg_nanjing_social_platform, helper.itemView)
                val container = helper.getView<BwtMenuContainer>(R.id.menu_container)
                val binder = MenuViewBinder(R.layout.uibiz_menu_item_big_icon, hasMore, listener)
                container.setData(data.itemList, binder, 0)
            }
            3 -> {
                val container = helper.getView<BwtMenuContainer>(R.id.menu_container)
                container.setData(data.itemList, MenuViewBinder(
                    R.layout.uibiz_menu_item_small_icon,
                    hasMore,
                    listener), 1)
            }
            4 -> {
                val container = helper.getView<BwtMenuContainer>(R.id.menu_container)
                // The click index is resolved against the list returned by
                // MenuTransformer.transform(itemList, 2), while the container itself receives
                // data.itemList.
                val listTransform = MenuTransformer.transform(data.itemList, 2)
                container.setData(data.itemList, MenuViewBinder(
                    R.layout.uibiz_menu_item_big_icon,
                    hasMore,
                    OnListItemClickListener { position ->
                        val moduleItem = listTransform[position]
                        Util.addStatistics(moduleItem.itemCode)
                        if(TextUtils.equals("msx://m.torderix.com/scan/index", moduleItem.getItemUrl())
                            || TextUtils.equals("BWTScanPage", moduleItem.getItemUrl())) {
                            // 扫码直接要做权限检测
                            EventBus.getDefault().post(PermissionEventV3("scan", moduleItem))
                        } else {
                            RouterUtil.navigateByModuleItemV3(mContext, moduleItem)
                        }
                    }), 2)
            }
            // Assigning the adapter's own mutable list to bizNews means the group and the adapter
            // share one list, so the click handler reads the entries that are current at click
            // time.
            10 -> {
                val newsView = helper.getView<NewsView>(R.id.hp_news)
                newsView.setShowMore(true)
                data.bizNews = this.news
                newsView.setData(data)
                newsView.setOnListItemClickListener { position ->
                    val newsEntity = data.bizNews?.get(position)
                    Router.getInstance()
                            .buildWithUrl(newsEntity?.url)
                            .navigation()
                }
            }
            // Types 24 and 57 bind identically except for setTagShow. Each bind replaces
            // newsViewWithTag, and tags and the tag listener come from adapter state so that they
            // survive a rebind.
            24 -> {
                newsViewWithTag = helper.getView(R.id.hp_news_with_tag)
                newsViewWithTag?.setShowMore(true)
                newsViewWithTag?.setTagShow(true)
                newsViewWithTag?.setMenuData(data)
                newsViewWithTag?.setTags(this.tags)
                newsViewWithTag?.setNewsTagItemClickListener(this.mNewsTagClickListener)
                newsViewWithTag?.setNewsData(this.news)
                newsViewWithTag?.setNewsItemClickListener { position ->
                    val newsEntity = this.news[position]
                    Router.getInstance()
                            .buildWithUrl(newsEntity?.url)
                            .navigation()
                }
            }
            57 -> {
                newsViewWithTag = helper.getView(R.id.hp_news_with_tag)
                newsViewWithTag?.setShowMore(true)
                newsViewWithTag?.setTagShow(false)
                newsViewWithTag?.setMenuData(data)
                newsViewWithTag?.setTags(this.tags)
                newsViewWithTag?.setNewsTagItemClickListener(this.mNewsTagClickListener)
                newsViewWithTag?.setNewsData(this.news)
                newsViewWithTag?.setNewsItemClickListener { position ->
                    val newsEntity = this.news[position]
                    Router.getInstance()
                            .buildWithUrl(newsEntity?.url)
                            .navigation()
                }
            }
            // This view is not stored in newsViewWithTag, so setNewsTags and
            // setOnNewsTagClickListener never reach it, and no tags are given to it.
            25 -> {
                val newsWithoutTag = helper.getView<NewsViewWithTag>(R.id.hp_news_without_tag)
                newsWithoutTag.setShowMore(true)
                newsWithoutTag.setTagShow(false)
                newsWithoutTag.setMenuData(data)
                newsWithoutTag.setNewsData(this.news)
                newsWithoutTag.setNewsItemClickListener { position ->
                    val newsEntity = this.news[position]
                    Router.getInstance()
                            .buildWithUrl(newsEntity?.url)
                            .navigation()
                }
            }
            // Only fetches the station view; this adapter binds no data to it.
            17 -> {
                helper.getView<BwtStationView>(R.id.hp_nearby_station)
            }
            // Same as type 14 except for the full-width item layout, which is set before the data
            // so that items use it.
            23 -> {
                val banner =  helper.getView<AdBannerWithoutBackground>(R.id.banner)
                banner.setItemLayout(R.layout.hp_home_newui_banner_full_width_item)
                val adList = CacheHelper.getAdListFromMap(data.adsId)
                banner?.setAdData(adList)
                banner?.setOnItemClickListener { position ->
                    onAdClick(adList[position])
                }
                banner.setIsLifeCycle(true)
                withoutBackgroundBanner = banner
            }
            // Each single banner is registered under its adsId, so a group bound again with the
            // same id replaces the older entry instead of adding another.
            5 -> {
                val singleBanner = helper.getView<AdSingleBanner>(R.id.singe_banner)
                val adList = CacheHelper.getAdListFromMap(data.adsId)
                singleBanner.setAdData(adList)
                singleBanner.useCustomInterval()
                singleBanner?.setOnItemClickListener { position ->
                    onAdClick(adList[position])
                }
                singleBanner.setIsLifeCycle(true)
                middleBanners[data.adsId] = singleBanner
            }

            14 -> {
                val banner =  helper.getView<AdBannerWithoutBackground>(R.id.banner)
                val adList = CacheHelper.getAdListFromMap(data.adsId)
                banner?.setAdData(adList)
                banner?.setOnItemClickListener { position ->
                    onAdClick(adList[position])
                }
                banner.setIsLifeCycle(true)
                withoutBackgroundBanner = banner
            }

            // The ad grid types 6 to 9 reuse the menu click handler, so their taps go through the
            // same statistics, permission, scan and routing path.
            6 -> {
                val adTwo = helper.getView<BwtCoupleView>(R.id.ad_two)
                adTwo?.setData(data)
                adTwo?.setOnListItemClickListener(listener)
            }
            7 -> {
                val adThree = helper.getView<BwtTrebleIView>(R.id.ad_three)
                adThree?.setData(data)
                adThree?.setOnListItemClickListener(listener)
            }
            8 -> {
                val adFour = helper.getView<BwtQuarterView>(R.id.ad_four)
                adFour?.setData(data)
                adFour?.setOnListItemClickListener(listener)
            }
            9 -> {
                val adFives = helper.getView<BwtSlideView>(R.id.ad_fives)
                adFives?.setData(data)
                adFives?.setOnListItemClickListener(listener)
            }
            47 -> {
                val metroCard = helper.getView<BwtMetroCardView>(R.id.metro_card_view)
                metroCard?.setModuleGroup(data)
            }
            // The click lambda reads the noticeView field when it runs rather than at bind time,
            // so it uses the context of whichever view was bound last.
            51 -> {
                noticeView = helper.getView(R.id.hp_urgency_notice)
                noticeView?.mListener = {
                    gotoNoticesPage(noticeView?.context, it)
                }
                noticeView?.setNotices(this.notices)
            }
            // Unlike the other menu types, the binder gets the fixed value 4 instead of hasMore.
            // The click index is resolved against the list returned by transform with 3.
            34 -> {
                val container = helper.getView<BwtMenuContainer>(R.id.menu_container)
                val listTransform = MenuTransformer.transform(data.itemList, 3)
                container.setData(data.itemList, MenuViewBinder(
                    R.layout.uibiz_menu_item_big_icon,
                    4,
                    OnListItemClickListener { position ->
                        val moduleItem = listTransform[position]
                        Util.addStatistics(moduleItem.itemCode)
                        if(TextUtils.equals("msx://m.torderix.com/scan/index", moduleItem.getItemUrl())
                            || TextUtils.equals("BWTScanPage", moduleItem.getItemUrl())) {
                            // 扫码直接要做权限检测
                            EventBus.getDefault().post(PermissionEventV3("scan", moduleItem))
                        } else {
                            RouterUtil.navigateByModuleItemV3(mContext, moduleItem)
                        }
                    }), 3)
            }
            // A tap on a single message opens that message through loadMoreListener. The listener
            // set with 800L on the whole view passes null, which opens the message list page.
            50 -> {
                ImageUtil.setBackground(helper.itemView.context, data.groupBgImg, R.drawable.bg_nanjing_home_messages, helper.itemView )
                val newsView = helper.getView<HomeNewsView>(R.id.hp_home_messages)
                newsView.setData(homeMessages)
                newsView.loadMoreListener = { newsEntity->
                    gotoNewsPage(newsView?.context,newsEntity)
                }
                newsView.setOnClickListener(object: SafeOnClickListener(800L){
                    override fun onSafeClick(v: View) {
                        gotoNewsPage(newsView?.context,null)
                    }
                })
            }

            54 -> {
                val container = helper.getView<BwtMenuContainer>(R.id.menu_container)
                val binder = MenuViewBinder(R.layout.uibiz_menu_item_big_icon, hasMore, listener )
                binder.setLightTheme(true)
                container.setData(data.itemList, binder, 0)

                // Posting defers this work until after layout, so container.height is the measured
                // height. The row is then resized to match the menu it contains, and the
                // background is applied at the same time.
                container.post {
                    ImageUtil.setBackground(helper.itemView.context, data.groupBgImg, R.drawable.bg_nanjing_title_menu, helper.itemView)
                    var layoutParams = helper.itemView.layoutParams

                    layoutParams.height = container.height
                    helper.itemView.layoutParams = layoutParams

                }
            }

            55 -> {
                val container = helper.getView<BwtMenuContainer>(R.id.menu_container)
                setCustomPadding(container, helper, data)
                val binder = MenuViewBinder(
                    R.layout.uibiz_menu_item_big_icon,
                    hasMore,
                    listener
                )
                container.setData(data.itemList, binder, 0)
            }
            // Does the same as type 55, plus a 2 dp top margin. The cast requires the container's
            // layout params to be FrameLayout.LayoutParams, or it throws.
            56 -> {
                val container = helper.getView<BwtMenuContainer>(R.id.menu_container)
                setCustomPadding(container, helper, data)
                val layoutParams = container.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = DensityUtil.dp2px(mContext, 2F)
                container.layoutParams = layoutParams
                val binder = MenuViewBinder(
                    R.layout.uibiz_menu_item_big_icon,
                    hasMore,
                    listener
                )
                container.setData(data.itemList, binder, 0)
            }
            // The local noticeView shadows the field, so this view is not started or stopped by
            // onResume and onPause.
            61 -> {
                // 背景
                ImageUtil.setBackground(helper.itemView.context, data.groupBgImg, R.drawable.bg_announce_view, helper.itemView )
                // 公告列表
                val noticeView = helper.getView<CaringNoticeView>(R.id.announce_view)
                noticeView.mListener = {
                    gotoNoticesPage(noticeView?.context, it)
                }
                noticeView.setNotices(this.notices)
            }
            // Null is passed as the image, so the background drawable is always the same one
            // whatever the group holds.
            62 -> {
                // 功能模块区域模块
                val featureModuleView = helper.getView<FeatureModuleView>(R.id.feature_module_view)
                featureModuleView.setItems(data)
                ImageUtil.setBackground(helper.itemView.context, null, R.drawable.bg_feature_module_view, helper.itemView )
            }

            else -> {
                // Unregistered or unhandled types only log, and the row is left as the layout
                // inflated it.
                Logger.debugLog("找不到菜单样式");
            }
        }
    }

    /**
     * Used by types 55 and 56: it sets a 10 dp top padding and the group background, with the
     * feature menu drawable as the default.
     */
    private fun setCustomPadding(
        container: BwtMenuContainer,
        helper: BaseViewHolder,
        data: ModuleGroupV3
    ) {
        container.setPadding(0, 10.getDp(), 0, 0)
        ImageUtil.setBackground(helper.itemView.context, data.groupBgImg, R.drawable.bg_nanjing_home_feature_menu, helper.itemView)
    }

    /**
     * This is initialised with the other property initialisers in declaration order, after the
     * init block, which does not use it.
     */
    private val middleBanners: HashMap<String, AdSingleBanner?> = HashMap()

    /**
     * Returns without doing anything when the context is null. Navigation happens inside
     * checkLogin. A null entity or an empty msg_url opens the message list; otherwise it opens the
     * entity's own URL.
     */
    fun gotoNewsPage(context: Context?,entity: HomeMessageEntity?) {
        context?: return
        context.checkLogin {
            if(entity == null){
                Router.getInstance().buildWithName("BWTMessageListPage").navigation(context)
            }else{
                if(!TextUtils.isEmpty(entity?.msg_url)) {
                    Router.getInstance().buildWithUrl(entity?.msg_url).navigation(context)
                }else{
                    Router.getInstance().buildWithName("BWTMessageListPage").navigation(context)
                }
            }
        }
    }

    /**
     * Gated by login like gotoNewsPage, so a notice tap is passed on only through checkLogin.
     */
    private fun gotoNoticesPage(context: Context?, noticeEntity: NoticeEntityForNanjing?) {
        context ?: return
        context.checkLogin {
            gotoListNoticeView(context, noticeEntity)
        }
    }

    /**
     * A null notice does nothing. Otherwise it builds a router URL for the message detail page,
     * with bundle, page and title as fixed query parameters.
     */
    private fun gotoListNoticeView(context: Context?, noticeEntityForNanjing : NoticeEntityForNanjing?) {
        if (noticeEntityForNanjing != null) {
            val sb = StringBuilder();
            sb.append("msx://m.torderix.com/rn");
            sb.append("?bundlename=");
            sb.append("message");
            sb.append("&pagename=");
            sb.append("BwtMessageDetailNanjing");
            sb.append("&title=");
            sb.append("地铁公告");
            sb.append("&itemJson=");
            // The whole notice is passed as JSON. Uri.encode escapes characters such as `{`, `"`,
            // `&` and `=`, so for example `{"a":1}` becomes `%7B%22a%22%3A1%7D` and cannot split
            // the query string.
            sb.append(Uri.encode(getJson(noticeEntityForNanjing)))
            Router.getInstance().buildWithUrl(sb.toString()).navigation(context)
        }
    }

    /**
     * Serialises every field of the notice with a fresh Gson instance on each call.
     */
    private fun getJson(notice: NoticeEntityForNanjing): String? {
        val gson = Gson()
        return gson.toJson(notice)
    }

    /**
     * Does nothing for a null ad or a null or empty jump link, and in that case no log is written
     * either. Otherwise the click is logged with code 2 before navigation.
     */
    private fun onAdClick(advertInfo : AdvertInfo?) {
        if (advertInfo == null) return
        advertInfo.getJumpLink()?.takeIf {
            !it.isNullOrEmpty()
        }?. let {
            TorderixAdManager.getInstance().addLogs(2,
                advertInfo.getAdvertisementId(), advertInfo.getAdspaceCode(), advertInfo.getAdMaterielId())
            if (it.contains("://")) {
                Router.getInstance().buildWithUrl(it).navigation(mContext)
            } else {
                Router.getInstance().buildWithName(it).navigation(mContext)
            }
        }
    }

    companion object {
        private const val NEWS_MORE_PAGE = "BWTNewsMorePage"
    }
}
