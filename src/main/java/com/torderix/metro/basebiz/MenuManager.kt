/*
 * Fetches page module menus (ModuleResultV3) from the server, caches them through MenusCacheHelper
 * and announces them on EventBus. Callers queue page codes and batch-fetch them, or ask for one
 * page through several entry points. Each entry point first reads the cache, decides whether to
 * call the server, then hands the result to sendModuleGroupUpdateEvent, which writes the cache and
 * posts ModuleGroupUpdateEvent. Cached hits are posted directly with the first flag true; fresh or
 * re-saved results go out with it false.
 */
package com.torderix.metro.basebiz

import android.content.Context
import com.torderix.metro.basebiz.api.bas.CommonBizApi
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.basebiz.api.entity.RequestMenusEntity
import com.torderix.metro.basebiz.business.MenusCacheHelper
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.event.ModuleParamsEvent
import com.torderix.metro.network.coroutines.Resource
import com.torderix.metro.network.coroutines.sync
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.NetUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

object MenuManager : IMenuControl {

    /**
     * 记录需要拉取菜单页面的集合
     */
    private val batchCachePageList = mutableListOf<String>()

    var isPostEvent = false

    /**
     * 新增需要拉取的页面
     */
    override fun addBatchCachePage(pageUrl: String) {
        // Duplicates are kept, so adding a page twice puts it twice into the next batch request.
        batchCachePageList.add(pageUrl)
    }

    /**
     * 批量新增需要拉取的页面
     */
    override fun addBatchCachePage(pageUrls: MutableList<String>) {
        batchCachePageList.addAll(pageUrls)
    }

    /**
     * 参数说明：isForce 是否强制更新
     */
    override fun batchCacheModuleInfoList(isForce: Boolean, isPostEvent: Boolean) {
        // With nothing queued, no coroutine is started and no request is made.
        if (batchCachePageList.isEmpty()) {
            return
        }
        // Each call creates its own MainScope and runs cache reads and the network call on IO, so
        // this method returns at once.
        MainScope().launch(Dispatchers.IO) {
            // A page is requested when it has no cache, its cache has no lastPublishTime, or
            // isForce is set. Example: queue [a, b], where only a is cached with a
            // lastPublishTime; without force only b is sent, with force both are sent.
            val requestList = batchCachePageList.map {
                val cacheData = MenusCacheHelper.getCacheByPageId(it)
                if (cacheData == null || cacheData.lastPublishTime == null || isForce) {
                    RequestMenusEntity(it, "")
                } else {
                    null
                }
            }.filterNotNull()
            if (requestList.isNotEmpty() || isForce) {
                getModulesFromServer(requestList, isPostEvent)
            }
        }
    }

    /**
     * 参数说明：
     * [pageUrl] 模块页面code
     * [isForce] 是否强制更新
     */
    override fun getModuleInfo(pageUrl: String, isForce: Boolean): suspend CoroutineScope.() -> ModuleResultV3? =
    {
        val localCacheData = MenusCacheHelper.getCacheByPageId(pageUrl)
        val lastPublishTime = localCacheData?.lastPublishTimeFormat ?: ""
        if (isForce || localCacheData == null) {
            // lastPublishTime is the cached formatted time, or "" when nothing is cached.
            val response = getModuleFromServer(pageUrl, lastPublishTime)
            // A result that needs an update replaces the cache and is returned; otherwise the
            // cached copy is kept.
            val resultV3 = if (response != null && response.result.needUpdate()) {
                sendModuleGroupUpdateEvent(response.result, pageUrl)
                response.result
            } else {
                if (response != null) {
                    // Only the expiry is refreshed from the server. With no cache, null is saved,
                    // posted and returned.
                    localCacheData?.apply {
                        expireTime = response.result?.expireTime
                    }
                }
                sendModuleGroupUpdateEvent(localCacheData, pageUrl)
                localCacheData
            }
            resultV3
        } else  {
            // A non-forced cache hit is posted on the caller's thread with no cache write, unlike
            // the server paths, which post on Main.
            EventBus.getDefault().post(ModuleGroupUpdateEvent(true, pageUrl, localCacheData.groups).apply {
                resultV3 = localCacheData
            })
            localCacheData
        }
    }

    /**
     * 参数说明：
     * [context] 上下文
     * [pageUrl] 模块页面名称
     * [isForce] 是否强制更新
     */
    override fun getModuleInfoByPageIdV3(
        context: Context?,
        pageUrl: String?,
        isForce: Boolean
    ) {
        if (pageUrl == null) {
            return
        }
        MainScope().launch(Dispatchers.IO) {
            val localCacheData = MenusCacheHelper.getCacheByPageId(pageUrl)
            val lastPublishTime = localCacheData?.lastPublishTimeFormat ?: ""
            if (!isForce) {
                if (localCacheData == null) {
                    // A first fetch sends "0" as the last time rather than the empty formatted
                    // value.
                    val response = getModuleFromServer(pageUrl, "0")
                    sendModuleGroupUpdateEvent(response?.result, pageUrl)
                } else {
                    EventBus.getDefault().post(ModuleGroupUpdateEvent(true, pageUrl, localCacheData.groups).apply {
                        resultV3 = localCacheData
                    })
                }
            } else {
                val response = getModuleFromServer(pageUrl, lastPublishTime)
                if (response == null) {
                    // On a failed request the cached copy is saved and posted again, so
                    // subscribers still get an event.
                    sendModuleGroupUpdateEvent(localCacheData, pageUrl)
                } else {
                    if (!response.result.needUpdate()) {
                        localCacheData?.apply {
                            expireTime = response.result?.expireTime
                        }
                        sendModuleGroupUpdateEvent(localCacheData, pageUrl)
                    } else {
                        sendModuleGroupUpdateEvent(response.result, pageUrl)
                    }
                }
            }
        }
    }

    /**
     * 参数说明：
     * [context] 上下文
     * [pageUrl] 模块页面名称
     */
    override fun getModuleInfoByPageName(context: Context?, pageUrl: String?) {
        // Uses the interval configured on CommBizManager as the cache lifetime.
        getModuleInfoByPageName(context, pageUrl, CommBizManager.getInstance().intervalSeconds)
    }

    /**
     * 根据页面名称拉取模块菜单;
     * 参数说明：
     * [context] 上下文
     * [pageUrl] 模块页面名称
     * [intervalSeconds] 菜单缓存过期时间
     */
    override fun getModuleInfoByPageName(
        context: Context?,
        pageUrl: String?,
        intervalSeconds: Long
    ) {
        if (pageUrl == null) {
            return
        }
        // The cache key prefixes the current city id, so each city keeps its own copy. For
        // example, city "21" and page "home" give "21home". The server is still queried by pageUrl
        // alone.
        val cacheKey = "${CityManager.getCurrCityId()}$pageUrl"
        MainScope().launch(Dispatchers.IO) {
            val localCacheData = MenusCacheHelper.getCacheByPageId(cacheKey)
            val lastPublishTime = localCacheData?.lastPublishTime ?: 0L
            if (localCacheData == null) {
                val response = getModuleFromServer(pageUrl, "0")
                sendModuleGroupUpdateEvent(response?.result, pageUrl, cacheKey)
            } else {
                // abs makes a lastPublishTime ahead of the clock count as stale as well. Example:
                // now 10000, last 4000, interval 5000 gives 6000 > 5000, so a refresh runs.
                if (abs(System.currentTimeMillis() - lastPublishTime) > intervalSeconds) {
                    // When offline, the refresh is skipped and only the cached copy below is
                    // posted.
                    if (NetUtil.isConnected(context)) {
                        val response = getModuleFromServer(pageUrl, "0")
                        if (response != null) sendModuleGroupUpdateEvent(
                            response?.result,
                            pageUrl,
                            cacheKey
                        )
                    }
                }
                // The cached copy is posted even when a refresh was started. The fresh result is
                // posted from the separate coroutine that sendModuleGroupUpdateEvent launches, so
                // its order relative to this post is not fixed.
                EventBus.getDefault().post(ModuleGroupUpdateEvent(true, pageUrl, localCacheData.groups).apply {
                    resultV3 = localCacheData
                })
            }
        }
    }

    /**
     * 清空模块
     */
    override fun clearModuleCache(context: Context?) {
        // Clears the whole menu cache; context is not used.
        MenusCacheHelper.clearCache()
    }

    /**
     * 清理缓存
     */
    override fun clearCacheTime(context: Context?) {
        // Does the same whole-cache clear as clearModuleCache.
        MenusCacheHelper.clearCache()
    }

    /**
     * 批量获取模块
     */
    private suspend fun getModulesFromServer(batchParams: List<RequestMenusEntity>?, isPostEvent: Boolean = false): BaseResponse<List<ModuleResultV3>>? {
        // The response data is cast unchecked to a list of ModuleResultV3.
        val response = CommonBizApi.batchGetModuleGroups(batchParams).sync().data as BaseResponse<List<ModuleResultV3>>?
        if (response?.isSuccessfull == true) {
            response.result?.forEach { result ->
                MenusCacheHelper.saveCacheByPageId(result.pageCode, result)
                if (isPostEvent) {
                    postEvent(result)
                }
            }
            return response
        }
        // A failed response is returned without saving anything. The batch caller ignores the
        // returned value.
        return response
    }

    private fun postEvent(moduleResult: ModuleResultV3) {
        // Sticky posting lets subscribers that register later still receive the event. EventBus
        // keeps only the last sticky event per class, so after a batch only the final page stays
        // sticky.
        EventBus.getDefault().postSticky(ModuleGroupUpdateEvent(true, moduleResult.pageCode, moduleResult.groups).apply {
            resultV3 = moduleResult
        })
    }

    /**
     * 从服务器获取模块菜单
     */
    private suspend fun getModuleFromServer(
        pageUrl: String?,
        lastTime: String?
    ): BaseResponse<ModuleResultV3>? {
        val apiResponse =
            CommonBizApi.syncGetModuleGroup(pageUrl, lastTime).sync()
        // Only a SUCCESS status yields data; every other status returns null.
        return if (apiResponse.status === Resource.Status.SUCCESS) {
            apiResponse.data as BaseResponse<ModuleResultV3>
        } else if ("40008" == apiResponse.errorCode) {
            val resultV3 = ModuleResultV3()
            MenusCacheHelper.saveCacheByPageId(pageUrl,resultV3)
            null
        } else {
            null
        }
    }

    private fun sendModuleGroupUpdateEvent(
        resultV3: ModuleResultV3?,
        pageUrl: String?,
        legacyCacheKey: String? = null
    ) {
        // The cache write runs on IO and the event is posted on Main, so subscribers get it on the
        // main thread after the save. A page asked for by name (cached under legacyCacheKey) also
        // gets ModuleParamsEvent, unless the menus are the ones it already had.
        MainScope().launch(Dispatchers.IO) {
            // The old entry is read before it is overwritten, so the comparison below sees the
            // previous publish time.
            val cached = legacyCacheKey?.let { MenusCacheHelper.getCacheByPageId(it) }
            MenusCacheHelper.saveCacheByPageId(legacyCacheKey ?: pageUrl, resultV3)
            withContext(Dispatchers.Main) {
                // The false flag marks a result that came through the save path, unlike the direct
                // cached posts, which use true.
                EventBus.getDefault().post(ModuleGroupUpdateEvent(false, pageUrl,
                        resultV3?.groups).apply {
                    this.resultV3 = resultV3
                })
                // Example: the cached time is "A" and the new one is "A", so no ModuleParamsEvent
                // is sent. A missing cache or a different time sends one.
                if (legacyCacheKey != null && (cached == null || cached.lastPublishTimeFormat != resultV3?.lastPublishTimeFormat)) {
                    // The first argument is true only when there is a result to convert.
                    EventBus.getDefault().post(ModuleParamsEvent(resultV3 != null, pageUrl, CommBizManager.toModuleResult(resultV3)))
                }
            }
        }
    }

}
