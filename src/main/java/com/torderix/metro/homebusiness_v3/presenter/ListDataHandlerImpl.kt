/*
 * Turns a list of home page module groups into view updates. loadItems indexes the groups by item
 * type in a map on a shared helper. It picks the groups the list can render and gathers their ad
 * space ids, then passes certain types to the menu helper and the toolbars. The menu list is
 * filled only after getAdInfo's ad request succeeds or fails, while the care window and left
 * toolbar are updated at once. Every view call goes through the nullable mView set by setView.
 */
package com.torderix.metro.homebusiness_v3.presenter

import android.text.TextUtils
import android.util.Log
import com.torderix.business.utils.CollectionsWrapper
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.business.banner.suzhou.AdvManager
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper
import com.torderix.metro.homebusiness_common.HomeBusinessCommonModule
import com.torderix.metro.homebusiness_common.R
import com.torderix.metro.homebusiness_common.contract.RideCodeBusinessHomeContract
import com.torderix.metro.homebusiness_common.utils.HomeContainerAdapterHelper
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tabindicator.MainTabManager
import io.reactivex.functions.Consumer

/**
 * 网络数据会让列表更新
 * 这个类是RV列表数据的加载
 */
internal open class ListDataHandlerImpl : ItemDataHandler {

    /**
     * Stays null until setView is called; every call on it is null-safe, so a load before a view
     * is attached still updates the shared helper and ad caches but draws nothing.
     */
    var mView: RideCodeBusinessHomeContract.View? = null
    private val MSX_HOME_FLOAT_CARE = "MSX_HOME_FLOAT_CARE"

    override fun setView(view: RideCodeBusinessHomeContract.View?) {
        mView = view
    }

    override fun loadItems(moduleGroups: List<ModuleGroupV3>) {
        // The loading and refresh indicators are ended first, so they stop even when the input is
        // empty and the method returns early.
        mView?.stopLoading()
        mView?.refreshFinish()

        // With no groups, only the error state is shown; the shared map and the menus keep their
        // previous content.
        if (CollectionsWrapper.isEmpty(moduleGroups)) {
            mView?.errorLoading()
            return
        }

        //模板和类型 一一对应 这个数组只会和一个类型对应
        val mModuleGroupV3Map: MutableMap<Int, ModuleGroupV3> = LinkedHashMap()

        //展示的菜单标记类型
        val mList: MutableList<ModuleGroupV3> = ArrayList()
        //需要加载广告的广告位id
        val mAdIds: MutableList<String> = ArrayList()
        // A repeated itemType overwrites the earlier group in the map, keeping the last one, while
        // checkV3List still adds every qualifying group to mList in input order.
        for (itemGroup in moduleGroups) {
            mModuleGroupV3Map[itemGroup.itemType] = itemGroup
            //收集菜单和广告位id
            checkV3List(mList, mAdIds, itemGroup)
        }

        // Replaces the map on the shared helper singleton. The next call passes the type 36 group,
        // or the type 110 group when 36 is missing, together with the type 37 group.
        HomeBusinessDataHelper.getInstance().moduleGroupV3Map = mModuleGroupV3Map
        //退款
        var refundItem = mModuleGroupV3Map[36]
        //城市排名
        if (refundItem == null) {
            //修改数据  提供给更多接口
            refundItem = mModuleGroupV3Map[110]
        }
        //更多页退款排名使用
        HomeBusinessDataHelper.getInstance().updateMenusFromService(BaseApplication.getINSTANCE(),
            refundItem,
            mModuleGroupV3Map[37])

        mView?.updateToolbarRightData(mModuleGroupV3Map[38])

        // refreshHome finishes asynchronously once the ads have been tried, so showCaringView and
        // showToolBar below can update the view before the menu list is filled.
        refreshHome(mAdIds, mList, mModuleGroupV3Map)
        showCaringView(mModuleGroupV3Map)
        showToolBar(mModuleGroupV3Map)
    }

    private fun refreshHome(
        mAdIds: List<String>,
        mList: List<ModuleGroupV3>,
        mModuleGroupV3Map: Map<Int, ModuleGroupV3>
    ) {
        // The runnable runs only after getAdInfo finishes, so the ad caches are written before the
        // menu list and the type 117 bottom float are filled.
        getAdInfo(mAdIds.toTypedArray(), Runnable {
            mView?.showAds()
            val associateID2PosMap = list2Pos(mList)
            mView?.fillMenuData(mList, associateID2PosMap)
            mView?.fillBottomFloatData(mModuleGroupV3Map[117])
        })
    }

    /**
     * Maps each group's appAssociate to its position in mList; a repeated appAssociate keeps the
     * last index, e.g. values 5, 7, 5 give {5=2, 7=1}.
     */
    private fun list2Pos(mList: List<ModuleGroupV3>): Map<Int, Int> {
        val associateID2PosMap: MutableMap<Int, Int> = LinkedHashMap()
        var index = 0
        for (moduleGroupV3 in mList) {
            associateID2PosMap[moduleGroupV3.appAssociate] = index
            index++
        }
        return associateID2PosMap
    }

    private fun showToolBar(mModuleGroupV3Map: Map<Int, ModuleGroupV3>) {
        // Uses the type 35 group, falling back to type 0; the view receives null when neither
        // exists.
        val refundButton: ModuleGroupV3? =
            mModuleGroupV3Map[35] ?: mModuleGroupV3Map[0]

        //左侧个人中心和至尊兔
        mView?.updateToolbar(refundButton)
    }

    private fun showCaringView(mModuleGroupV3Map: Map<Int, ModuleGroupV3>) {
        val careGroup: ModuleGroupV3? = mModuleGroupV3Map[0]

        // Nothing is sent when the type 0 group or its item list is missing. Otherwise the window
        // is hidden first, then shown again with the icon of the first item whose utilityCode
        // matches.
        if (careGroup != null && careGroup.itemList != null) {
            mView?.showCaringWindow(false, "")
            //关怀
            for (moduleItemV3 in careGroup.itemList) {
                if (MSX_HOME_FLOAT_CARE == moduleItemV3.utilityCode) {
                    //加载网络请求后的图片
                    mView?.showCaringWindow(true, moduleItemV3.itemIcon)
                    break
                }
            }
        }
    }

    /**
     * 加载广告
     */
    private fun getAdInfo(ids: Array<String>, callback: Runnable) {
        // With no ad space ids the callback runs at once, without a network request.
        if (ids.isEmpty()) {
            // 没有广告位，直接通知UI
            callback.run()
            return
        }
        val spaceIds = AdvManager.adSpaceIds
        // New ids are added to AdvManager's space list without duplicates. The request below asks
        // for every registered space, not only this load's ids.
        for (id in ids) {
            if (!spaceIds.contains(id)) {
                AdvManager.addAdSpaceId(id)
            }
        }
        BannerApi.getAdvertInfo(AdvManager.adSpaceIds.toTypedArray())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<AdvertInfoResponse>>>() {
                override fun accept(response: BaseResponse<MutableList<AdvertInfoResponse>>) {
                    // The response is cached per space id for this load's ids, then loaded into
                    // the in-memory map before the default check.
                    CacheHelper.saveAdCacheBySpaceId(BaseApplication.getINSTANCE(), ids, response.result)
                    CacheHelper.saveAdToMap(response.result)
                    checkDefaultAd()
                    // 通知UI最新的广告刷新了
                    callback.run()
                }
            }, Consumer<Throwable> {
                //先找缓存
                val items =
                    CacheHelper.getAdCacheBySpaceId(BaseApplication.getINSTANCE(), ids)
                // On failure, the per-space cache stands in for the response when it has entries.
                // The callback runs either way, so the page is still shown.
                if (items != null) {
                    CacheHelper.saveAdToMap(items)
                    checkDefaultAd()
                }
                // 通知UI最新的广告刷新了，即使失败了，我们也展示页面
                callback.run()
            })
    }

    //检查是否拿到了任何检查任何一个ui的广告 显示默认的广告 背景图
    fun checkDefaultAd() {
        // When nothing is stored under MainTabManager.defaultAds, one placeholder ad with the
        // default color and the bundled top banner image is saved under that key, so the slot has
        // something to show.
        val defaultBannerList = CacheHelper.getAdListFromMap(MainTabManager.defaultAds)
        if (defaultBannerList == null || defaultBannerList.isEmpty()) {
            val defaultAdColor = MainTabManager.defaultAdColor
            val adLists: MutableList<AdvertInfo?> = ArrayList()
            val advertInfo = AdvertInfo()
            advertInfo.setBgColor(defaultAdColor)
            advertInfo.setDefaultId(R.mipmap.hp_ic_banner_default_top)
            adLists.add(advertInfo)
            CacheHelper.saveDefaultBanner(MainTabManager.defaultAds, adLists)
        }
    }

   private fun checkV3List(mList: MutableList<ModuleGroupV3>, mAdIds: MutableList<String>, itemGroup: ModuleGroupV3) {

        val type = itemGroup.itemType
        // Only groups whose type has a nonzero entry in the adapter helper's map, or one of the
        // listed types when the city home is NAN_JING, reach the list; the rest live only in the
        // type map.
        if (isCommonType(type) || isNjType(type)) {

            addList(mList, mAdIds, itemGroup)

        }
    }

    private fun addList(mList: MutableList<ModuleGroupV3>, mAdIds: MutableList<String>, itemGroup: ModuleGroupV3) {
        mList.add(itemGroup)
        val adsId = itemGroup.adsId
        // Empty ad ids are skipped; repeated ids are not filtered here.
        if (!TextUtils.isEmpty(adsId)) {
            mAdIds.add(adsId)
            Log.d(RideCodeBusinessItemPresentData.TAG, "loadMenu: ads$adsId")
        }
    }

    //检查是否是通用控件
    private fun isCommonType(type: Int): Boolean {
        val map = HomeContainerAdapterHelper.getInstance().map
        // A missing map, or a type that is absent or mapped to 0, counts as not renderable.
        if (map == null) {
            return false
        } else {
            val integer = map[type]
            return integer != null && integer != 0
        }
    }

    //处理NJ的旧的模板
    private fun isNjType(type: Int): Boolean {
        return if (HomeBusinessCommonModule.getCityHome() == "NAN_JING") {
            type == 10 || type == 14 || type == 17 || type == 23 || type == 24 || type == 5 || type == 25 || type == 34 || type == 55 || type == 61 || type == 62 || type == 51 || type == 50 || type == 54 || type == 56 || type == 47
        } else {
            false
        }
    }

}
