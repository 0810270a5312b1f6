/*
 * Supplies the background ads for the QR-code area, passing them to a callback. Cached ads are
 * shown first. If fine location is granted, the device is located every three minutes, the nearest
 * station is looked up, and ads for that station are fetched; otherwise ads are fetched with no
 * station. Each server reply is cached and sent back through showBgAd, which downloads type "2"
 * files and delivers only the ready items. The shared state is the activity, the callback, the
 * last JSON delivered and one handler.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.video

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.util.Log
import com.solvaza.privacy.PermissionManager
import com.solvaza.privacy.permission.apply.ICallBack
import com.solvaza.privacy.permission.apply.entity.CacheEntity
import com.torderix.maplocation.TorderixLatLng
import com.torderix.maplocation.TorderixLocation
import com.torderix.maplocation.LocationCallBack
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.ridecode.ui.handler.video.DownLoadUtils
import com.torderix.metro.sharedata.model.BaseResponse
import com.google.gson.Gson

/**
 * 二维码区域背景广告
 */
class VideoHandlerImpl : VideoHandler, LocationCallBack, ICoroutineScope by CoroutineScopeDelegate() {
    private var activity: Activity? = null
    /**
     * JSON of the last ad list passed on, compared so that unchanged data is not delivered again.
     */
    private var mCurrAdResult: String = ""
    private var callback: (List<AdvertInfo>) -> Unit = {
        println("Callback executed!")
    }
    private val mHandler = Handler()
    private val playTask = Runnable { getLocationForCirculation() }

    /**
     * With a null activity only the cached ads are shown and no location or server request is
     * made.
     */
    override fun getBgAds(activity: Activity?, callback: (List<AdvertInfo>) -> Unit) {
        this.callback = callback
        this.activity = activity
        //首次进来 加载广告
        showBgAd()
        activity?.let {
            PermissionManager.checkPermission(it, object : ICallBack {
                override fun onGranted() {
                    getLocationForCirculation()
                }

                override fun onDenied(cacheEntity: CacheEntity?) {
                    //本地定位权限被拒绝走服务器
                    getBgAdForServer()
                }

            }, Manifest.permission.ACCESS_FINE_LOCATION)
        }

    }

    /**
     *     3分钟轮询获取定位（listener）
     */
    private fun getLocationForCirculation() {
        val act = activity
        // Once the activity is gone the pending task is dropped and the activity is cleared, which
        // ends the three-minute loop.
        if (act == null || act.isFinishing || act.isDestroyed) {
            mHandler.removeCallbacksAndMessages(null)
            activity = null
            return
        }
        // onReceiveLocation unregisters this listener after the first fix, so each round handles
        // one location.
        TorderixLocation.getInstance(BaseApplication.getINSTANCE()).registerLocationCallBack(this).startLocation()

        // Clearing first keeps at most one pending playTask, so repeated calls don't stack timers.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(playTask, TIME);
    }


    private fun showBgAd() {
        //取缓存-取内存
        var singleAds = CacheHelper.getAdCacheBySpaceId(BaseApplication.getINSTANCE(), RIDE_CODE_ADS_ID_BG)
            ?.let { list ->
                CacheHelper.saveAdToMap(list)
                CacheHelper.getAdListFromMap(AD_ID)
            }
        // Reading the in-memory map again means ads that getBgAdForServer saved there are shown
        // even when the disk cache returned null.
        singleAds = CacheHelper.getAdListFromMap(AD_ID)
        //提前判断数据结构 结构相同时返回
        singleAds?.let { ads ->
            val json = ads.toJson()
            val downLoadUtils = DownLoadUtils()
            val paths = mutableListOf<String>()
            ads.forEach {
                if (it.materielType == "2") {
                    paths.add(it.resourceUploadPatch)
                }
            }
            // Downloads start before the comparison below, so even unchanged data gets its type
            // "2" files fetched and the list delivered again once they are done.
            downLoadUtils.downLoad(paths) {
                updateBgAd(ads)
                Log.d(TAG, "accept: 下载完成刷下数据")
            }
            // For example, two rounds with identical ads give the same JSON, so the second skips
            // the immediate update.
            if (mCurrAdResult == json) {
                Log.d(TAG, "showBgAd: 和上次数据一致，无需更新")
                return
            }
            Log.d(TAG, "json = $json")
            //数据结构不同才存储
            mCurrAdResult = json
            updateBgAd(ads)
            Log.d(TAG, "accept: 未下载完 更新广告")
        }
    }

    override fun onReceiveLocation(lng: TorderixLatLng?) {
        getStation(lng?.longitude.toString(), lng?.latitude.toString())
        //移除监听
        TorderixLocation.getInstance(BaseApplication.getINSTANCE()).unRegisterLocationCallBack(this)
    }


    private fun getStation(longitude: String, latitude: String) {
        // Only the first line of the first station gives a station number; a failed or empty
        // response or an error falls back to a request with no station.
        exec1(BannerApi.getStationList(longitude, latitude), { res: BaseResponse<StationListResult>? ->
            if (res?.isSuccessfull() == true && res.result?.datas?.isNotEmpty() == true) {
                res.result?.datas?.let {
                    if (it[0].lines.isNotEmpty()) {
                        val stationNo = it[0].lines[0].station_no
                        getBgAdForServer(stationNo)
                    } else {
                        getBgAdForServer()
                    }
                }
            } else {
                getBgAdForServer()
            }

        }, {
            getBgAdForServer()
        })
    }

    private fun getBgAdForServer(stationNo: String? = null) {
        // A non-empty debugStationNo overrides the located station.
        val stationNum = if (debugStationNo.length > 0) debugStationNo else stationNo
        BannerApi.getAdvertInfo(RIDE_CODE_ADS_ID_BG, stationNum)
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<AdvertInfoResponse>>>() {
                override fun accept(response: BaseResponse<MutableList<AdvertInfoResponse>>) {
                    if (response.isSuccessfull()) {
                        CacheHelper.saveAdCacheBySpaceId(
                            BaseApplication.getINSTANCE(), RIDE_CODE_ADS_ID_BG, response.result
                        )
                        CacheHelper.saveAdToMap(response.result)
                    }
                    // Runs on success and failure alike, so the cached ads are delivered even when
                    // the request fails.
                    showBgAd()
                }
            }) { t ->
                showBgAd()
            }
    }

    private fun updateBgAd(singleAds: List<AdvertInfo>) {
        // For example, [type "1", type "2" not yet on disk, type "3"] yields just the type "1"
        // item.
        val result = arrayListOf<AdvertInfo>().apply {
            singleAds.forEach {
                if (it.materielType == "2") {//下载完成才加入广告
                    if (DownLoadUtils.isExistFile(it.resourceUploadPatch)) {
                        add(it)
                    }
                } else if (it.materielType == "1") {//直接加入广告
                    add(it)
                }
            }
        }
        callback(result)
    }


    companion object {
        private const val TAG = "VideoHandlerImpl"
        private const val AD_ID = "MSX_QP_00001"
        /**
         * 180000 ms is three minutes between location rounds.
         */
        private const val TIME = 180000L
        val RIDE_CODE_ADS_ID_BG = arrayOf(AD_ID)
        private const val debugStationNo = ""
    }


}

/**
 * Builds a new Gson on each call; the result is only used for comparing ad lists.
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}
