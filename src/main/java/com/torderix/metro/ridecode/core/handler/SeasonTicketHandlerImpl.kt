/*
 * Caches a season ticket and its config as JSON in shared preferences, keyed by the current city
 * and user, and refreshes both from the server. Push messages (Nanjing only), login, logout and a
 * purchase event clear the cache, and most of them also re-request the config. A config response
 * with a ticket starts SeasonTicketHandlerManager. getSeasonTicket stores the first returned
 * ticket and switches the stored ride-code type to season. Config requests are throttled to one
 * per 2000 ms.
 */
package com.torderix.metro.ridecode.core.handler

import android.content.Context
import android.util.Log

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.push.BwtPushManager
import com.torderix.metro.push.entity.BwtPushMessage
import com.torderix.metro.push.handlermsg.IHandlerMessage
import com.torderix.metro.ridecode.core._data.entity.result.SeasonTicketConfig
import com.torderix.metro.ridecode.core._data.entity.result.TermTicketEntity
import com.torderix.metro.ridecode.core.api.BusinessApi
import com.torderix.metro.ridecode.core.business.domain.DomainManager
import com.torderix.metro.ridecode.core.helper.CityHelper.CityCode
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.tools.SPUtil
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object SeasonTicketHandlerImpl : SeasonTicketHandler {

    private val TAG: String = "SeasonTicketHandlerImpl"
    /**
     * All entries share this one file, so deleteTermTicketFromDisk wipes config, ticket and ticker
     * type for every city and user at once.
     */
    private const val CACHE_FILE_NAME = "bwt_ride_ticket_v2_cache"
    private const val CACHE_KEY_PREFIX = "ride_ticket_cache_prefix_"
    private val mGson: Gson = Gson()
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Values stored by savaTickerType; NORMAL_RIDE_CODE is also the default when nothing is
     * stored.
     */
    const val NORMAL_RIDE_CODE = 0
    const val SEASON_RIDE_CODE = 1

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The city is checked once, when init() is called, so a call made while another city is
     * current registers no push handlers.
     */
    override fun init() {
        if (CityManager.getCurrCityId() != CityCode.NANJING) {
            return
        }
        // Each of the three push types, 1000, 1001 and 1002, clears the cache and re-requests the
        // config, subject to the throttle.
        BwtPushManager.registerHandlerMsg(1000, object : IHandlerMessage {
            override fun handleMsg(context: Context, msg: BwtPushMessage): Boolean {
                resetDataWithRequest()
                return true
            }

            override fun descContent(): String {
                return "日次票购买推送"
            }
        })
        BwtPushManager.registerHandlerMsg(1001, object : IHandlerMessage {
            override fun handleMsg(context: Context, msg: BwtPushMessage): Boolean {
                resetDataWithRequest();
                return true
            }

            override fun descContent(): String {
                return "日次票激活推送"
            }
        })
        BwtPushManager.registerHandlerMsg(1002, object : IHandlerMessage {
            override fun handleMsg(context: Context, msg: BwtPushMessage): Boolean {
                resetDataWithRequest()
                return true
            }

            override fun descContent(): String {
                return "日次票退款推送"
            }
        })
    }

    override fun getSeasonTicket() {
        Log.d(TAG, "ticket>>>getSeasonTicket: ")
        DomainManager.exec1(BusinessApi.getSeasonTicket(), {
            if (it != null && it.isSuccessfull) {
                val result = it.result
                // A null or empty list means there is no ticket: fall back to the normal code,
                // re-request the config and redraw.
                if (result.isNullOrEmpty()) {
                    resetData()
                    getSeasonTicketConfig(true)
                    SeasonTicketHandlerManager.updateView()
                    return@exec1
                } else {
                    if (result.size > 0) {
                        // Only the first ticket is cached; any further entries are ignored.
                        saveTermTicketToDisk(result.get(0))
                        if (result.get(0)?.couponStatus == 1) {
                            SeasonTicketHandlerManager.stopPolling()
                        }
                        if (getTickerType() == NORMAL_RIDE_CODE) {
                            EventBus.getDefault().post(CommBizEvent("BWTClearRefreshCode", ""))
                        }
                        SeasonTicketHandlerManager.updateView()
                        savaTickerType(SEASON_RIDE_CODE)
                    } else {
                        resetData()
                        getSeasonTicketConfig(true)
                        SeasonTicketHandlerManager.updateView()
                    }
                }
            } else {
                // An unsuccessful or null response is handled like an empty list.
                resetData()
                getSeasonTicketConfig(true)
                SeasonTicketHandlerManager.updateView()
            }
        }, {
            // On a request error the cache is left untouched and only the view is refreshed.
            SeasonTicketHandlerManager.updateView()
            Log.e(TAG, "getSeasonTicket: ", it)
        })
    }

    /**
     * Returns the cached config at once; fetches run in the background. With a cached config that
     * has a ticket but no cached ticket, the ticket is fetched; with no cached config, the config
     * is fetched; a config without a ticket triggers nothing.
     */
    override fun getSeasonTicketConfigForCache(): SeasonTicketConfig? {
        val result = getTermTicketConfigByDisk()
        //本地没缓存则请求
        if (result != null && result.isHasTicket()) {
            if (getTermTicketByDisk() == null) {
                getSeasonTicket()
            }
        }
        if (result == null) {
            getSeasonTicketConfig(true)
        }
        return result
    }

    private var lastCallTimestamp: Long = 0
    private val callInterval: Int = 2000

    /**
     * lastCallTimestamp starts at 0, so the first call passes. After an allowed call at t, a call
     * at t+1500 is rejected and one at t+2100 passes; only allowed calls move the timestamp.
     */
    private fun canCallAgain(): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        val canCall = currentTimestamp - lastCallTimestamp >= callInterval
        if (canCall) {
            lastCallTimestamp = currentTimestamp
        }
        return canCall
    }

    override fun getSeasonTicketConfig(requestTermTicket: Boolean) {
        if (!UserHelper.isLogin()) {
            return
        }
        // The throttle runs before the city check, so a call made while another city is current
        // still uses up the 2000 ms window.
        if (!canCallAgain()) {
            return
        }

        if (CityManager.getCurrCityId() != CityCode.NANJING) {
            return
        }
        Log.d(TAG, "ticket>>> getSeasonTicketConfig: ")
        // The config is saved whatever the flag. start() runs only when requestTermTicket is true
        // and a ticket exists, while the no-ticket cleanup runs regardless. A null result is
        // neither saved nor acted on.
        DomainManager.exec1(BusinessApi.getSeasonTicketConfig(), {
            if (it != null && it.isSuccessfull) {
                val result = it.result
                saveTermTicketConfigToDisk(result)
                if (requestTermTicket) {
                    if (result != null && result.isHasTicket()) {
                        SeasonTicketHandlerManager.start()
                    }
                }
                if (result != null && !result.isHasTicket()) {
                    removeTermTicketToDisk()
                    SeasonTicketHandlerManager.stopPolling()
                }
            }
        }, { Log.e(TAG, "getSeasonTicketConfig: ", it) })
    }

    /**
     * The key includes the city and user current at call time, so a type saved before a city
     * switch is not seen after it.
     */
    override fun savaTickerType(type: Int) {
        SPUtil.put(
            BaseApplication.getINSTANCE(),
            CACHE_FILE_NAME,
            generateCacheKey("tickerType"),
            type
        )
    }

    override fun getTickerType(): Int {
        return SPUtil.getInt(
            BaseApplication.getINSTANCE(),
            CACHE_FILE_NAME,
            generateCacheKey("tickerType"),
            NORMAL_RIDE_CODE
        )
    }

    /**
     * False when no ticket is cached; otherwise the entity decides whether the current time lies
     * in its range.
     */
    override fun isInValidityPeriod(): Boolean {
        val entity = getTermTicketByDisk()
        return entity != null && entity.isCurrentTimeInRange()
    }

    /**
     * Clearing the whole file also drops the cached config, so the next
     * getSeasonTicketConfigForCache returns null and triggers a config request.
     */
    override fun resetData() {
        deleteTermTicketFromDisk()
        savaTickerType(NORMAL_RIDE_CODE)
    }

    override fun resetDataWithRequest() {
        resetData()
        getSeasonTicketConfig(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccEvent) {
        resetDataWithRequest()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        // Nothing is written back here; getTickerType then falls back to NORMAL_RIDE_CODE.
        deleteTermTicketFromDisk()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommBizEvent?) {
        // A purchase only clears local state and makes no request.
        if ("BUY_SEASON_TICKET" == event?.key) {
            resetData()
        }
    }

    fun saveTermTicketConfigToDisk(entity: SeasonTicketConfig?) {
        // A null config leaves any previously cached one in place.
        if (null != entity) {
            SPUtil.put(
                BaseApplication.getINSTANCE(),
                CACHE_FILE_NAME,
                generateCacheKey("config"),
                mGson.toJson(entity)
            )
        }
    }

    /**
     * 保存年票对象
     *
     * @param entity 年票头部信息对象
     */
    fun saveTermTicketToDisk(entity: TermTicketEntity?) {
        if (entity != null) {
            SPUtil.put(
                BaseApplication.getINSTANCE(),
                CACHE_FILE_NAME,
                generateCacheKey("termTicket"),
                mGson.toJson(entity)
            )
        }
    }

    /**
     * Unlike deleteTermTicketFromDisk, this removes only the ticket entry; config and ticker type
     * stay.
     */
    fun removeTermTicketToDisk() {
        SPUtil.remove(
            BaseApplication.getINSTANCE(),
            CACHE_FILE_NAME,
            generateCacheKey("termTicket")
        )
    }

    /**
     * 删除缓存
     */
    private fun deleteTermTicketFromDisk() {
        SPUtil.clear(
            BaseApplication.getINSTANCE(),
            CACHE_FILE_NAME
        )
    }

    /**
     * No separator sits between the entry name and the city id. For example, city id 3 and user 42
     * give "ride_ticket_cache_prefix_config3_42".
     */
    private fun generateCacheKey(key: String): String {
        val sb = StringBuilder()
        sb.append(CACHE_KEY_PREFIX)
        sb.append(key)
        sb.append(CityManager.getCurrCityId())
        sb.append("_")
        sb.append(
            UserManager.getInstance(
                BaseApplication.getINSTANCE()
            ).userInfo.userId
        )
        return sb.toString()
    }

    fun getTermTicketByDisk(): TermTicketEntity? {
        var entity: TermTicketEntity? = null
        val result = SPUtil.getString(
            BaseApplication.getINSTANCE(),
            CACHE_FILE_NAME,
            generateCacheKey("termTicket")
        )
        // A missing or empty entry yields null; malformed JSON makes Gson throw instead.
        if (!result.isNullOrEmpty()) {
            entity = mGson.fromJson(result, TermTicketEntity::class.java)
        }
        return entity
    }

    private fun getTermTicketConfigByDisk(): SeasonTicketConfig? {
        var entity: SeasonTicketConfig? = null
        val result = SPUtil.getString(
            BaseApplication.getINSTANCE(),
            CACHE_FILE_NAME,
            generateCacheKey("config")
        )
        if (!result.isNullOrEmpty()) {
            entity = mGson.fromJson(result, SeasonTicketConfig::class.java)
        }
        return entity
    }
}
