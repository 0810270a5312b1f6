/*
 * Binds the ride-code home screen list, where each ModuleGroupV3 row's view type picks a layout
 * registered in init and a matching branch of convert fills that layout's custom view from the
 * group's items. Menu taps leave through mListener, the bike layout's scan request through
 * mCaptureHook, and banner taps are routed with Router and logged with BwtTraceManager. The last
 * bound get-off-reminder and consumer-code layouts, plus the ads map, are kept as fields so the
 * host's onResume and onPause calls can reach them. Every registered type is also written into the
 * shared static MRCModuleUiHandlerImpl.MENU_ITEM_LIST.
 */
package com.torderix.metro.ridecode.ui.adapter

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.newui.AdSingleBanner
import com.torderix.metro.bwtadui.rcad.RcBannerCommon
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.extensions.StringExtensions
import com.torderix.metro.logger.Logger
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.CustomerServiceContent
import com.torderix.metro.ridecode.ui.entity.MarkRouterInfo
import com.torderix.metro.ridecode.ui.handler.tabitem.MRCModuleUiHandlerImpl
import com.torderix.metro.ridecode.ui.helper.getBannerClickEventId
import com.torderix.metro.ridecode.ui.helper.getBannerExposureEventId
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.metro.ridecode.ui.layout.AdTiledLayout
import com.torderix.metro.ridecode.ui.layout.ConsumerCodeLayout
import com.torderix.metro.ridecode.ui.layout.GetOffReminderLayout
import com.torderix.metro.ridecode.ui.layout.LineMenuView
import com.torderix.metro.ridecode.ui.layout.SpecialPersonLayout
import com.torderix.metro.ridecode.ui.layout.SuzhouBikeLayout
import com.torderix.metro.ridecode.ui.layout.SuzhouT3Layout
import com.torderix.metro.ridecode.ui.layout.SuzhouTrainTicketLayout
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.metro.ridecode.ui.widget.MRCMenuMultipleLineLayout
import com.torderix.metro.ridecode.ui.widget.ScrollMenuLayout
import com.torderix.metro.ridecode.ui.widget.SingleMenuSettingLayout
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.ToolBox
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner
import com.torderix.router.Router
import com.blankj.utilcode.util.PhoneUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

import org.json.JSONObject

/**
 * 描述：首页容器adapter
 */
open class MRCContainerAdapter(data: List<ModuleGroupV3>) : BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder>(data) {

    /**
     * Reassigned on every bind of type 80, so only the most recently bound reminder layout gets
     * initData from onResume.
     */
    private var getOffReminderLayout: GetOffReminderLayout? = null

    /**
     * Reassigned on every bind of type 130; onResume and onPause toggle its visibility through
     * onVisibleChange.
     */
    private var consumerCodeLayout: ConsumerCodeLayout? = null

    /**
     * 菜单等item的点击
     */
    var mListener: ((ModuleItemV3) -> Unit)? = null

    /**
     * 显示扫码界面
     */
    var mCaptureHook: (() -> Unit)? = null

    /**
     * Banner controllers keyed by string; onResume and onPause forward to every entry in the map.
     */
    private val ads = HashMap<String, RcBannerCommon>()

    /**
     * 注册container布局
     */
    init {
        // MENU_ITEM_LIST is static on another class, so clearing it before registering makes it
        // hold the types of the latest adapter instance rather than piling up repeats across
        // instances.
        MRCModuleUiHandlerImpl.MENU_ITEM_LIST.clear()
        addItemType(3, R.layout.ride_item_change_skin_scroll_menu)//换肤菜单样式
        addItemType(59, R.layout.ride_container_banner_singe_rongchuang) // 新单图样式

        addItemType(5, R.layout.ride_container_banner_singe)//单图样式
        addItemType(69, R.layout.ride_container_single_item_menu) // 单栏菜单
        addItemType(74, R.layout.ride_container_menu_multiple_line) // 两栏菜单

        addItemType(70, R.layout.ride_container_single_menu)
        // Type 43 uses the same layout as type 74, and convert binds both in one branch.
        addItemType(43, R.layout.ride_container_menu_multiple_line)// 两栏菜单
        addItemType(79, R.layout.ride_item_scroll_menu)// 滚动菜单样式

        addItemType(80, R.layout.ride_item_get_off_reminder)// 设置到站提醒布局
        addItemType(81, R.layout.ride_item_customer_service_hotline)// 设置客服电话布局
        addItemType(85, R.layout.ride_item_bike)// 苏州公共自行车布局
        addItemType(89, R.layout.ride_item_special_person) // 特殊人群

        addItemType(90, R.layout.ride_item_taxi)// 苏州T3
        addItemType(86, R.layout.ride_item_train_ticket)// 苏州火车票

        addItemType(123, R.layout.ride_item_ad_tiled)//广告平铺
        addItemType(101, R.layout.ride_item_line_view)//线路菜单

        addItemType(130, R.layout.ride_item_consumer_code)//消费码
    }

    /**
     * Runs for each registration in init, after the base class maps the type to its layout, so
     * MENU_ITEM_LIST always mirrors the types this adapter can inflate.
     */
    override fun addItemType(type: Int, layoutResId: Int) {
        super.addItemType(type, layoutResId)
        MRCModuleUiHandlerImpl.MENU_ITEM_LIST.add(type)
    }


    /**
     * A null group returns before any binding; otherwise the row's view type picks the branch, and
     * unknown types only log.
     */
    override fun convert(helper: BaseViewHolder, item: ModuleGroupV3?) {

        item ?: return
        // Maps a position inside the group's own list to item.itemList[position] and passes that
        // item to mListener; it is shared by the 70, 43/74, 79 and 3 branches.
        val listener = OnListItemClickListener { position ->
            mListener?.invoke(item.itemList[position])
        }

        when (helper.itemViewType) {
            69//一、单栏菜单
            -> {
                val title = helper.getView<TextView>(R.id.tv_title)
                val subTitle = helper.getView<TextView>(R.id.tv_subtitle)
                // Only the first item of the group is shown, so an empty list leaves the row
                // without texts or a click handler.
                if (item.itemList.isEmpty()) return
                val mItem = item.itemList[0]
                title.text = mItem.itemName
                subTitle.text = mItem.itemDesc
                helper.itemView.setOnClickListener(object : SafeOnClickListener(800L) {
                    override fun onSafeClick(v: View?) {
                        mListener?.invoke(mItem)
                    }
                })
            }

            70//二、带副标题图标样式的列表菜单
            -> {
                val singleMenuLayout = helper.getView<SingleMenuSettingLayout>(R.id.menu_container)
                val list = item.itemList
                singleMenuLayout.setModuleItemV3List(list)
                singleMenuLayout.mClickListener = listener
            }

            43, 74// 两栏标题菜单样式
            -> {
                val view = helper.getView<MRCMenuMultipleLineLayout>(R.id.mRCMenuMultipleLineLayout)
                view.setData(item.itemList, listener)
            }
            79//三、菜单样式
            -> {
                val view = helper.getView<ScrollMenuLayout>(R.id.scrollMenuLayout)
                // Set on every bind: five visible items per row, or four when the city is Hefei,
                // assigned before setData hands over the items.
                view.DEFAULT_VISIBLE_ITEM_NUM = 5
                if (CityHelper.isHefei()) {//合肥地铁默认显示4个
                    view.DEFAULT_VISIBLE_ITEM_NUM = 4
                }
                view.setData(item.itemList, listener)
            }
            3//四、换肤菜单样式
            -> {
                val view = helper.getView<ScrollMenuLayout>(R.id.scrollMenuLayout)
                // Unlike type 79, this only changes the count for Dalian or Hefei; other cities
                // keep whatever value the view already holds.
                if (CityHelper.isDalian() || CityHelper.isHefei()) { //大连、合肥换肤，设置每行显示4条
                    view.DEFAULT_VISIBLE_ITEM_NUM = 4
                }
                val title = helper.getView<TextView>(R.id.title_tv)
                // Hidden first and shown only for a non-empty groupName, so a recycled row never
                // keeps a previous group's title.
                title.visibility = View.GONE
                if (!item.groupName.isNullOrEmpty()) {
                    title.visibility = View.VISIBLE
                    title.text = item.groupName
                }
                view.setData(item.itemList, listener)
            }
            80//五、到站提醒页面
            -> {
                // The reference is kept for onResume, and parseRouter receives the whole group
                // rather than a single item.
                getOffReminderLayout = helper.getView(R.id.getOffReminderLayout);
                getOffReminderLayout ?: return;
                getOffReminderLayout?.parseRouter(item)

            }
            81//客服电话布局
            -> {
                val tvContent: TextView = helper.getView(R.id.tv_content)
                val tvPhone: TextView = helper.getView(R.id.tv_phone)
                // Gson returns null for a null remark, leaving both texts empty; a remark that is
                // not valid JSON is logged and likewise leaves both texts empty.
                val customerServiceContent = getCustomerServiceContent(item)
                tvContent.text = customerServiceContent?.content
                tvPhone.text = customerServiceContent?.phone
                tvPhone.setOnClickListener(object : SafeOnClickListener(800L) {
                    override fun onSafeClick(v: View?) {
                        // Dialing uses the content parsed during this bind; a null phone makes the
                        // click do nothing.
                        PhoneUtils.dial(customerServiceContent?.phone ?: return)
                    }
                })
            }
            85//苏州 公共自行车
            -> {
                val suzhouBikeLayout: SuzhouBikeLayout = helper.getView(R.id.rootView)
                // The layout's scan request is forwarded to the host through mCaptureHook.
                suzhouBikeLayout.mScanCodeListener = {
                    mCaptureHook?.invoke()
                }
                if (item.itemList != null && item.itemList.size > 0) {
                    suzhouBikeLayout.setData(item.itemList.get(0))
                }
            }
            86//苏州火车票
            -> {
                val suzhouTrainTicketLayout: SuzhouTrainTicketLayout = helper.getView(R.id.rootView)
                if (item.itemList != null && item.itemList.size > 0) {
                    suzhouTrainTicketLayout.setData(item.itemList.get(0))
                }
            }
            89//特殊人群
            -> {
                // This type binds the row's root view itself, and setData runs only when that root
                // really is a SpecialPersonLayout with at least one item.
                val suzhouSpecialPerson: View = helper.itemView
                if (suzhouSpecialPerson is SpecialPersonLayout) {
                    if (item.itemList.size > 0) {
                        suzhouSpecialPerson.setData(item.itemList.get(0))
                    }
                }
            }
            90//苏州T3
            -> {
                val suzhouT3Layout: SuzhouT3Layout = helper.getView(R.id.rootView)
                if (item.itemList != null && item.itemList.size > 0) {
                    suzhouT3Layout.setData(item.itemList.get(0))
                }
            }

            130//消费码
            -> {
                // Stored before the list check, so onResume and onPause reach this layout even
                // when the group has no items.
                consumerCodeLayout = helper.getView(R.id.rootView)
                if (item.itemList != null && item.itemList.size > 0) {
                    consumerCodeLayout ?: return
                    consumerCodeLayout?.setData(item.itemList)
                }
            }

            59//增加新单图样式
            -> {
                val singeBanner = helper.getView<AdSingleBanner>(R.id.singe_banner)
                val advertList = CacheHelper.getAdListFromMap(item.adsId)
                // The banner height is (screen width minus 40dp) × 110 / 335 in integer pixels; at
                // 1080 px wide and density 3 that is (1080 − 120) × 110 / 335 = 315.
                singeBanner.setAdData(advertList, -1, (mContext.resources.displayMetrics.widthPixels - DensityUtil.dp2px(mContext, 40F)) * 110 / 335)

                // The tapped position indexes advertList, and onAdClick ignores a null element.
                singeBanner.setOnItemClickListener { position -> onAdClick(advertList[position]) }


            }
            123//广告平铺
            -> {
                val adTiledLayout = helper.getView<AdTiledLayout>(R.id.ad_tiled_layout)
                adTiledLayout.setData(item)
            }
            101//线路菜单
            -> {
                val lineMenuView = helper.getView<LineMenuView>(R.id.new_line_menu_view)
                lineMenuView.showMenu(item)
            }
            5//六、单图样式 banner - BwtCommBanner
            -> {
                val singeBanner = helper.getView<AdSingleBanner>(R.id.singe_banner)
                val ivDefaultBg = helper.getView<ImageView>(R.id.default_iv)
                val advertList = CacheHelper.getAdListFromMap(item.adsId)

                // The remark is read as JSON with width and height: height = (screen width − 32dp)
                // × height / width. For example, 1080 px at density 3 with width 750 and height
                // 300 gives 984 × 300 / 750 = 393. A zero in either skips resizing; a missing key
                // or a parent without FrameLayout params throws, and the catch logs it.
                try {
                    item.remark?.let {

                        if (it.isNotEmpty()) {
                            val jSONObject = JSONObject(it)
                            val bannerImgHeight = jSONObject.getInt("height")
                            val bannerImgWidth = jSONObject.getInt("width")
                            if (bannerImgHeight != 0 && bannerImgWidth != 0) {
                                val viewHight = (mContext.resources.displayMetrics.widthPixels - DensityUtil.dp2px(mContext, 32F)) * bannerImgHeight / bannerImgWidth
                                val params: FrameLayout.LayoutParams = singeBanner.layoutParams as FrameLayout.LayoutParams
                                params.height = viewHight
                                singeBanner.layoutParams = params
                            }
                        }

                    }
                } catch (e: Exception) {
                    Log.e(TAG, "convert: ", e)
                }


                // Enables auto-play; clicks index advertList by the shown position.
                singeBanner.setAutoPlaying(true)
                singeBanner.setOnItemClickListener { position -> onAdClick(advertList[position]) }

                // 曝光打点
                singeBanner.setExposureListener(object :
                        BwtCommBanner.OnBannerTraceListener {

                    override fun onExposure(index: Int) {
                        // Each exposure logs the event id derived from the advert at that index.
                        BwtTraceManager.addEvent(advertList[index].getBannerExposureEventId())//曝光打点
                    }

                    override fun onClick(index: Int) {

                    }
                })

                //新打点
                try {
                    // The same remark is parsed again as MarkRouterInfo. Its height, converted
                    // from dip, is written into the layout params after the JSON sizing above, and
                    // a non-empty eventId replaces the exposure listener set above, so exposures
                    // and clicks then go to TorderixAdManager with prefixed ids instead.
                    if (StringExtensions.isNotNullOrEmpty(item.remark)) {

                        val bannerInfo = Gson().fromJson<MarkRouterInfo>(item.remark, MarkRouterInfo::class.java)
                        val layoutParams = singeBanner.layoutParams
                        layoutParams.height = ToolBox.dip2px(bannerInfo.height)
                        bannerInfo.eventId?.let { eventId ->
                            if (eventId.isNotEmpty()) {
                                singeBanner.setExposureListener(object : BwtCommBanner.OnBannerTraceListener {

                                    override fun onExposure(index: Int) {
                                        // Indexes outside the list are skipped, so a stale index
                                        // logs nothing.
                                        if (advertList != null && index < advertList.size) {
                                            val advertInfo = advertList.get(index);
                                            TorderixAdManager.getInstance().addLogs(eventId.prefixExpose(), advertInfo.adspaceCode, advertInfo.advertisementId, advertInfo.adMaterielId);
                                        }
                                    }

                                    override fun onClick(index: Int) {
                                        if (advertList != null && index < advertList.size) {
                                            val advertInfo = advertList.get(index)
                                            TorderixAdManager.getInstance().addLogs(eventId.prefixClick(), advertInfo.adspaceCode, advertInfo.advertisementId, advertInfo.adMaterielId);
                                        }
                                    }
                                })
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "convert: ", e)
                }

                // Ad data is set only after sizing and listeners are in place.
                singeBanner.setAdData(advertList)
                // The placeholder appears only when config allows it and there are no ads. It
                // loads groupBgImg with the default meter image as fallback, and sets that
                // resource directly when groupBgImg is empty; with ads present it is hidden.
                if (ConfigHelper.showBannerDefaultImg()) {
                    if (advertList == null || advertList.isEmpty()) {
                        ivDefaultBg.visibility = View.VISIBLE
                        GlideImageLoader.loadImage(ivDefaultBg, R.mipmap.ride_advert_default_meter, item.groupBgImg)
                        if (item.groupBgImg.isNullOrEmpty()) {
                            ivDefaultBg.setImageResource(R.mipmap.ride_advert_default_meter)
                        }
                    } else {
                        ivDefaultBg.visibility = View.GONE
                    }
                }



            }
            else -> {
                // Unregistered or unhandled view types leave the row unbound and only write a
                // debug log.
                Logger.debugLog("找不到菜单样式")
            }
        }
    }

    /**
     * Navigates and then logs. A jumpLink containing "://" is routed as a URL, any other non-empty
     * value is routed by name, and the adspaceCode and banner click events are logged even when
     * there is no link.
     */
    private fun onAdClick(advertInfo: AdvertInfo?) {
        advertInfo ?: return
        advertInfo.jumpLink?.let {
            if (!it.isNullOrEmpty()) {
                if (it.contains("://")) {
                    Router.getInstance().buildWithUrl(it).navigation(mContext)
                } else {
                    Router.getInstance().buildWithName(it).navigation(mContext)
                }
            }
        }
        advertInfo.adspaceCode?.let {
            BwtTraceManager.addEvent(it)
        }
        BwtTraceManager.addEvent(advertInfo.getBannerClickEventId())

    }

    /**
     * Resumes each ads entry, re-initialises the latest reminder layout and marks the latest
     * consumer-code layout visible.
     */
    fun onResume() {
        for (entry in ads.entries) {
            entry.value.onResume()
        }
        getOffReminderLayout?.initData()
        consumerCodeLayout?.onVisibleChange(true)
    }

    /**
     * Mirrors onResume except for the reminder layout, which is not touched on pause.
     */
    fun onPause() {
        for (entry in ads.entries) {
            entry.value.onPause()
        }
        consumerCodeLayout?.onVisibleChange(false)
    }

    /**
     * Used only by type 81. The remark is parsed as CustomerServiceContent, and any exception is
     * logged and turned into null.
     */
    private fun getCustomerServiceContent(item: ModuleGroupV3): CustomerServiceContent? {
        return try {
            Gson().fromJson(item.remark, CustomerServiceContent::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "getCustomerServiceContent: ", e)
            null
        }
    }

}
