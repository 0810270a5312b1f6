/*
 * Drives the Nanjing season-ticket display and its background refresh from the ticket and config
 * cached on disk. start() first refreshes the view through updateView(). It then passes a chain of
 * gates (login, ticket eligibility, activation state, an idle poller, has_unactivated and a
 * positive interval) before scheduling a repeating request on the one shared pollingTask.
 * updateView() turns the cached ticket into a TermTicketViewEntity posted on the EventBus, and
 * removes a ticket whose window has ended. onResume() reruns start() and asks for fresh data when
 * the cached ticket is outside its window, and stopPolling() halts the poller.
 */
package com.torderix.metro.ridecode.core.handler

import android.util.Log
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.ridecode.core._data.entity.result.TermTicketViewEntity
import com.torderix.metro.ridecode.core.helper.CityHelper.CityCode
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CommBizEvent
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 * description: 站票管理器,负责轮询管理，状态管理，事件发送等.
 * </pre>
 *
 */
object SeasonTicketHandlerManager {

    private const val TAG = "SeasonTicketHandlerMana"

    var isFirst: Boolean = false

    /**
     * One poller is shared by every call, and its isRunning flag is what keeps start() from
     * scheduling a second timer.
     */
    private val pollingTask = PollingTask()

    /**
     * 启动定时器轮训接口
     */
    fun start() {
        // Every city other than Nanjing returns before anything is refreshed or scheduled.
        if (CityManager.getCurrCityId() != CityCode.NANJING) {
            return
        }
        // This runs before the login check, so logged-out Nanjing users still get a view event.
        updateView()
        //判断登录状态
        if (!UserManager.getInstance(BaseApplication.getINSTANCE()).isLogin) return
        //判断是否有资格请求
        val seasonTicketConfig = SeasonTicketHandlerImpl.getSeasonTicketConfigForCache()
        // A null config passes this gate, because only an explicit false stops here. A null config
        // later fails the has_unactivated check, so nothing is scheduled.
        if (seasonTicketConfig?.isHasTicket() == false) return
        //已激活且当前为刷新码方式: 切换方式并通知页面刷新
        if (seasonTicketConfig?.has_activated == true
            && SeasonTicketHandlerImpl.getTickerType() == 0
        ) {
            // Switching the ticket type returns early, so this call never starts polling.
            SeasonTicketHandlerImpl.savaTickerType(1)
            EventBus.getDefault().post(CommBizEvent("BWTClearRefreshCode", ""))
            return
        }
        //判断定时器是: 没有定时的情况下才开启
        if (pollingTask.isRunning) return
        //判断是否有资格轮训
        if (seasonTicketConfig?.has_unactivated == true) { //只有has_unactivated= true 执行轮训
            if (seasonTicketConfig.interval == null) return
            //轮询间隔单位为秒,转为毫秒后非正数不启动
            val intervalMillis = seasonTicketConfig.interval?.toLong()
            // For example, an interval of 30 gives a 30,000 ms period, while 0 or a negative value
            // stops here.
            if (intervalMillis == null || intervalMillis * 1000 <= 0) return
            //定时器任务体
            val seasonTicketTask: () -> Unit = {
                //对缓存过的票进行判断,无效或不在有效期内的票进行请求
                if (SeasonTicketHandlerImpl.getTermTicketByDisk() == null
                    || SeasonTicketHandlerImpl.getTermTicketByDisk()?.isTimeValidity() == false
                    || SeasonTicketHandlerImpl.getTermTicketByDisk()?.isCurrentTimeInRange() != true
                ) {
                    // A request is made when the disk has no ticket, the ticket is not time-valid,
                    // or now falls outside its range. A ticket that is still current skips the
                    // request on that tick.
                    Log.d(TAG, "ticket>>> start: ")
                    SeasonTicketHandlerImpl.getSeasonTicket()
                }
            }
            if (!pollingTask.isRunning) pollingTask.start(intervalMillis * 1000, seasonTicketTask)
        }
    }

    /**
     * Data is re-requested only when the cached ticket is time-valid but now lies outside its
     * range, and this check runs after start() has already done its own checks.
     */
    fun onResume() {
        //请求获取站票的状态 或者票数据
        start()
        //如果有站票数据,就判断该票是否有效且不在有效期内,是则重新请求
        val termTicketByDisk = SeasonTicketHandlerImpl.getTermTicketByDisk()
        //1.有缓存
        if (termTicketByDisk != null) {
            //2.有效
            if (termTicketByDisk.isTimeValidity() && !termTicketByDisk.isCurrentTimeInRange()) {
                //3.不在有效期
                //请求登录用户下的站票数据
                SeasonTicketHandlerImpl.resetDataWithRequest()
            }
        }
    }

    fun stopPolling() {
        pollingTask.stop()
    }

    fun updateView() {
        //从缓存中获取站票信息和站票配置
        val termTicketByDisk = SeasonTicketHandlerImpl.getTermTicketByDisk()
        val seasonTicketConfigForCache =
            SeasonTicketHandlerImpl.getSeasonTicketConfigForCache()
        //倒计时结束,清空站票的数据
        if (termTicketByDisk?.isTimeValidity() == true && termTicketByDisk.isCurrentTimeInRange() == false) {
            //删除缓存的站票
            SeasonTicketHandlerImpl.removeTermTicketToDisk()
        }
        // termTicketByDisk is the copy read before the removal above, so an expired ticket skips
        // this branch and reaches the post below with show240 false.
        if (termTicketByDisk == null) {
            EventBus.getDefault().post(TermTicketViewEntity(false))
            return
        }
        //二维码
        val key240 = seasonTicketConfigForCache?.has_unactivated == true
        //有效,当前时间在有效期
        val show240 =
            termTicketByDisk.isTimeValidity() && termTicketByDisk.isCurrentTimeInRange()
        // For example, a config with has_unactivated true and an expired ticket posts
        // TermTicketViewEntity(false, true, remark), and a null remark becomes empty.
        val remark = termTicketByDisk.remark ?: ""
        EventBus.getDefault()
            .post(TermTicketViewEntity(show240, key240, remark))
    }

}
