/*
 * Contract for loading and caching page module info by page url or name, with forced refreshes and
 * clearing of both cached data and cache timestamps.
 */
package com.torderix.metro.basebiz

import android.content.Context
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import kotlinx.coroutines.CoroutineScope

interface IMenuControl {

    fun addBatchCachePage(pageUrl:String)

    fun addBatchCachePage(pageUrls:MutableList<String>)

    fun batchCacheModuleInfoList(isForce: Boolean = false,isPostEvent: Boolean = false)

    fun getModuleInfoByPageName(context: Context?, pageUrl:String?)

    fun getModuleInfoByPageIdV3(context: Context?, pageUrl:String?,isForce: Boolean)

    /**
     * Returns a suspend block for the caller to run in its own scope, rather than fetching right
     * away.
     */
    fun getModuleInfo(pageUrl:String,isForce:Boolean): suspend CoroutineScope.() -> ModuleResultV3?

    fun getModuleInfoByPageName(context: Context?, pageUrl:String?,intervalSeconds: Long)

    fun clearCacheTime(context: Context?)

    fun clearModuleCache(context: Context?)
}
