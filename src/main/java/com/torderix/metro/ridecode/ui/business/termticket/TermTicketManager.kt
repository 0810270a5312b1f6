/*
 * Fetches the rider's term ticket from the ticket API and keeps the first returned entity in one
 * in-memory field that the other methods read. getTermTicker serves that field unless it is forced
 * or empty, and otherwise calls the service, which throws RideException on a failed response. The
 * expiry helpers compare the cached invalid time with the current clock for validity, a
 * near-expiry prompt window and the remaining seconds. Clearing resets the field and wipes the
 * preferences file, so init must supply a context first.
 */
package com.torderix.metro.ridecode.ui.business.termticket

import android.content.Context
import com.torderix.metro.network.coroutines.Resource
import com.torderix.metro.network.coroutines.sync
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.ui.api.TicketApi
import com.torderix.metro.ridecode.ui.entity.response.TermTicketEntity
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.SPUtil

/**
 * 乘车票据管理：从服务端获取票据并在内存中缓存
 */
object TermTicketManager {

    private var mTermTicketCache: TermTicketEntity? = null

    private const val CACHE_FILE_NAME = "bwt_ride_ticket_v1_cache"
    private const val CACHE_KEY_PREFIX = "ride_ticket_cache_prefix_"
    private var mAppContext: Context? = null

    fun init(context: Context) {
        // The application context is kept rather than the caller's, so a short-lived component
        // such as an Activity is not held by this object.
        mAppContext = context.applicationContext
    }

    suspend fun getTermTicker(isForce: Boolean): TermTicketEntity? {
        // The cache is reused only when it holds an entity and isForce is false; a null cache
        // always triggers a network fetch.
        return if (mTermTicketCache != null && !isForce) {
            mTermTicketCache
        } else {
            getTermTicketByService()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun getTermTicketByService(): TermTicketEntity? {
        val resource = TicketApi.getTermTicketList().sync()
        if (resource.status != Resource.Status.SUCCESS) {
            // Any non-success status becomes a RideException carrying the server error code and
            // message, so callers must catch it.
            throw RideException.fetchApiException(resource.errorCode, resource.message)
        }
        val baseResponse = resource.data as BaseResponse?
        val resultList = baseResponse?.result as List<TermTicketEntity?>?
        if (resultList.isNullOrEmpty()) {
            // A null or empty list returns null and leaves the existing cache untouched.
            return null
        }
        val entity = resultList[0]
        // This assigns even a null first element, which empties the memory cache without deleting
        // the preferences file.
        mTermTicketCache = entity
        if (entity != null) {
            saveTermTicketToDisk(entity)
            return getTermTicketByDisk()
        }
        return null
    }

    private fun getTermTicketByDisk(): TermTicketEntity {
        return mTermTicketCache ?: let {
            clearTermTicketCache()
            TermTicketEntity()
        }
    }

    fun hasTermTicket(): Boolean {
        // True only when the cached ticket has a non-empty virtualCardNo; a null cache gives
        // false.
        return !mTermTicketCache?.virtualCardNo.isNullOrEmpty()
    }

    fun checkTermTicketEffective(): Boolean {
        // With no cache the invalid time defaults to 0, which is never at or after the current
        // time, so the result is false.
        return (mTermTicketCache?.getInvalidTimeLong() ?: 0L) >= System.currentTimeMillis()
    }

    fun isShowDialog(): Boolean {
        mTermTicketCache?.let { cache ->
            var distance = cache.getInvalidTimeLong() - System.currentTimeMillis()
            var second = distance / 1000
            // The window is 270 seconds. With 200 seconds left this returns true, but an already
            // expired ticket (distance ≤ 0) returns false.
            if (second < (4 * 60 + 30) && distance > 0) {
                return true
            }
        }
        return false
    }

    fun getRemainingTime(): Int {
        var second = 0
        mTermTicketCache?.let { cache ->
            try {
                var distance = cache.getInvalidTimeLong() - System.currentTimeMillis()
                // This goes negative once the ticket has expired, and integer division truncates
                // toward zero.
                second = (distance / 1000).toInt()
            } catch (e: Exception) {
            }
        }
        return second
    }

    fun getRemainingTimeStr(): String {
        // For 125 seconds this gives "2分5秒"; for 45 seconds it gives "45秒"; for -30 seconds it
        // gives "-30秒".
        var time = getRemainingTime()
        var minute = time / 60
        var second = time % 60
        return if (minute == 0) {
            "${second}秒"
        } else {
            "${minute}分${second}秒"
        }
    }

    fun clearTermTicketCache() {
        mTermTicketCache = null
        // The whole preferences file is cleared, not just one user's key.
        deleteTermTicketFromDisk()
    }

    private fun saveTermTicketToDisk(t: TermTicketEntity?) {
        t?.let {
            mTermTicketCache = it
        }
    }

    private fun deleteTermTicketFromDisk() {
        // This relies on mAppContext from init.
        SPUtil.clear(mAppContext, CACHE_FILE_NAME)
    }

    /**
     * 生成缓存对应的key
     */
    private fun generateCacheKey(): String {
        // The key takes the form ride_ticket_cache_prefix_<cityId>_<userId>. It reads user info
        // through mAppContext.
        return "$CACHE_KEY_PREFIX${CityManager.getCurrCityId()}_${UserManager.getInstance(mAppContext).userInfo.userId}"
    }
}
