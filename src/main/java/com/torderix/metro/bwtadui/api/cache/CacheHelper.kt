package com.torderix.metro.bwtadui.api.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper
import com.torderix.metro.sharedata.CityManager

/**
 * Ad cache: the answers of getAds kept on disk per city and space-id set (the fallback when a
 * request fails), and the adverts of the current page kept in memory per space id.
 */
object CacheHelper {

    private const val SP_NAME = "bwt_ad_cache"
    private const val KEY_SPACE_IDS = "ad_space_ids_"

    private val adMap = HashMap<String, MutableList<AdvertInfo>>()

    private fun sp(context: Context) = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    private fun key(ids: Array<out String?>) = "ads_" + CityManager.getCurrCityId() + "_" + ids.joinToString(",")

    @JvmStatic
    fun saveAdCacheBySpaceId(context: Context?, ids: Array<out String?>?, list: List<AdvertInfoResponse?>?) {
        if (context == null || ids == null || list == null) {
            return
        }
        sp(context).edit().putString(key(ids), Gson().toJson(list)).apply()
    }

    @JvmStatic
    fun getAdCacheBySpaceId(context: Context?, ids: Array<out String?>?): MutableList<AdvertInfoResponse>? {
        if (context == null || ids == null) {
            return null
        }
        val json = sp(context).getString(key(ids), null) ?: return null
        return try {
            Gson().fromJson(json, object : TypeToken<MutableList<AdvertInfoResponse>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /** Puts each space's adverts in the memory map, replacing what the space had. */
    @JvmStatic
    fun saveAdToMap(list: List<AdvertInfoResponse?>?) {
        list?.forEach { response ->
            val code = response?.adspaceCode ?: return@forEach
            adMap[code] = BwtAdvertDataHelper.convert(response).toMutableList()
        }
    }

    /** The adverts kept for a space; empty when none are kept. */
    @JvmStatic
    fun getAdListFromMap(spaceId: String?): MutableList<AdvertInfo> = spaceId?.let { adMap[it] } ?: mutableListOf()

    /** Stores placeholder adverts for a space that the server left empty. */
    @JvmStatic
    fun saveDefaultBanner(spaceId: String?, list: List<AdvertInfo?>?) {
        if (spaceId == null || list == null) {
            return
        }
        adMap[spaceId] = list.filterNotNull().toMutableList()
    }

    @JvmStatic
    fun setAdSpaceIds(context: Context?, ids: List<String?>?) {
        if (context == null || ids == null) {
            return
        }
        sp(context).edit().putString(KEY_SPACE_IDS + CityManager.getCurrCityId(), ids.joinToString(",")).apply()
    }

    @JvmStatic
    fun getAdSpaceIds(context: Context?): Array<String?>? {
        if (context == null) {
            return null
        }
        val value = sp(context).getString(KEY_SPACE_IDS + CityManager.getCurrCityId(), null)
        if (value.isNullOrEmpty()) {
            return null
        }
        return value.split(",").toTypedArray()
    }

    @JvmStatic
    fun clearCache() {
        adMap.clear()
    }
}
