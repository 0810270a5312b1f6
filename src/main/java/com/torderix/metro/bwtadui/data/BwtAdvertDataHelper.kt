package com.torderix.metro.bwtadui.data

import android.content.Context
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResult
import com.torderix.metro.bwtadui.api.entity.UpdateAdvertInfo
import com.torderix.metro.bwtadui.data.db.DataHelper
import com.torderix.metro.bwtadui.event.RecePopUpAdvertEvent
import com.torderix.metro.sharedata.CityManager
import org.greenrobot.eventbus.EventBus

/**
 * Turns getAds answers into adverts, keeps the splash and popup spaces cached per city, and
 * uploads the logged ad events.
 */
object BwtAdvertDataHelper {

    /** The adverts of one space, each carrying the space's code, display type, intervals and size. */
    @JvmStatic
    fun convert(response: AdvertInfoResponse?): MutableList<AdvertInfo> {
        val list = ArrayList<AdvertInfo>()
        response?.advertisements?.forEach { advert ->
            if (advert == null) return@forEach
            advert.adspaceCode = response.adspaceCode
            advert.cityId = response.cityId ?: CityManager.getCurrCityId().toString()
            advert.displayType = response.displayType
            advert.carouselInterval = response.carouselInterval
            advert.updateInterval = response.updateInterval
            advert.adspaceWide = response.adspaceWide
            advert.adspaceHigh = response.adspaceHigh
            list.add(advert)
        }
        return list
    }

    /** Space code to its adverts; spaces without adverts are left out. */
    @JvmStatic
    fun convertForMap(responses: List<AdvertInfoResponse?>?): Map<String, MutableList<AdvertInfo>> {
        val map = LinkedHashMap<String, MutableList<AdvertInfo>>()
        responses?.forEach { response ->
            val code = response?.adspaceCode ?: return@forEach
            val adverts = convert(response)
            if (adverts.isNotEmpty()) {
                map[code] = adverts
            }
        }
        return map
    }

    @JvmStatic
    fun getSplashAdvert(context: Context?, spaceId: String?): AdvertInfo? =
        getCachedAdvert(context, spaceId)

    /** Fetches the splash space again and caches it for the next start. */
    @JvmStatic
    fun refreshSplash(context: Context?, spaceId: String?) {
        fetchAndCache(context, spaceId) {}
    }

    /**
     * Returns the popup advert cached for the space, and fetches the space again: a fresh advert
     * is posted as RecePopUpAdvertEvent for the page className.
     */
    @JvmStatic
    fun getPopupAdvert(context: Context?, spaceId: String?, className: String?, fromAfterChangeCity: Boolean): AdvertInfo? {
        val cached = getCachedAdvert(context, spaceId)
        fetchAndCache(context, spaceId) { advert ->
            if (advert != null && !className.isNullOrEmpty()) {
                EventBus.getDefault().post(RecePopUpAdvertEvent(advert, className, fromAfterChangeCity))
            }
        }
        return cached
    }

    /** Uploads the events; done() runs after success and failure alike. */
    @JvmStatic
    fun updateLogs(context: Context?, uploads: List<UpdateAdvertInfo>, callBack: DataHelper.UploadCallBack?) {
        BannerApi.updateLogs(uploads).subscribe({ callBack?.done() }, { callBack?.done() })
    }

    private fun getCachedAdvert(context: Context?, spaceId: String?): AdvertInfo? {
        if (context == null || spaceId.isNullOrEmpty()) {
            return null
        }
        val result = BwtAdvertSpUtil.getAdvertByCityAndSpaceId(context, CityManager.getCurrCityId().toString(), spaceId)
        return result?.advertInfos?.firstOrNull()
    }

    private fun fetchAndCache(context: Context?, spaceId: String?, done: (AdvertInfo?) -> Unit) {
        if (context == null || spaceId.isNullOrEmpty()) {
            return
        }
        val cityId = CityManager.getCurrCityId().toString()
        BannerApi.getAdvertInfo(arrayOf(spaceId)).subscribe({ response ->
            val adverts = convert(response?.result?.firstOrNull())
            val result = AdvertInfoResult()
            result.cacheTime = System.currentTimeMillis()
            result.advertInfos = adverts
            result.updateInterval = adverts.firstOrNull()?.updateInterval ?: 0
            BwtAdvertSpUtil.saveAdvertByCityAndSpaceId(context, cityId, spaceId, result)
            done(adverts.firstOrNull())
        }, { })
    }
}
