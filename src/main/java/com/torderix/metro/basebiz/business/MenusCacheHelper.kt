/*
 * Caches home-page module results (ModuleResultV3) per page URL in a CacheClient named by
 * moduleName, with suspending load and save calls. When an entry is saved, the validate control
 * records that entry's expireTimeFormat as its cache time. On load it compares that time with the
 * current time. Setting isSkipExpiredTime turns expiry off for every entry.
 */
package com.torderix.metro.basebiz.business

import com.torderix.bwtcache.CacheClient
import com.torderix.bwtcache.CacheValidateControl
import com.torderix.bwtcache.LoadParam
import com.torderix.bwtcache.SaveParam
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.mvvm.syncJob
import com.google.gson.Gson

/**
 * 首页菜单缓存
 *
 * @property cacheClient CacheClient
 */
object MenusCacheHelper {

    /**
     * 是否跳过过期时间
     */
    var isSkipExpiredTime: Boolean = false

    private val moduleName: String = "bwt_home_module_info_v3_cache"

    private val cacheClient = CacheClient.Builder()
        .cacheValidateControl(object : CacheValidateControl {
            /**
             * 设置模块的有效期
             */
            override fun provideCacheTime(param: SaveParam): String {
                // A null value records an empty time, which isExpired treats as never expiring; a
                // parsed result without expireTimeFormat records "0".
                val value=param.value ?: return ""
                val resultV3 = value.let { Gson().fromJson(it, ModuleResultV3::class.java) }
                return resultV3?.expireTimeFormat?.toString() ?: "0"
            }

            /**
             * 判断模块是否过期
             */
            override fun isExpired(time: String, loadParam: LoadParam): Boolean {
                if (isSkipExpiredTime) {
                    return false
                }
                if (time.isEmpty()) {
                    return false
                }
                val currentTime = System.currentTimeMillis()
                var isExpired = false
                try {
                    // The time is read as epoch milliseconds, so "0" is always expired; a
                    // non-numeric time is caught and counts as not expired.
                    isExpired = java.lang.Long.parseLong(time) < currentTime
                } catch (ignored: NumberFormatException) {
                }

                return isExpired
            }
        })
        .build(moduleName)

    suspend fun getCacheByPageId(pageUrl: String?): ModuleResultV3? {
        if (pageUrl == null) {
            return null
        }
        // A null pageUrl returns null without touching the cache.
        return cacheClient.loadAsync<ModuleResultV3>(pageUrl, ModuleResultV3::class.java).syncJob()
    }

    suspend fun saveCacheByPageId(pageUrl: String?, resultV3: ModuleResultV3?): Boolean {
        if (pageUrl == null) {
            return false
        }
        return cacheClient.saveAsync(pageUrl, resultV3, ModuleResultV3::class.java).syncJob()
    }

    fun clearCache() {
        cacheClient.clearALl()
    }
}
