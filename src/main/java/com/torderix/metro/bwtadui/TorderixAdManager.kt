/*
 * Process-wide entry point for the ad module. init stores a context, loads a
 * class-name-to-space-id map from advert_spaceid_list.json and records device build fields. The
 * strategy setters choose, through isNewApi, which paths the URL getters append to domain, and
 * pass the key on to BannerApi. getHeaderMap adds device, carrier and geo headers to request
 * headers; registerPopup and showStationPopAd fetch popup adverts through BwtAdvertDataHelper,
 * addLogs forwards tracking events, and getActualHeight scales banner heights by width.
 * checkConfigFile fails until init has run, and registerPopup does nothing before then.
 */
package com.torderix.metro.bwtadui

import android.content.Context
import android.text.TextUtils
import com.torderix.metro.base.ActivityLifecycleHelper
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil
import com.torderix.metro.bwtadui.utils.BwtAdUtil
import com.torderix.metro.bwtadui.utils.CheckFileUtil
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.EventUploadType
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.NetUtil
import com.torderix.metro.tools.ScreenUtil
import java.util.HashMap
import kotlin.jvm.JvmStatic

class TorderixAdManager {
    companion object {
        /**
         * Volatile so that the double-checked locking in instance hands other threads a fully
         * published manager.
         */
        @Volatile
        private var mInstance: TorderixAdManager? = null
        private const val TAG = "TorderixAd"
        @JvmField
        var bgColor = "#b4b4b4"
        @JvmStatic
        val instance: TorderixAdManager
            get() {
                // The first check skips locking once the manager exists; the second, inside the
                // lock, stops two threads from both constructing one.
                if (mInstance == null) {
                    synchronized(TorderixAdManager::class.java) {
                        if (mInstance == null) {
                            mInstance = TorderixAdManager()
                        }
                    }
                }
                return mInstance!!
            }

        /** The same manager as [instance], for callers that ask for it as a function. */
        @JvmName("getInstanceFun")
        fun getInstance(): TorderixAdManager = instance
    }

    private var mContext: Context? = null
    /**
     * Empty until init replaces it; checkConfigFile treats null or empty as missing configuration,
     * and registerPopup returns early in that case.
     */
    private var mSpaceIdMap: Map<String, String>? = HashMap()
    var isNewApi: Boolean = false
        private set
    val lifecycleManager: ActivityLifecycleHelper = ActivityLifecycleHelper()

    var refreshSpaceIds: Array<String> = emptyArray()

    /**
     * Every URL getter concatenates a relative path onto this, so it has to end with a slash; a
     * null domain yields URLs starting with "null".
     */
    var domain: String? = "https://busi.adplatform.example/api/"
    var geo: String? = null
    private var mBrand: String? = null
    private var mOsVersion: String? = null
    private var mDevicemodel: String? = null
    var applicationType = "1"
    //壳splash图片资源列表
    var splashPics: IntArray = intArrayOf()
    //是否开启调试模式
    var isDebug: Boolean = false

    fun init(context: Context?) {
        if (context == null) {
            return
        }
        mContext = context
        // Keys are class names and values are ad space ids; checkConfigFile later requires that
        // each key loads as a class.
        mSpaceIdMap = CheckFileUtil.getRouterMap(mContext!!, "advert_spaceid_list.json")
        // Build fields are read once here and reported later by getHeaderMap.
        mBrand = android.os.Build.BRAND
        mOsVersion = android.os.Build.VERSION.RELEASE
        mDevicemodel = android.os.Build.MODEL
    }

    @Deprecated("请使用setApiStrategyKey")
    fun setApiNew(isNew: Boolean) {
        this.isNewApi = isNew
        // Maps the boolean onto the two keys that setApiStrategyKey recognizes.
        BannerApi.setStrategyKey(if (this.isNewApi) "Gateway" else "MSXLocal")
    }

    fun setApiStrategyKey(strategyKey: String) {
        // Only "MSXLocal" selects the legacy paths; "Gateway" and any unknown key select the _NEW
        // paths, and the raw key still goes to BannerApi.
        this.isNewApi = when (strategyKey) {
            "MSXLocal" -> false
            "Gateway" -> true
            else -> true
        }
        BannerApi.setStrategyKey(strategyKey)
    }

    /**
     * Recomputed on each read, so later changes to domain or isNewApi take effect; the legacy path
     * gives domain + "ad/advertisement/getAds".
     */
    val getAdUrl: String
        get() = domain + if (isNewApi) AdConstants.ApiDomain.URL_GETADS_NEW else AdConstants.ApiDomain.URL_GETADS

    val adNoticeUrl: String
        get() = domain + if (isNewApi) AdConstants.ApiDomain.URL_ADNOTICE_NEW else AdConstants.ApiDomain.URL_ADNOTICE

    val homeList: String
        get() = domain + AdConstants.ApiDomain.URL_HOME_LIST

    val homeListWithTag: String
        get() = domain + AdConstants.ApiDomain.URL_HOME_LIST_WITH_TAG

    val newsTag: String
        get() = domain + AdConstants.ApiDomain.URL_TAG_LIST

    /**
     * Mutates and returns the caller's map; empty build fields or geo are sent as "unknow".
     */
    fun getHeaderMap(headerMap: MutableMap<String, String>): MutableMap<String, String> {
        headerMap["carrier"] = getCarrier()
        headerMap["osVersion"] = if (TextUtils.isEmpty(mOsVersion)) "unknow" else mOsVersion!!
        headerMap["brand"] = if (TextUtils.isEmpty(mBrand)) "unknow" else mBrand!!
        headerMap["devicemodel"] = if (TextUtils.isEmpty(mDevicemodel)) "unknow" else mDevicemodel!!
        headerMap["geo"] = if (!TextUtils.isEmpty(geo)) geo!! else "unknow"
        return headerMap
    }

    private fun getCarrier(): String {
        // APN types 0 and 1 pass through as text, and every other result also reports "0".
        when (NetUtil.getAPNType(mContext)) {
            0 -> return "0"
            1 -> return "1"
        }
        return "0"
    }

    /**
     * Reports problems by throwing RuntimeException: no init, an absent or empty space map, or any
     * key that does not load as a class.
     */
    fun checkConfigFile() {
        if (mContext == null) {
            throw RuntimeException("请先初始化BwtonAdManager")
        }
        if (mSpaceIdMap == null || mSpaceIdMap!!.isEmpty()) {
            throw RuntimeException("请配置advert_spaceid_list.json文件")
        }
        for (s in mSpaceIdMap!!.keys) {
            val aClass = classForName(s)
            if (aClass == null) {
                throw RuntimeException("advert_spaceid_list.json文件配置错误，找不到" + s)
            }
        }
    }

    /**
     * Returns null instead of throwing when the class is missing, after printing the stack trace.
     */
    private fun classForName(className: String): Any? {
        try {

            return Class.forName(className)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /***
     * 主动注册方式
     * @param className
     */
    fun registerPopup(className: String, fromAfterChangeCity: Boolean) {
        if (mContext != null) {
            if (mSpaceIdMap == null || mSpaceIdMap!!.isEmpty()) {
                return
            }
            // Cities with an id of 86 or lower get no popup.
            if (CityManager.getCurrCityId() <= 86) {
                return
            }
            if (!TextUtils.isEmpty(className)) {
                // Only class names that have a non-empty space id in the map trigger a popup
                // fetch.
                if (!TextUtils.isEmpty(mSpaceIdMap!![className])) {
                    BwtAdvertDataHelper.getPopupAdvert(
                        mContext,
                        mSpaceIdMap!![className],
                        className,
                        fromAfterChangeCity
                    )
                }
            }
        }
    }

    /**
     * 站内信
     * @param spaceId 广告位id
     */
    fun showStationPopAd(spaceId: String?, className: String?) {
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(className)) {
            return
        }
        // Skips registerPopup's city and space-map checks, and shows the advert only when one
        // comes back with a non-empty resourceUploadPatch.
        val newAdAdvert =
            BwtAdvertDataHelper.getPopupAdvert(mContext, spaceId, className, false)
        if (newAdAdvert == null || TextUtils.isEmpty(newAdAdvert.resourceUploadPatch)) {
            return
        }
        BwtAdUtil.showPopUpAdvert(mContext, newAdAdvert, className, false)
    }

    /**
     * 清除记录，目的为清除手动关闭中的暂存数据
     */
    fun clearCloseSpaceId(context: Context?) {
        Logger.d("BwtAd", this.javaClass.name, "clearCloseSpaceId", "clear close space")
        // Clears the stored manually closed space ids for the current city only.
        BwtAdvertSpUtil.clearSpaceIdClose(context, CityManager.getCurrCityId())
    }


    @Deprecated("")
    fun addLogs(eventType: Int, advertisement_id: String?, adspace_code: String?, adMateriel_id: Int) {
        if (TextUtils.isEmpty(adspace_code)) {
            return
        }
        // Event type 2 is logged as a click; any other value counts as a show.
        val key = if (eventType == 2) "c_click_banner_ad" else "c_show_banner_ad"
        val param = HashMap<String, String?>()
        param["adcode"] = adspace_code
        param["adid"] = advertisement_id
        // A material id of 0 is sent as an empty string, any other as its decimal text.
        if (adMateriel_id == 0) {
            param["material"] = ""
        } else {
            param["material"] = "" + adMateriel_id
        }
        BwtTraceManager.addEvent(key, EventUploadType.cumulative, param)
    }

    /**
     * 广告临时添加埋点
     * @param eventKey
     * @param adspace_code
     * @param advertisement_id
     * @param adMateriel_id
     */
    fun addLogs(
        eventKey: String?,
        adspace_code: String?,
        advertisement_id: String?,
        adMateriel_id: Int
    ) {
        if (TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(adspace_code)) {
            return
        }
        val param = HashMap<String, String?>()
        param["adcode"] = adspace_code
        param["adid"] = advertisement_id
        // Unlike the deprecated overload, a material id of 0 is sent as "0".
        param["material"] = "" + adMateriel_id
        BwtTraceManager.addEvent(eventKey!!, EventUploadType.cumulative, param)
    }

    fun setReleaseDomain(releaseDoman: String?) {
        this.domain = releaseDoman
    }

    //根据屏幕宽度适配
    fun getActualHeight(context: Context?, dpValueWidth: Int, dpValueHeight: Int): Int {
        val screenWidth = ScreenUtil.getWidth(context)
        // Keeps the design aspect ratio at full screen width: a 1080 px screen with a 375x150
        // design gives 1080*150/375 = 432, truncated toward zero; a zero dpValueWidth gives
        // Int.MAX_VALUE, or 0 when the height is also 0.
        return (screenWidth.toFloat() * dpValueHeight / dpValueWidth).toInt()
    }

    fun getActualHeight(
        context: Context?,
        dpValueWidth: Int,
        dpValueHeight: Int,
        dpValueLineHeight: Int
    ): Int {
        val screenWidth = ScreenUtil.getWidth(context)
        val bannerHeight = (screenWidth.toFloat() * dpValueHeight / dpValueWidth).toInt()
        // The extra line height is added unscaled, after the banner height has been truncated.
        return bannerHeight + dpValueLineHeight
    }

    fun getActualHeight(actualWidth: Int, dpValueWidth: Int, dpValueHeight: Int): Int {
        // The same scaling, applied to a width the caller already has instead of the screen width.
        return (actualWidth.toFloat() * dpValueHeight / dpValueWidth).toInt()
    }

}
