/*
 * Supplies advert info for ad codes, either straight from the network or from the "BwtAdCache"
 * disk cache with a network fallback for missing codes, and keeps ad id lists in memory and on
 * disk. getAdvertInfo and getAdIds return suspend lambdas, so no lookup runs until the caller
 * invokes them inside a coroutine scope. Non-empty successful network results are written back
 * through saveAdvertInfo on an IO coroutine that is not awaited. cacheAdIds fills the in-memory
 * map first, so later getAdIds calls for that key skip the disk.
 */
package com.torderix.metro.bwtadui.model

import com.torderix.bwtcache.CacheClient
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.network.coroutines.Resource
import com.torderix.metro.network.coroutines.sync
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object AdModelManager : IAdModelManager {

    private val cacheClient = CacheClient.Builder().build("BwtAdCache")

    private val adIdsCacheMap: MutableMap<String, List<String>> = mutableMapOf()

    override fun getAdvertInfo(
        adCodes: Array<String>,
        isForceNet: Boolean
    ): suspend CoroutineScope.() -> List<AdvertInfoResponse>? {
        return if (isForceNet) {
            {
                // The forced path yields null when the request fails or returns an empty list.
                sync(BannerApi.syncGetAdvertInfo(adCodes)).takeIf { res ->
                    res.status == Resource.Status.SUCCESS
                }?.let { res ->
                    (res.data?.result)?.takeIf { it.isNotEmpty() }?.also {
                        saveAdvertInfo(it)
                    }
                }
            }
        } else {
            {
                // Pairs each code with its cached entry, or null when absent, so hits and misses
                // keep their code.
                val cachedRet = adCodes.map {
                    Pair(it, cacheClient.load(it, AdvertInfoResponse::class.java))
                }
                val ret = cachedRet.filter {
                    it.second != null
                }.map {
                    it.second!!
                }.toMutableList()

                /**
                 * 获取需要从网路获取的广告码
                 */
                val shouldGetFromNetwork = cachedRet.filter {
                    it.second == null
                }.map {
                    it.first
                }
                // When every code was cached, no request is made.
                if (shouldGetFromNetwork.isEmpty()) {
                    ret
                } else {
                    // Only missing codes are requested: for codes A, B and C with only A cached,
                    // it asks for B and C and returns A plus whatever comes back. On failure only
                    // the cached entries are returned.
                    sync(BannerApi.syncGetAdvertInfo(shouldGetFromNetwork.toTypedArray())).let { res ->
                        if (res.status == Resource.Status.SUCCESS) {
                            (res.data?.result)?.takeIf { it.isNotEmpty() }?.also {
                                saveAdvertInfo(it)
                                ret.addAll(it)
                            }
                        }
                    }
                    ret
                }
            }
        }
    }

    override fun saveAdvertInfo(adInfo: List<AdvertInfoResponse>) {
        MainScope().launch(Dispatchers.IO) {
            adInfo.forEach {
                // Entries with no adspaceCode are skipped because the code is the cache key.
                it?.adspaceCode?.let { code ->
                    cacheClient.save(
                        key = code,
                        value = it,
                        type = AdvertInfoResponse::class.java
                    )
                }
            }
        }
    }

    override fun cacheAdIds(key: String, ids: List<String>) {
        adIdsCacheMap[key] = ids
        MainScope().launch(Dispatchers.IO) {
            cacheClient.save(key, ids, object : TypeToken<List<String>>() {}.type)
        }
    }

    override fun getAdIds(key: String): suspend CoroutineScope.() -> List<String>? {
        // The memory check happens when getAdIds is called, not when the returned lambda runs.
        return if (adIdsCacheMap.containsKey(key)) {
            {
                adIdsCacheMap[key]
            }
        } else {
            {
                withContext(Dispatchers.IO) {
                    cacheClient.load(
                        key = key,
                        type = object : TypeToken<List<String>>() {}.type
                    )
                }
            }
        }
    }
}
