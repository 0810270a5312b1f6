/*
 * Binds each ModuleGroupV3 to one of three layouts chosen by its item type: a menu grid, or a
 * single ad banner that type 59 pairs with an RcBannerWuxi banner. Menu taps record statistics and
 * then go to mListener, while ad taps log the click and navigate through Router. RcBannerWuxi
 * views are kept in a map keyed by ad space id, so the host can forward onResume and onPause to
 * them. mFragment must be set before binding for those views to be initialised.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.adapter

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import com.torderix.biz.ridecodesdk.R
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.newui.AdSingleBanner
import com.torderix.metro.bwtadui.rcad.RcBannerWuxi
import com.torderix.metro.logger.Logger
import com.torderix.msx.uiwidget.components.OnListItemClickListener
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer
import com.torderix.msx.uiwidget.components.menu.MenuViewBinder
import com.torderix.router.Router
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson

class RideContainerAdapter(data: List<ModuleGroupV3>?) :
    BaseMultiItemQuickAdapter<ModuleGroupV3, BaseViewHolder>(data) {

    /**
     * Host fragment passed to RcBannerWuxi.initRcAd; while it is null, type 59 rows show only the
     * single banner.
     */
    var mFragment: Fragment? = null
    var mListener: ((item: ModuleItemV3) -> Unit)? = null
    /**
     * RcBannerWuxi views keyed by adsId; convert fills the map, and onResume and onPause read it.
     */
    private val ads: HashMap<String, RcBannerWuxi> = HashMap()

    /**
     * Maps each item type of ModuleGroupV3 to its row layout; convert switches on the same three
     * numbers.
     */
    init {
        addItemType(3, R.layout.ride_container_menu)
        addItemType(59, R.layout.ride_container_banner_singe_rongchuang)
        addItemType(5, R.layout.ride_container_banner_singe)
    }

    override fun convert(helper: BaseViewHolder, item: ModuleGroupV3?) {
        if (item == null) {
            return
        }
        Log.d(TAG, "${helper.itemViewType} convert: $()item=${Gson().toJson(item)}")

        // The clicked position indexes item.itemList, and that entry is cast to ModuleItemV3.
        val listener = OnListItemClickListener { clickPos ->
            val moduleItemV3 = item.itemList[clickPos] as ModuleItemV3
            clickItem(moduleItemV3)
        }

        when (helper.itemViewType) {
            3 -> {
                val view = helper.getView<BwtMenuContainer>(R.id.menu_container)
                view.setBackgroundResource(R.color.transparent)
                val binder = MenuViewBinder(R.layout.uibiz_menu_item_small_icon, true, listener)
                binder.setLightTheme(true)
                binder.setMaxSize(4)
                view.setData(item.itemList, binder, 1)
            }

            5 -> {
                val view = helper.getView<AdSingleBanner>(R.id.singe_banner)
                val adsId = item.adsId
                // The ad list comes from CacheHelper's map and may be null, so the click handler
                // uses a safe call and onAdClick ignores a null advert.
                val adListFromMap = CacheHelper.getAdListFromMap(adsId)
                view.setAdData(adListFromMap)
                view.setOnItemClickListener {
                    onAdClick(adListFromMap?.get(it))
                }
            }
            59 -> {
                val view = helper.getView<AdSingleBanner>(R.id.singe_banner)
                val adsId = item.adsId
                val adListFromMap = CacheHelper.getAdListFromMap(adsId)
                view.setAdData(adListFromMap)
                view.setOnItemClickListener {
                    onAdClick(adListFromMap?.get(it))
                }
                mFragment?.let { mFragment ->
                    // the banner of each ad space is initialised only once
                    if (ads[adsId] == null) {
                        val view = helper.getView<RcBannerWuxi>(R.id.rc_banner)
                        view.initRcAd(mFragment, adsId)
                        ads.put(adsId, view)
                    }
                }
            }
            else -> {
                Logger.debugLog("找不到菜单样式")
            }
        }
    }

    /**
     * Records statistics under the item's code first, then calls mListener if one is set.
     */
    private fun clickItem(moduleItemV3: ModuleItemV3) {
        Util.addStatistics(moduleItemV3.itemCode)
        mListener?.invoke(moduleItemV3)
    }

    private fun onAdClick(advertInfo: AdvertInfo?) {
        if (advertInfo == null) {
            return
        }
        val urlStr = advertInfo.jumpLink
        if (TextUtils.isEmpty(urlStr)) {
            return
        }
        // The click is logged only for an advert that has a non-empty jump link.
        TorderixAdManager.getInstance().addLogs(
            2, advertInfo.advertisementId,
            advertInfo.adspaceCode, advertInfo.adMaterielId
        )

        // A link containing "://" is opened as a URL; any other value is looked up as a route
        // name.
        if (urlStr.contains("://")) {
            //自定义协议形式
            Router.getInstance().buildWithUrl(urlStr).navigation(mContext)
        } else {
            //跳转路由形式
            Router.getInstance().buildWithName(urlStr).navigation(mContext)
        }
    }

    /**
     * Forwards the host's resume to every initialised RcBannerWuxi; onPause below does the same
     * for pause.
     */
    fun onResume() {
        ads.forEach {
            it.value.onResume()
        }
    }


    fun onPause() {
        ads.forEach {
            it.value.onPause()
        }
    }
}
