/*
 * Drives the ride-code screen for its view: on attach it loads the city list and subscribes to app
 * events, and on request it fetches banner ads, location-based background ads and module
 * configuration. Background ads follow a chain: a permission check, a location fix repeated every
 * three minutes, a nearest-station lookup, an ad request tagged with that station, then a cache
 * fallback and material download before the filtered list reaches the view. Module configuration
 * arrives later as EventBus events, which fill the tab bar, the top menu list and the switch-city
 * list. detachView undoes the bus registration, the pending timer and the location callback.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.presenter

import android.Manifest
import android.os.Handler
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.solvaza.privacy.permission.entity.PermissionItem
import com.solvaza.privacy.widget.permission.PermissionManager
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.RideCodeConstants
import com.torderix.biz.ridecodesdk.YiSdkManager
import com.torderix.biz.ridecodesdk.api.RideCodeApi
import com.torderix.biz.ridecodesdk.business.nanchang.DownLoadUtils
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideCodeFragmentContract
import com.torderix.biz.ridecodesdk.business.nanchang.entity.Constants
import com.torderix.metro.bwtadui.newui.fullscreen.video.StationListResult
import com.torderix.biz.ridecodesdk.business.nanchang.entity.TabEntity
import com.torderix.biz.ridecodesdk.business.nanchang.utils.GlideImageLoader
import com.torderix.biz.ridecodesdk.business.nanchang.utils.toJson
import com.torderix.biz.ridecodesdk.entity.CityEntity
import com.torderix.maplocation.TorderixLatLng
import com.torderix.maplocation.TorderixLocation
import com.torderix.maplocation.LocationCallBack
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.sharedata.event.TokenOverdueEvent
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.BwtPermissionUtil
import com.torderix.metro.uikit.dialog.BwtActionSheetDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RideCodeFragmentPresenter(
    private val mContext: FragmentActivity,
    private val mServiceId: String
) : RideCodeFragmentContract.Presenter(), LocationCallBack {
    private val TAG = "RideCodeFragmentPresent"

    /**
     * Filled only by showPageModule, which clears it first, so it always reflects the latest
     * page-module event. It is the first of the four conditions in checkChangeCityEnable.
     */
    private val mChangeCityModuleList: MutableList<ModuleItemV3> = ArrayList()
    /**
     * Also rebuilt on every showPageModule call. Its order matches the option indexes that
     * clickTopBarMore's action sheet reports back.
     */
    private val mTopMenuModuleList: MutableList<ModuleItemV3> = ArrayList()

    override fun attachView(view: RideCodeFragmentContract.View) {
        super.attachView(view)
        initData()
    }

    private fun initData() {
        getCityListByYiSdk()

        EventBus.getDefault().register(this)
    }

    /**
     * Set only on a successful callback. A failure leaves the previous value, which is null before
     * the first success.
     */
    var mCityList: List<CityEntity>? = null
    private fun getCityListByYiSdk() {
        // 获取城市列表
        YiSdkManager.getInstance().getCityList(mContext, true, object : YiSdkManager.IOnCityListCallbackListener {
            override fun onSuccess(data: List<CityEntity>) {
                mCityList = data
            }

            override fun onFail(errorCode: String, errorMsg: String) {}
        })
    }


    /**
     * 获取广告
     */
    override fun getAds() {
        // The same id array is sent to the server and used as the cache key, so saved and loaded
        // entries line up.
        val ids = RIDE_CODE_ADS_ID
        // Any error goes to an empty consumer, so the view keeps whatever ads it already has.
        BannerApi.getAdvertInfo(arrayOf<String?>(*ids))
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<AdvertInfoResponse>>>() {
                override fun accept(listBaseResponse: BaseResponse<MutableList<AdvertInfoResponse>>) {
                    //广告数据缓存
                    CacheHelper.saveAdCacheBySpaceId(mContext, ids, listBaseResponse.result)
                    CacheHelper.saveAdToMap(listBaseResponse.result)

                    // 通知更新广告栏
                    view?.updateAds()
                }
            }, Consumer<Throwable> { })
    }

    /**
     * 获取背景广告，先申请定位权限
     */
    override fun getBgAds() {
        // Blocks a second dialog while one is pending. Each callback resets the flag. When
        // permission is already granted, allAgree runs synchronously and resets it before this
        // call returns.
        if (!isShowPermissionDialog) {
            isShowPermissionDialog = true
            showPermissionDialog(
                object : PermissionManager.PermissionGroupCallback {
                    override fun allAgree() {
                        Log.d(TAG, "allAgree: ")
                        getLocationForCirculation()
                        isShowPermissionDialog = false
                    }

                    override fun leastOneDisagree() {
                        Log.d(TAG, "leastOneDisagree: ")
                        getBgAdForServer()
                        isShowPermissionDialog = false
                    }

                    override fun remindIntervalTime() {
                        Log.d(TAG, "remindIntervalTime: ")
                        getBgAdForServer()
                        isShowPermissionDialog = false
                    }

                })
        }
    }

    private var lastRequestTime: Long = 0
    private var mCurrAdResult = ""
    private val mHandler = Handler()
    /**
     * 3 × 60 × 1000 = 180,000 ms, the delay between repeated location requests.
     */
    private val TIME = 3 * 60 * 1000L
    /**
     * Re-enters getLocationForCirculation, which posts this task again, so the polling keeps
     * repeating until detachView clears the handler.
     */
    private val playTask = Runnable { getLocationForCirculation() }

    //启动定时任务，定位
    private fun getLocationForCirculation() {
        TorderixLocation.getInstance(mContext)
            .registerLocationCallBack(this)
            .startLocation()
        // Removing every pending post before scheduling keeps a single timer chain, even when
        // allAgree fires more than once.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(playTask, TIME)
    }

    /**
     * After the first fix the callback is removed, so each timer round produces one station
     * lookup.
     */
    override fun onReceiveLocation(lng: TorderixLatLng?) {
        getStation(lng?.longitude.toString(), lng?.latitude.toString())
        TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(this)
    }

    private fun getStation(longitude: String?, latitude: String?) {
        RideCodeApi.getStationList(longitude, latitude).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : BaseApiResultConsumer<BaseResponse<StationListResult?>?>() {
                    override fun handleResult(result: BaseResponse<StationListResult?>?) {
                        super.handleResult(result)
                        // Uses the first line of the first station only when both lists are
                        // non-empty; any other outcome falls back to an ad request without a
                        // station.
                        if (null != result && result.isSuccessfull
                            && result.result!!.datas.size >= 1
                            && result.result!!.datas[0].lines.size >= 1
                        ) {
                            val stationNo = result.result!!.datas[0].lines[0].station_no
                            getBgAdForServer(stationNo)
                        } else {
                            getBgAdForServer()
                        }
                    }
                }, object : BaseApiErrorConsumer<Throwable?>(mContext, view) {
                    override fun handleError(throwable: Throwable?, isFilterError: Boolean) {
                        super.handleError(throwable, isFilterError)
                        // On a network or API error the background ad is still requested, without
                        // a station number.
                        getBgAdForServer()
                    }
                }, Action {
                    Logger.d(TAG, "-->getStation complete")
                })
    }

    /**
     * Filled from the remark of the first multi-tab module group. When it is non-empty it replaces
     * the located station number in getBgAdForServer.
     */
    private var debugStationNo = ""

    /**
     * 从广告服务器获取广告
     */
    private fun getBgAdForServer(stationNo: String? = null) {
        val ids = RIDE_CODE_ADS_ID_BG
        val stationNo2 = if (debugStationNo.isNotEmpty()) debugStationNo else stationNo
        BannerApi.getAdvertInfo(arrayOf<String?>(*ids), stationNo2)
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<AdvertInfoResponse>>>() {
                override fun accept(listBaseResponse: BaseResponse<MutableList<AdvertInfoResponse>>) {
                    // Only a successful response overwrites the cache. showBgAd runs in every
                    // case, so a failed or unsuccessful request still shows previously cached ads.
                    if (listBaseResponse.isSuccessfull) {
                        //广告数据缓存
                        CacheHelper.saveAdCacheBySpaceId(
                            mContext,
                            ids,
                            listBaseResponse.result
                        )
                        CacheHelper.saveAdToMap(listBaseResponse.result)
                    }
                    showBgAd(ids)
                }
            }, Consumer<Throwable> {
                showBgAd(ids)
            })
    }

    // 显示广告
    private fun showBgAd(ids: Array<String>) {

        // 先判断map中有无广告，没有则读取缓存
        var singleAds = CacheHelper.getAdListFromMap("MSX_QP_00001")
        // A null in-memory entry triggers a reload from the persistent cache into the map,
        // followed by a second lookup.
        if (null == singleAds) {
            val adCache = CacheHelper.getAdCacheBySpaceId(mContext, ids)
            if (null != adCache) {
                CacheHelper.saveAdToMap(adCache)
                singleAds = CacheHelper.getAdListFromMap("MSX_QP_00001")
            }
        }

        if (null == singleAds) {
            return
        }

        // The serialized list is kept in mCurrAdResult to detect whether the ads changed since the
        // last call.
        val json = singleAds.toJson()
        val downLoadUtils = DownLoadUtils()

        // Starts downloading the files of every type "2" material. Its completion callback
        // refreshes the view whether or not the JSON changed, so newly downloaded files show up
        // even when the data is identical.
        downLoadUtils.downLoad(singleAds.filter { it.materielType == "2" }.map { it.resourceUploadPatch }) {
            updateBgAd(singleAds)
            Log.d(TAG, "accept: 下载完成刷下数据")
        }

        // For example, on the first call mCurrAdResult is empty, so the view gets type "1" items
        // plus any type "2" files already on disk, and then again with more items after the
        // downloads finish. A later call with identical data waits for the download callback
        // alone.
        if (mCurrAdResult == json) {
            Log.d(TAG, "showBgAd: 和上次数据一致，无需更新")
            return
        } else {
            mCurrAdResult = json
            updateBgAd(singleAds)
            Log.d(TAG, "accept: 未下载完 更新广告")
        }
    }

    private fun updateBgAd(singleAds: MutableList<AdvertInfo>) {

        // 只保留类型为 1 的素材，以及文件已下载到本地的类型 2 素材
        val filter = singleAds.filter {
            if (it.materielType == "2" && DownLoadUtils.isExistFile(it.resourceUploadPatch)) {
                true
            } else if (it.materielType == "1") {
                true
            } else {
                false
            }
        }

        view?.updateBgAds(filter)
    }

    private var isShowPermissionDialog: Boolean = false
     private fun showPermissionDialog(callback: PermissionManager.PermissionGroupCallback) {
        // Already granted: allAgree is called directly and no dialog appears.
        if (BwtPermissionUtil.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            callback.allAgree()
        } else {
                // The argument is 60 × 60 × 24 × 30 = 2,592,000, the number of seconds in 30 days.
                PermissionManager.setRemindTime((60 * 60 * 24 * 30).toLong())
                val list = ArrayList<PermissionItem>()
                list.add(
                    PermissionItem(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        R.mipmap.module_privacy_ic_local,
                        "位置权限",
                        "用于出行线路规划、智能推荐"
                    )
                )
                PermissionManager.instance.showPermissionDialog(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    callback,
                    list
                )
        }
    }

    /**
     * Each step reverses one made while attached: the bus registration from initData, the timer
     * chain, and the location callback that may still be registered if no fix arrived.
     */
    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(this)
    }

    override fun clickTopBarMore() {
        if (mTopMenuModuleList.isNotEmpty()) {
            val moduleItemNames = mTopMenuModuleList.size.let { size ->
                Array<String?>(size) {
                    mTopMenuModuleList[it].itemName
                }
            }
            BwtActionSheetDialog.Builder(mContext)
                .setOptions(moduleItemNames) { dialog, which ->
                    if (which < 0) {
                        return@setOptions
                    }
                    RouterUtil.navigateByModuleItemV3(mContext, mTopMenuModuleList[which])
                }.create().show()
        }
    }

    // 页面级别模块数据处理
    private fun showPageModule(moduleV3Groups: List<ModuleGroupV3>?) {
        Logger.d(
            "Ride",
            javaClass.name,
            "showPageModule",
            "show page module------------"
        )

        // Clearing first means a page event without matching groups leaves both lists empty, which
        // hides the manage button and disables switching city.
        mChangeCityModuleList.clear()
        mTopMenuModuleList.clear()

        moduleV3Groups?.run {
            if (this.isEmpty()) return@run
            for (moduleGroupV3 in moduleV3Groups) {
                when (moduleGroupV3.appAssociate) {
                    // 切换城市
                    15 -> {
                        moduleGroupV3.itemList?.run {
                            if (!this.isEmpty()) {
                                // Only non-empty item lists are added. Group 18 below adds
                                // whatever non-null list it gets.
                                mChangeCityModuleList.addAll(moduleGroupV3.itemList)
                            }
                        }
                    }
                    // 顶部“管理”菜单
                    18 -> {
                        moduleGroupV3.itemList?.run {
                            mTopMenuModuleList.addAll(moduleGroupV3.itemList)
                        }
                    }
                }
            }
        }



        // 控制是否有顶部“管理”按钮
        if (mTopMenuModuleList.isNotEmpty()) {
            view?.showTopBarMore(mContext.getString(R.string.ride_manage))
        } else {
            // 清空“管理”按钮
            view?.showTopBarMore("")
        }

        // 控制“切换城市”按钮是否可用
        view?.enableChangeCity(checkChangeCityEnable())
    }

    /**
     * 判断“切换城市”按钮是否可用
     * 未登录、没实名认证、serviceId 为 02 时不可用
     */
    private fun checkChangeCityEnable(): Boolean {
        // Because && short-circuits, userInfo is read only after isLogin is true.
        return mChangeCityModuleList.isNotEmpty()
                && UserManager.getInstance(mContext).isLogin
                && UserManager.getInstance(mContext).userInfo.isRealNameAuth
                && ("02" != mServiceId)
    }


    // 退出登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent?) {
        view?.enableChangeCity(checkChangeCityEnable())
    }

    //登录信息过期
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: TokenOverdueEvent?) {
        view?.enableChangeCity(checkChangeCityEnable())
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSucc(event: LoginSuccEvent?) {
        // Reloads the city list after login and asks the view to redraw its banner. No new ad
        // request is made here.
        getCityListByYiSdk()
        view?.updateAds()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefresh(event: UserInfoRefreshEvent?) {
        view?.enableChangeCity(checkChangeCityEnable())
    }

    private fun getBwtRouterUrl() = RideCodeConstants.URL_RIDE_METRO

    /**
     * Returns no data directly. The result comes back as a ModuleGroupUpdateEvent handled by
     * onModuleGroupRefresh, so the presenter must already be attached and registered.
     */
    fun requestRCTabConfig() {
        CommBizManager.getInstance()
            .getModuleInfoByPageIdV3(BaseApplication.getINSTANCE(), Constants.URL_RIDE_MULTI_TAB, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Two independent checks on the page URL: the multi-tab page drives tabs and the debug
        // station number, and the ride page drives the top menu and the switch-city state.
        if (Constants.URL_RIDE_MULTI_TAB.equals(event.pageUrl)) {
            event.moduleGroups?.let { handleMultiTabModule(it) }
            try {
                // An empty or null group list throws here. The exception is caught and leaves
                // debugStationNo unchanged.
                val stationIds = event.moduleGroups[0].remark
                debugStationNo = stationIds
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (getBwtRouterUrl().equals(event.pageUrl)) {
            showPageModule(event.moduleGroups)
        }
    }

    private fun handleMultiTabModule(moduleG: List<ModuleGroupV3>) {
        moduleG.forEach {
            // Only groups with appAssociate 84 are turned into tabs. When several match, initTabs
            // is called once for each of them.
            if (it.appAssociate == 84) {
                handleTabsModule(it.itemList)
            }
        }
    }

    /**
     * 处理一级Tab模块
     */
    private fun handleTabsModule(itemList: List<ModuleItemV3>) {

        val list = ArrayList<TabEntity>()
        itemList.forEach {
            // Tabs keep the order of the server's item list. Icons are preloaded with the
            // application context so the tab bar can draw them without waiting.
            list.add(TabEntity(it.itemName, it.itemIcon, it.cornerMarkUrl, it.utilityCode, it.itemCode, it.itemUrl))
            // 预加载图标
            GlideImageLoader.preLoad(BaseApplication.getINSTANCE(), it.itemIcon)
            GlideImageLoader.preLoad(BaseApplication.getINSTANCE(), it.cornerMarkUrl)
        }
        view?.initTabs(list)
    }

    companion object {
        /**
         * Banner space ids for getAds. They serve both as the request parameter and as the cache
         * key.
         */
        val RIDE_CODE_ADS_ID = arrayOf(
            "MSX_BN_00003",
            "MSX_BN_00032",
            "MSX_BN_00070",
            "MSX_BN_00071",
            "MSX_BN_00072",
            "MSX_BN_00073",
            "MSX_BN_00011",
            "MSX_BN_00000"
        )

        /**
         * The one background space id. showBgAd reads its map entry under the same literal, so the
         * two must stay equal.
         */
        val RIDE_CODE_ADS_ID_BG = arrayOf(
            "MSX_QP_00001",
        )
    }

}
