/*
 * Drives a term ticket ride-code screen. A coroutine loop on viewModelScope checks login and
 * real-name status, loads the term ticket from TermTicketManager, asks the generate handler for an
 * offline QR code and publishes each stage on dataModelFlow as a TicketDataModel. Any exception on
 * that path reaches the coroutine exception handler, which turns it into a FAIL state and ends the
 * loop until startRefresh runs again. The loop's wait starts at 3000 ms and is replaced by the
 * refresh_time the SDK returns. EventBus delivers module group updates, which are split into menu
 * and buy lists, and logout, which resets state and stops the loop.
 */
package com.torderix.metro.ridecode.ui.business.termticket

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.HttpException
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.logger.Logger
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core.handler.ErrorHandler
import com.torderix.metro.ridecode.core.handler.ErrorHandlerImpl
import com.torderix.metro.ridecode.core.handler.RideCodeGenerateHandler
import com.torderix.metro.ridecode.core.handler.RideCodeGenerateHandlerImpl
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.core.util.QrcodeArgumentHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.business.termticket.entity.TicketDataModel
import com.torderix.metro.ridecode.ui.entity.response.TermTicketEntity
import com.torderix.metro.ridecode.ui.helper.GenerateCodeHelper
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.tools.BwtToast
import com.torderix.newsdk.qrcode.entity.RequestInfo
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TermTicketViewModel : ViewModel() {
    //  主URL
    private val PAGE_URL = "BWTTermTicketPage"

    /**
     * The comparison in clickRefresh is strict, so a tap exactly 3000 ms after the last accepted
     * one is still rejected.
     */
    private val MANUAL_REFRESH_TIME_INTERVAL = 3000L//点击手动刷新间隔

    private var mCardName: String? = null

    private val DEFAULT_REFRESH_CODE_TIME_INTERVAL = 3000// 默认自动刷新间隔
    /**
     * Changed only by resetRefreshInterval and only to positive values, so once the SDK sets it
     * this instance never returns to 3000.
     */
    private var mAutomaticRefreshTimeInterval = DEFAULT_REFRESH_CODE_TIME_INTERVAL.toLong() // 自动刷新间隔

    // 自动刷新 循环标志
    private var loopForQrCodeRequest: Boolean = false

    // 自动刷新 开始时间
    private var mAutoRefreshStartTime: Long = 0
    private var mLastRefreshTime: Long = 0

    /**
     * Starts at 0, so the first manual tap always passes the interval check.
     */
    private var mLastClickRefreshTime: Long = 0
    /**
     * Handle of the current loop; startRefresh cancels it before replacing it.
     */
    private var mJob: Job? = null

    private var mIsAutoRefreshOpen = false
    private var mIsFail = false

    /**
     * Starts as IDLE. StateFlow drops a value equal to the current one, so identical consecutive
     * states reach collectors once.
     */
    private val _dataModelFlow: MutableStateFlow<TicketDataModel> = MutableStateFlow(TicketDataModel.IDLE)
    val dataModelFlow: StateFlow<TicketDataModel> = _dataModelFlow

    /**
     * Filled by onModuleGroupRefresh with groups whose appAssociate is 0; buyModelFlow gets the
     * rest.
     */
    val menuModelFlow: MutableStateFlow<MutableList<ModuleItemV3>?> = MutableStateFlow(null)
    val buyModelFlow: MutableStateFlow<MutableList<ModuleItemV3>?> = MutableStateFlow(null)

    private val rideCodeGenerateHandler: RideCodeGenerateHandler = RideCodeGenerateHandlerImpl()

    private val errorHandler: ErrorHandler = ErrorHandlerImpl()


    /**
     * Registered at creation so events arrive before any call; onCleared must unregister to stop
     * delivery to a dead instance.
     */
    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /*----------------- 刷新二维码 开始 ----------------------*/

    private fun coroutineExceptionHandler() : CoroutineExceptionHandler {
        // Cancellation is not passed to a CoroutineExceptionHandler, so stopRefresh never produces
        // a FAIL state; other errors have already ended the loop job when this runs.
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                handleException(exception)
            }
        }
    }

    /**
     * 检查用户状态。
     *
     * 登录和实名验证未通过时会抛出异常。
     * @throws RideException.fetchLoginException() 如果用户未登录。
     * @throws RideException.fetchRealNameException() 如果用户未实名。
     */
    private fun checkUserStatus() {
        // 未登录
        if (!UserHelper.isLogin()) {
            // Login is checked first, so a user who is neither logged in nor real-name verified
            // gets the login error.
            throw RideException.fetchLoginException()
        }
        // 未实名
        if (!UserHelper.isRealName()) {
            throw RideException.fetchRealNameException()
        }
    }

    fun startRefresh() {
        // Cancels any earlier loop first so only one loop emits at a time.
        stopRefresh()
        loopForQrCodeRequest = true
        // The first request runs at once; later ones follow each wait.
        mJob = viewModelScope.launch(coroutineExceptionHandler()) {
            request()
            while (true) {
                // The interval is read on every pass, so a change takes effect at the next wait:
                // refresh_time 5 makes it 5000 ms.
                delay(mAutomaticRefreshTimeInterval)
                // delay already throws on cancellation; the flag also ends a loop whose job is
                // still active.
                if (loopForQrCodeRequest && isActive) {
                    request()
                } else {
                    break
                }
            }
        }
    }

    fun stopRefresh() {
        loopForQrCodeRequest = false
        mJob?.cancel()
    }

    private suspend fun request() {
        // Exceptions thrown here leave the loop and go to the exception handler.
        checkUserStatus()

        startCheckTicket()
    }

    private fun handleException(exception: Throwable) {
        // Launched because the handler itself cannot suspend to emit.
        viewModelScope.launch {
            when (exception) {
                is RideException -> {
                    // Only RideException is recorded through errorHandler; HttpException and other
                    // errors are only emitted as FAIL.
                    when (exception.errorType) {
                        RideException.ErrorType.SDK -> {
                            errorHandler.recordSdkError(exception)
                        }

                        else -> {
                            errorHandler.recordRequestError(exception)
                        }
                    }
                    _dataModelFlow.emit(TicketDataModel.FAIL(exception))
                }

                is HttpException -> {
                    // The HTTP status code becomes a string code for the RideException.
                    val rideException = RideException.createHttpException(
                        exception.statusCode.toString(),
                        exception.message,
                        null
                    )
                    _dataModelFlow.emit(TicketDataModel.FAIL(rideException))
                }

                else -> {
                    val unknownException = RideException.fetchUnknownException(
                        exception.message,
                        null
                    )
                    _dataModelFlow.emit(TicketDataModel.FAIL(unknownException))
                }
            }
        }
    }

    /*----------------- 刷新二维码 结束 ----------------------*/


    /*-------------------- 乘车码票卡获取 开始-----------------*/

    /**
     * @description: 开始获取票卡
     */
    private suspend fun startCheckTicket() {
        mAutoRefreshStartTime = System.currentTimeMillis()
        // Emitted at the start of every cycle, so collectors see LOADING before each new ticket or
        // code state.
        _dataModelFlow.emit(TicketDataModel.LOADING)

        // 获取票数据
        if (!TermTicketManager.checkTermTicketEffective()) {
            TermTicketManager.clearTermTicketCache()
        }
        val term = TermTicketManager.getTermTicker(false)
        handleTicket(term)
    }

    /*-------------------- 乘车码票卡获取 结束-----------------*/


    /**
     * @description: 有无票 ui刷新
     */
    private suspend fun handleTicket(term: TermTicketEntity?) {
        // Effectiveness is checked again after the fetch; with no usable ticket GET_TICKET(null)
        // is emitted, no code is generated and the loop keeps running.
        if (term == null || !TermTicketManager.checkTermTicketEffective()) {
            viewModelScope.launch {
                _dataModelFlow.emit(TicketDataModel.GET_TICKET(null))
            }
        } else {
            viewModelScope.launch {
                _dataModelFlow.emit(TicketDataModel.GET_TICKET(term))
            }
            // 生成二维码
            getSdkQrCode(term)
        }
    }

    /**
     * @description: 手动刷新
     */
    fun clickRefresh() {
        // A logged-out user is ignored silently, with no toast.
        if (!UserManager.getInstance(null).isLogin()) {
            return
        }
        val currTime = System.currentTimeMillis()
        // With an accepted tap at 10000 ms, a tap at 12000 shows the toast and one at 13500
        // restarts the loop.
        if (currTime - mLastClickRefreshTime > MANUAL_REFRESH_TIME_INTERVAL) {
            // 立即重新开始自动刷新
            startRefresh()
            mLastClickRefreshTime = currTime
        } else {
            BwtToast.showShort(BaseApplication.getINSTANCE().getString(R.string.ride_operate_too_many))
        }
    }

    /*-------------------- SDK-二维码 获取 开始 ---------------------*/

    /**
     * @description: 获取sdk二维码
     */
    private suspend fun getSdkQrCode(ticket: TermTicketEntity) {
        // 发起请求
        val request = RequestInfo()
        request.userId = UserManager.getInstance(null).getUserInfo().getUserId()
        request.serviceScope = "0100"
        // The voucher type and virtual card number below tie the code to this ticket.
        request.cardId = QrcodeArgumentHelper.sdkCardId
        request.ticketType = "4"
        request.voucherType = ticket.getVoucherType()
        request.voucherNo = ticket.virtualCardNo
        mCardName = ticket.cardName
        val start = System.currentTimeMillis()
        // A fresh PreValidateResult is passed on each call.
        val qrCodeData = rideCodeGenerateHandler.getOfflineCode(PreValidateResult(), request)
        if (qrCodeData == null) {
            // A null code becomes an SDK error, so handleException records it with recordSdkError.
            val e = RideException.fetchSdkException(msg = "qrCodeData is null")
            throw e
        }
        val qrCodeInfo = GenerateCodeHelper.buildQrCodeInfo(qrCodeData)
        viewModelScope.launch {
            // The interval is updated before SUCCESS is emitted, so the next wait already uses the
            // SDK value.
            resetRefreshInterval(qrCodeData.refresh_time)
            _dataModelFlow.emit(TicketDataModel.SUCCESS(qrCodeInfo))
        }
        // Logs the time taken by code generation plus building the QR info.
        Logger.d("getTermTick", "getOfflineQrCodeTime: ${System.currentTimeMillis() - start}")
    }

    /**
     * Null, zero or negative values keep the current interval; 3 becomes 3000 ms and matches the
     * default, so nothing is logged.
     */
    fun resetRefreshInterval(refreshTime: Int?) {
        refreshTime?.let {
            if (refreshTime > 0) {
                val currentRefreshTime = refreshTime * 1000L
                if (currentRefreshTime > 0 && currentRefreshTime != mAutomaticRefreshTimeInterval) {
                    LogHelper.d("last refresh interval is $mAutomaticRefreshTimeInterval , changed to $currentRefreshTime")
                    mAutomaticRefreshTimeInterval = currentRefreshTime
                }
            }
        }
    }

    /*-------------------- SDK-二维码 获取 结束 ---------------------*/


    fun getPageModule() {
        // Returns nothing; the result arrives as a ModuleGroupUpdateEvent handled by
        // onModuleGroupRefresh.
        CommBizManager.getInstance().getModuleInfoByPageIdV3(BaseApplication.getINSTANCE(), PAGE_URL, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Events for other pages are ignored.
        if (!TextUtils.equals(PAGE_URL, event.pageUrl)) {
            return
        }

        val moduleList = mutableListOf<ModuleItemV3>()
        val businessList = mutableListOf<ModuleItemV3>()

        val groups = event.resultV3.groups
        if (!groups.isNullOrEmpty()) {
            for (item in groups) {
                // Groups with appAssociate 0 go to the menu even with an empty list; other groups
                // go to buy only with a non-empty list; groups with a null list are skipped.
                if (item.appAssociate == 0 && item.itemList != null) {
                    moduleList.addAll(item.itemList)
                } else if (item.itemList != null && item.itemList.isNotEmpty()) {
                    businessList.addAll(item.itemList)
                }

            }
        }


        // Both lists are emitted even when empty, replacing earlier values.
        viewModelScope.launch {
            menuModelFlow.emit(moduleList)
            buyModelFlow.emit(businessList)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(logoutEvent: LogoutEvent?) {
        viewModelScope.launch {
            // The reset to IDLE is launched first; then the ticket cache is cleared and the loop
            // cancelled.
            _dataModelFlow.emit(TicketDataModel.IDLE)
        }
        TermTicketManager.clearTermTicketCache()
        stopRefresh()
    }
}
