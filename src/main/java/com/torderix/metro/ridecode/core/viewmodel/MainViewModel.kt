/*
 * Polls for a ride QR code and publishes each round's outcome as DataModel states on a StateFlow.
 * start cancels any running job, then launches a coroutine that calls request and waits
 * mRefreshInterval between rounds; stop cancels it. request runs its checks in order (user status,
 * then service or payment opening depending on city, then network), then gets a pre-validation
 * result and the code, emitting LOADING and then SUCCESS. Any exception thrown along the way ends
 * the polling coroutine and reaches coroutineExceptionHandler, which converts it into a
 * RideException, emits FAIL and records it.
 */
package com.torderix.metro.ridecode.core.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.HttpException
import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.QrCodeData
import com.torderix.metro.ridecode.core.handler.ErrorHandler
import com.torderix.metro.ridecode.core.handler.ErrorHandlerImpl
import com.torderix.metro.ridecode.core.handler.RideCodeGenerateHandler
import com.torderix.metro.ridecode.core.handler.RideCodeGenerateHandlerImpl
import com.torderix.metro.ridecode.core.handler.RiskVerifyHandler
import com.torderix.metro.ridecode.core.handler.RiskVerifyHandlerImpl
import com.torderix.metro.ridecode.core.handler.SeasonTicketHandlerManager
import com.torderix.metro.ridecode.core.helper.CacheHelper
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.ObjectHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.core.util.BuryPointUtils
import com.torderix.metro.ridecode.core.util.NetUtil
import com.torderix.newsdk.qrcode.entity.RequestInfo
import com.google.gson.Gson
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Error recording, risk verification and code generation are delegated to handler implementations,
 * and the risk handler receives mServiceId when the view model is built.
 */
class MainViewModel(private var mServiceId: String? = null) : BaseViewModel(),
    ErrorHandler by ErrorHandlerImpl(),
    RiskVerifyHandler by RiskVerifyHandlerImpl(mServiceId),
    RideCodeGenerateHandler by RideCodeGenerateHandlerImpl() {

    private val TAG = "MainViewModel"

    companion object {
        const val METRO = 1
        const val BUS = 2
    }

    /**
     * Selects which default request retrieveRideCodeFromSdk builds, and for BUS also which request
     * is finally sent.
     */
    var codeType = METRO
    /**
     * Milliseconds, read after every request, so a change from resetRefreshInterval takes effect
     * on the next wait.
     */
    private var mRefreshInterval: Long = 30 * 1000L

    //------------------------------------------------------------------------------------------

    private val _dataModelFlow = MutableStateFlow<DataModel>(DataModel.IDLE)
    /**
     * StateFlow skips a value equal to the current one, but LOADING is emitted every round, so
     * each SUCCESS or FAIL still reaches collectors.
     */
    val dataModelFlow: StateFlow<DataModel> = _dataModelFlow

    private val _singleWaryFlow = MutableStateFlow<Boolean?>(null)
    val singleWaryFlow: MutableStateFlow<Boolean?> = _singleWaryFlow

    private var mJob: Job? = null
    /**
     * Set by start and cleared by stop; it is checked before each request and again in the loop
     * condition.
     */
    private var loopForQrCodeRequest = false

    // -------------------- part: Builder --------------------------------------------

    class Builder {
        /**
         * A null businessType skips filling service params in retrieveRideCodeFromSdk and leaves
         * the suffix out of getMDiff.
         */
        var businessType: Int? = null

        //是否跳过开通状态校验
        var mSkipCheckingOpenStatus: Boolean = false

        fun setBusinessType(businessType: Int?): Builder {
            this.businessType = businessType
            return this
        }

        fun setSkipCheckingOpenStatus(skipCheckingOpenStatus: Boolean): Builder {
            this.mSkipCheckingOpenStatus = skipCheckingOpenStatus
            return this
        }
    }

    /**
     * Stays null until setBuilder is called; while null, the caller's requestInfo is used
     * unchanged.
     */
    private var mBuilder: Builder? = null

    fun setBuilder(builder: Builder?) {
        this.mBuilder = builder
    }

    private var mDiff: String? = null

    /**
     * With mServiceId "A" and businessType 3 this yields "A3"; with a null businessType it yields
     * "A".
     */
    private fun getMDiff(): String {
        // serviceId+BusinessType
        return mServiceId + (if (mBuilder?.businessType == null) "" else mBuilder?.businessType)
    }
    //------------------------------------------------------------------------------------------

    /**
     * 开始请求二维码信息
     *
     * @param requestInfo 生成二维码请求参数
     */
    fun start(requestInfo: RequestInfo? = null, infinity : Boolean? = true) {
        // Cancelling first keeps a single polling job alive, even when start is called repeatedly.
        stop()
        val coroutineExceptionHandler = coroutineExceptionHandler()
        loopForQrCodeRequest = true
        mJob = viewModelScope.launch(coroutineExceptionHandler) {
            // The body runs at least once. With infinity false or null, one request and one full
            // delay happen before the loop exits.
            do {
                Log.e(TAG, "$mJob" + "start: $loopForQrCodeRequest")
                if (loopForQrCodeRequest) {
                    request(requestInfo)
                    delay(mRefreshInterval)
                }
            } while (loopForQrCodeRequest && this.isActive && infinity == true)
        }
    }

    /**
     * 取消请求二维码信息
     */
    fun stop() {
        // Resets the flag only while the job is active; a job that already ended is left
        // untouched.
        if (mJob != null && mJob!!.isActive) {
            mJob?.cancel()
            loopForQrCodeRequest = false
            Log.e(TAG, "$mJob" + "stop: $loopForQrCodeRequest")
        }
    }

    //拦截未处理异常
    private fun coroutineExceptionHandler() =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // The failed coroutine is already finished, so handleException launches a new one
                // in viewModelScope to emit the failure.
                this@MainViewModel.handleException(exception)
            }
        }

    /**
     * Every branch emits FAIL before recording and logging. RideException is kept as is and
     * recorded as an SDK or a request error by its errorType, while other types are first wrapped
     * in a RideException.
     */
    internal fun handleException(exception: Throwable) {
        viewModelScope.launch {
            when (exception) {
                is RideException -> {
                    _dataModelFlow.emit(DataModel.FAIL(exception))
                    if (exception.errorType == RideException.ErrorType.SDK) {
                        recordSdkError(exception)
                    } else {
                        recordRequestError(exception)
                    }
                    BuryPointUtils.logPoint("e_rideCode_fail", getMDiff(), errMsg = "请码失败 RideException", json = Gson().toJson(exception))
                }
                is HttpException -> {
                    // The HTTP status code becomes the error code string of the wrapped exception.
                    val rideException = RideException.createHttpException(exception.statusCode.toString(), exception.message, null)
                    _dataModelFlow.emit(DataModel.FAIL(rideException))
                    recordRequestError(rideException)
                    BuryPointUtils.logPoint("e_rideCode_fail", getMDiff(), errMsg = "请码失败 HttpException", json = Gson().toJson(exception))
                }
                else -> {
                    val rideException = RideException.fetchUnknownException(exception.message, null)
                    _dataModelFlow.emit(DataModel.FAIL(rideException))
                    recordRequestError(rideException)
                    BuryPointUtils.logPoint("e_rideCode_fail", getMDiff(), errMsg = "请码失败 fetchUnknownException", json = Gson().toJson(exception))
                }
            }
        }
    }

    /**
     * 请求二维码信息
     *
     * @param requestInfo 生成二维码请求参数
     */
    private suspend fun request(requestInfo: RequestInfo?) {
        // Each step throws to abort the round, so the order decides which failure the user sees
        // first.
        prepare()
        verifyUserIsAuthorized()
        // Hefei checks the user's payment business instead of open status; for every city except
        // Dalian the open-status check has already run inside verifyUserIsAuthorized.
        if (CityHelper.isHefei()) {
            verifyUserBusiness()
        } else {
            verifyServiceIsOpening()
        }
        checkNetwork()

        // The pre-validation result is passed straight into code generation.
        val validateResult = retrieveValidateResult(mBuilder?.businessType)
        val qrCodeData = retrieveRideCodeFromSdk(requestInfo, validateResult)
        BuryPointUtils.logPoint("e_rideCode_success", getMDiff())
        handleQrCodeData(qrCodeData)
    }

    /**
     * 初始化提前要准备的操作
     */
    private suspend fun prepare() {
        BuryPointUtils.logPoint("e_startCode", getMDiff())
        LogHelper.i("准备请求二维码...")
        _dataModelFlow.emit(DataModel.LOADING)
        SeasonTicketHandlerManager.start()
    }

    /**
     * 判断当前有没有网络
     */
    private fun checkNetwork() {
        BuryPointUtils.logPoint("e_check_offline", getMDiff())
        // Throws only when there is no connection and offline codes are not allowed for the
        // current business type.
        if (!NetUtil.isConnected() && !CacheHelper.isAllowOffLine(mBuilder?.businessType)) {
            throw RideException.fetchNoNet()
        }
    }

    /**
     * 判读用户是否已经登录、绑定手机号、实名
     */
    private fun verifyUserIsAuthorized() {
        LogHelper.i("判断用户状态...")
        // Login is checked first, then phone binding, then real name; the first failing check
        // picks the exception.
        if (!UserHelper.isLogin()) throw RideException.fetchLoginException()
        if (!UserHelper.isBindPhone()) throw RideException.fetchBindPhoneException()
        if (!UserHelper.isRealName()) throw RideException.fetchRealNameException()
        if (!CityHelper.isDalian()) verifyServiceIsOpening()
    }

    /**
     * 判断当前用户是否已开通支付方式
     */
    private suspend fun verifyUserBusiness() {
        if (!getUserBusinessInfo()) {
            throw RideException.fetchNotOpenPayWayException()
        }
    }

    /**
     * 判断当前服务是否已经开通
     */
    private fun verifyServiceIsOpening() {
        // Skipping bypasses only the throw; the open status is still computed.
        val skipChecking = mBuilder?.mSkipCheckingOpenStatus ?: false
        // In multiple-service mode, a configured supported business type takes precedence over the
        // builder's businessType.
        val rideCodeOpen = if (ConfigHelper.isMultipleService()) {
            when (val supportBusiness = ConfigHelper.getSupportBusinessType()) {
                null -> UserHelper.isRideCodeOpen(mBuilder?.businessType)
                else -> UserHelper.isRideCodeOpen(supportBusiness)
            }
        } else {
            UserHelper.isRideCodeOpen()
        }

        if (!skipChecking && !rideCodeOpen) throw RideException.fetchNotOpenException()
    }

    private suspend fun retrieveRideCodeFromSdk(requestInfo: RequestInfo?, validateResult: PreValidateResult?): QrCodeData? {
        // 配置生成二维码的参数
        var requestInfo: RequestInfo? = requestInfo
        // Only with a builder and a businessType: a missing request is created according to
        // codeType, and its cardId and serviceScope are then overwritten from that business's
        // service params, becoming null when the params are null.
        if (mBuilder != null) {
            mBuilder?.businessType?.let {
                if (requestInfo == null) {
                    requestInfo = when (codeType) {
                        METRO -> {
                            ObjectHelper.createOfflineCodeRequest()
                        }
                        BUS -> {
                            ObjectHelper.createBusOfflineCodeRequest()
                        }
                        else -> null
                    }
                }
                if (requestInfo != null) {
                    ConfigHelper.getServiceParams(it).let { params ->
                        requestInfo!!.cardId = params?.cardId
                        requestInfo!!.serviceScope = params?.serviceScope
                    }
                }
            }

        }

        // For BUS a new bus request is passed in place of requestInfo, so the cardId and
        // serviceScope set above only take effect for other code types.
        return getOfflineCode(
            validateResult,
            if (codeType == BUS)
                ObjectHelper.createBusOfflineCodeRequest()
            else
                requestInfo
        )
    }

    private suspend fun handleQrCodeData(codeData: QrCodeData?) {
        _dataModelFlow.emit(DataModel.SUCCESS(codeData))
        // refresh_time is in seconds; for example, 60 becomes a 60000 ms wait before the next
        // request.
        resetRefreshInterval(codeData?.refresh_time)
    }

    private fun resetRefreshInterval(interval: Int?) {
        // A null, zero or negative value keeps the current interval; for example, 15 becomes 15000
        // ms and replaces the default 30000.
        if (interval != null && interval > 0) {
            val realInterval = interval * 1000L
            if (realInterval > 0 && realInterval != mRefreshInterval) {
                LogHelper.d("last refresh interval is $mRefreshInterval , changed to $realInterval")
                mRefreshInterval = realInterval
            }
        }
    }

    /**
     * IDLE is only the initial value; each round emits LOADING, then either SUCCESS or FAIL.
     */
    sealed class DataModel {
        object IDLE : DataModel()
        object LOADING : DataModel()
        data class SUCCESS(val data: QrCodeData? = null) : DataModel()
        data class FAIL(val exception: RideException? = null) : DataModel()
    }
}
