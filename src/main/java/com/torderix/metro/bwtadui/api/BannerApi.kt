/*
 * Wraps the advert, news and nearby-station endpoints of BannerService so callers get either
 * RxJava Observables or suspend blocks. Each call serializes its parameters into a JSON string
 * with the inherited mapToJson or strMapToJson. It sends that string with a header map and, for
 * every call except the station lookup, a URL read from TorderixAdManager.instance. Observable
 * calls subscribe on the io scheduler and deliver on the Android main thread. The Retrofit service
 * is looked up through the mutable strategyKey, so setStrategyKey only affects requests whose
 * service is resolved after it.
 */
package com.torderix.metro.bwtadui.api

import android.text.TextUtils

import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.NewsTagWithListEntity
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.api.entity.UpdateAdvertInfo
import com.torderix.metro.bwtadui.newui.fullscreen.video.StationListResult
import com.torderix.metro.network.BaseApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope

/**
 * Every request repeats the same steps: build a body map, serialize it with mapToJson, then merge
 * the base headers with those from TorderixAdManager. TorderixAdManager.instance must be set before any
 * call except getStationList, or the !! throws.
 */
object BannerApi : BaseApi() {
    /**
     * The key given to getService by the service getter. It starts as "MSXLocal" and is read again
     * on every access, not captured once.
     */
    private var strategyKey = "MSXLocal"

    fun setStrategyKey(strategyKey: String) {
        this.strategyKey = strategyKey
    }

    /**
     * Computed property with no backing field: each read calls getService with the current
     * strategyKey instead of holding an instance here.
     */
    internal val service: BannerService
        get() {
            return getService(strategyKey, BannerService::class.java)
        }

    /**
     * Overload with no station. It passes stationNo as null, so the body carries no site_no key.
     */
    @JvmStatic
    fun getAdvertInfo(adspace_codes: Array<out String?>?): Observable<com.torderix.metro.sharedata.model.BaseResponse<MutableList<AdvertInfoResponse>>> {
        return getAdvertInfo(adspace_codes, null)
    }

    /**
     * Builds the request and returns a coroutine block that performs it when invoked.
     */
    fun syncGetAdvertInfo(adspaceCodes: Array<String>): suspend CoroutineScope.() -> com.torderix.metro.sharedata.model.BaseResponse<MutableList<AdvertInfoResponse>> {
        // Unlike getAdvertInfo, the body, request_time and headers are fixed now. The service
        // lookup and URL read wait until the returned block runs, so a block invoked later still
        // sends the earlier timestamp.
        val map = mutableMapOf<String, Any>()
        map["adspace_codes"] = adspaceCodes
        map["app_application_type"] = TorderixAdManager.instance!!.applicationType
        // Epoch milliseconds taken when the request is built.
        map["request_time"] = System.currentTimeMillis()
        val json = mapToJson(map)
        var headerMap = getHeaderMap(null)
        headerMap = TorderixAdManager.instance!!.getHeaderMap(headerMap)
        return {
            // Read with a safe call when the block runs. If instance is null by then, a null url
            // reaches the service, whose parameter here is String?.
            service.syncGetAdvertInfo(TorderixAdManager.instance?.getAdUrl, headerMap, json)
        }
    }


    @JvmStatic
    fun getAdvertInfo(adspace_codes: Array<out String?>?, stationNo: String?): Observable<com.torderix.metro.sharedata.model.BaseResponse<MutableList<AdvertInfoResponse>>> {
        // Values are nullable because adspace_codes is stored as given, even when the caller
        // passes null.
        val map = mutableMapOf<String, Any?>()
        map["adspace_codes"] = adspace_codes
        map["app_application_type"] = TorderixAdManager.instance!!.applicationType;
        map["request_time"] = System.currentTimeMillis()
        // Only a null stationNo omits site_no. An empty string is still sent as the value.
        if (stationNo != null) {
            map["site_no"] = stationNo
        }
        val json = mapToJson(map)
        val headerMap = getHeaderMap(null)
        val headerMap1 = TorderixAdManager.instance!!.getHeaderMap(headerMap)
        return service.getAdvertInfo(
            TorderixAdManager.instance!!.getAdUrl,
            headerMap1,
            json
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts advert event records to adNoticeUrl. The list goes under "advertisements" unchanged,
     * and unlike the advert fetch no request_time is added.
     */
    @JvmStatic
    fun updateLogs(updateAdverts: List<UpdateAdvertInfo>): Observable<com.torderix.metro.sharedata.model.BaseResponse<Any>> {
        val map = mutableMapOf<String, Any>()
        map["app_application_type"] = TorderixAdManager.instance!!.applicationType
        map["advertisements"] = updateAdverts
        val json = mapToJson(map)
        val headerMap = getHeaderMap(null)
        val headerMap1 = TorderixAdManager.instance!!.getHeaderMap(headerMap)
        return service.updateLogs(
            TorderixAdManager.instance!!.adNoticeUrl,
            headerMap1,
            json
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private const val TAG = "BannerApi";
    @JvmStatic
    fun getHomeList(recommendCode: String, cityId: String, tagId: String): Observable<com.torderix.metro.sharedata.model.BaseResponse<MutableList<NewsEntity>>> {
        val map = mutableMapOf<String, Any>()
        map["recommendCode"] = recommendCode
        map["cityId"] = cityId
        // TextUtils.isEmpty drops an empty tagId. In that case the body holds only recommendCode
        // and cityId, e.g. {"recommendCode":…, "cityId":…}.
        if (!TextUtils.isEmpty(tagId)) {
            map["tagId"] = tagId
        }
        val json = mapToJson(map)
        val headerMap = getHeaderMap(null)
        val headerMap1 = TorderixAdManager.instance!!.getHeaderMap(headerMap)
        return service.getHomeList(
            TorderixAdManager.instance!!.homeList,
            headerMap1,
            json
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body is just the city id, posted to the manager's newsTag URL.
     */
    @JvmStatic
    fun getNewsTagList(cityId: String): Observable<com.torderix.metro.sharedata.model.BaseResponse<MutableList<NewsTagEntity>>> {
        val map = mutableMapOf<String, Any>()
        map["cityId"] = cityId
        val json = mapToJson(map)
        val headerMap = getHeaderMap(null)
        val headerMap1 = TorderixAdManager.instance!!.getHeaderMap(headerMap)
        return service.getNewsTagList(
            TorderixAdManager.instance!!.newsTag,
            headerMap1,
            json
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same body as getHomeList with no tag, but posted to homeListWithTag and parsed into
     * NewsTagWithListEntity items.
     */
    @JvmStatic
    fun getHomeListWithTag(recommendCode: String, cityId: String): Observable<com.torderix.metro.sharedata.model.BaseResponse<MutableList<NewsTagWithListEntity>>> {
        val map = mutableMapOf<String, Any>()
        map["recommendCode"] = recommendCode
        map["cityId"] = cityId
        val json = mapToJson(map)
        val headerMap = getHeaderMap(null)
        val headerMap1 = TorderixAdManager.instance!!.getHeaderMap(headerMap)
        return service.getHomeListWithTag(
            TorderixAdManager.instance!!.homeListWithTag,
            headerMap1,
            json
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds the request and returns a coroutine block that queries the nearest station through the gateway.
     */
    fun getStationList(
        lon: String,
        lat: String
    ): suspend CoroutineScope.() -> com.torderix.metro.sharedata.model.BaseResponse<StationListResult>? {
        // Uses a String-only map with strMapToJson. service_id and station_limit are fixed values
        // sent with every lookup; only lon and lat come from the caller.
        val map = mutableMapOf<String, String>()
        map["lon"] = lon
        map["lat"] = lat
        map["service_id"] = "01"
        map["station_limit"] = "1"
        val json = strMapToJson(map)
        // Only the base headers are sent, without the TorderixAdManager ones. The service comes from
        // the "Gateway" key, not strategyKey, and a null service makes the block return null.
        val headerMap = getHeaderMap(null)
        return {
            getService("Gateway", BannerService::class.java)?.getStationList(headerMap, json)
        }
    }
}
