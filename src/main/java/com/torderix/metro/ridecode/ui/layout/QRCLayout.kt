/*
 * Shows a metro ride QR code, fetches it through a MainViewModel and turns each response into a
 * screen state. Construction inflates the views, wires the click listeners and sizes the code.
 * initData must then be called to store the owner and scope, create the view models and start
 * collecting their flows; until then every request call does nothing because mViewModel is null.
 * Calls not defined here, such as uiSuccess or goLoginPage, come from the two delegated handlers.
 * Visibility changes start or stop requests, taps refresh or navigate according to mUiStatus, and
 * a failure is shown only after a one-second delay that a newer LOADING or SUCCESS response
 * cancels.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.extensions.getDp
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core.handler.RiskVerifyHandlerImpl
import com.torderix.metro.ridecode.core.handler.interceptor.BRCInterceptor
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.viewmodel.MainViewModel
import com.torderix.metro.ridecode.core.viewmodel.factory.MainViewModelFactory
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideLayoutMrcBinding
import com.torderix.metro.ridecode.ui.handler.ridecode.MinorUiHandler
import com.torderix.metro.ridecode.ui.handler.ridecode.MinorUiHandlerImpl
import com.torderix.metro.ridecode.ui.handler.ridecode.MinorUiHandlerImplDecorator
import com.torderix.metro.ridecode.ui.handler.ridecode.QRCUiHandler
import com.torderix.metro.ridecode.ui.handler.ridecode.QRCUiHandlerImpl
import com.torderix.metro.ridecode.ui.viewmodel.EventViewModel
import com.torderix.metro.tools.ThreadUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Description: 乘车码
 */
class QRCLayout constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), MinorUiHandler by MinorUiHandlerImplDecorator(
    MinorUiHandlerImpl(context)
), QRCUiHandler by QRCUiHandlerImpl(context) {
    /**
     * Invoked after a SUCCESS response has been drawn.
     */
    var requestCodeSuccessListener : (() -> Unit)? = null
    /**
     * Invoked at the end of the delayed failure handling, so it fires about a second after FAIL
     * and never if that job is cancelled.
     */
    var requestCodeFailListener : (() -> Unit)? = null

    /**
     * Reset to DEFAULT by every response and set from the error type only inside the delayed
     * failure job; clickInFail and onVisibleChange branch on it.
     */
    private var mUiStatus = UiStatus.DEFAULT

    private var mRequested = false

    private var mServiceId: String? = null
    private var mViewModelStoreOwner: ViewModelStoreOwner? = null
    private var mLifecycleScope: LifecycleCoroutineScope? = null

    /**
     * True after a SUCCESS and false after a handled FAIL; it picks the loading style and turns
     * click throttling on or off.
     */
    private var mLoadSuccess = false

    /**
     * Pending failure handling, kept so that a later LOADING or SUCCESS can cancel it.
     */
    private var mHandleFailedJob: Job? = null

    /**
     * Time in milliseconds of the last manual refresh that was let through.
     */
    private var mLastClickRefreshTime = 0L

    private var mViewModel: MainViewModel? = null
    private var mEventViewModel: EventViewModel? = null

    /**
     * A null checker counts as allowing the request in ifCanRequestCode.
     */
    private var mSpecialPeopleChecker: (() -> Boolean)? = null
    private var mLovingCodeChecker: (() -> Boolean)? = null
    fun setLovingCodeChecker(checker: () -> Boolean) {
        this.mLovingCodeChecker = checker
    }

    fun setSpecialPeopleChecker(checker: () -> Boolean) {
        this.mSpecialPeopleChecker = checker
    }

    private val TAG = "QRCLayout"

    lateinit var binding: RideLayoutMrcBinding

    init {
        // Passing true attaches the inflated views to this layout; qrcViewBinding and the other
        // setup need the binding, so they must come after this call.
        binding = RideLayoutMrcBinding.inflate(LayoutInflater.from(context), this, true)
        qrcViewBinding(binding)
        initListener()
        alterQrCodeSize()
    }

    fun updateNCBtnView() {
        // Replaces the error button's width and height with the nc dimension resources.
        val layoutParams: ViewGroup.LayoutParams = binding.btnError.getLayoutParams()
        getResources().getDimensionPixelSize(R.dimen.btn_error_width_nc)
        layoutParams.width =
            getResources().getDimensionPixelSize(R.dimen.btn_error_width_nc)
        layoutParams.height =
            getResources().getDimensionPixelSize(R.dimen.btn_error_height_nc)
        binding.btnError.setLayoutParams(layoutParams)
    }

    private fun initListener() {
        // Tapping the code image asks for a new code through the throttle in limitClickFrequency.
        binding.rideIvCode.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View?) {
                clickRefresh()
            }
        })

        binding.btnError.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View?) {
                clickInFail()
            }
        })

        // Clears the shared single-way-limit flag, then routes through clickInFail, which opens
        // the trip page when the status is SINGLE_WAY_LIMIT.
        binding.btToHandleSingle.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View?) {
                RiskVerifyHandlerImpl.isShowSingleWayLimit = false
                clickInFail()
            }
        })

        // Clears the same flag but only refreshes the code.
        binding.btToNoHandleSingle.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View?) {
                RiskVerifyHandlerImpl.isShowSingleWayLimit = false
                clickRefresh()
            }
        })

        // Tapping the tips area refreshes only when ConfigHelper.isNewRefresh() is false.
        binding.layoutRideCodeTips.mClickListener = {
            if(!ConfigHelper.isNewRefresh()){
                clickRefresh()
            }
        }

        // The retry callback from the delegated handler goes through the same throttle.
        addRetryRequestListener {
            clickRefresh()
        }
    }

    /**
     * Sets the images to the configured size in dp and the container 12 larger, e.g. 200 gives
     * 200dp images in a 212dp frame. A null or non-positive size keeps the XML sizes. It runs in
     * init, before the first layout pass, so it does not request a layout.
     */
    private fun alterQrCodeSize(){
        Log.d(TAG, "alterQrCodeSize: ")
        ConfigHelper.getMetroRideCodeSize()?.let {
            if (it > 0) {
                binding.rideIvCode.getLayoutParams().width = getDp(it)
                binding.rideIvCode.getLayoutParams().height = getDp(it)
                binding.ivQrCodeError.getLayoutParams().width = getDp(it)
                binding.ivQrCodeError.getLayoutParams().height = getDp(it)
                binding.flQrCode.getLayoutParams().width = getDp(it + 12)
                binding.flQrCode.getLayoutParams().height = getDp(it + 12)
            }
        }
    }

    /**
     * Unlike alterQrCodeSize, it removes image padding and makes the frame the same size as the
     * images, e.g. 200 gives 200dp everywhere. It then requests a layout because the view may
     * already be on screen.
     */
    fun updateQrCodeSize(){
        Log.d(TAG, "updateQrCodeSize: ")
        ConfigHelper.getMetroRideCodeSize()?.let {
            if (it > 0) {
                binding.rideIvCode.getLayoutParams().width = getDp(it)
                binding.rideIvCode.getLayoutParams().height = getDp(it)
                binding.ivQrCodeError.getLayoutParams().width = getDp(it)
                binding.ivQrCodeError.getLayoutParams().height = getDp(it)
                binding.rideIvCode.setPadding(0,0,0,0)
                binding.ivQrCodeError.setPadding(0,0,0,0)
                binding.flQrCode.getLayoutParams().width = getDp(it)
                binding.flQrCode.getLayoutParams().height = getDp(it)
                binding.flRoot.requestLayout()
            }
        }
    }

    /**
     * Must be called before any request can run; setServiceId is forwarded to the delegated
     * handler.
     */
    fun initData(
        serviceId: String?,
        owner: ViewModelStoreOwner,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        mServiceId = serviceId
        mViewModelStoreOwner = owner
        mLifecycleScope = lifecycleScope
        setServiceId(serviceId)
        createViewModel()
        attachObserver()
    }

    /**
     * The view models are created only when the context is a FragmentActivity; otherwise both stay
     * null and every ?. call on them is skipped. ViewModelProvider returns an existing instance
     * from the owner's store, so the factory's service id is used only when the model is first
     * created.
     */
    private fun createViewModel() {
        if (context is FragmentActivity) {
            mViewModelStoreOwner?.run {
                mViewModel = ViewModelProvider(
                    this,
                    MainViewModelFactory(mServiceId)
                ).get(MainViewModel::class.java)

                mEventViewModel = ViewModelProvider(this).get(EventViewModel::class.java)

            }

            // Pushes the current codeType here, since the codeType setter can forward it only once
            // mViewModel exists.
            mViewModel?.codeType = codeType
        }
    }

    private fun attachObserver() {
        // intercept returns true whenever ifCanRequestCode is false.
        mViewModel?.addInterceptor(object : BRCInterceptor {
            override fun intercept(): Boolean {
                return !ifCanRequestCode()
            }
        })

        // Collection pauses while the lifecycle is below STARTED; screenshot warnings further down
        // are collected only while RESUMED.
        mLifecycleScope?.launchWhenStarted {
            mViewModel?.dataModelFlow?.collect {
                handleResponse(it)
            }
        }

        mLifecycleScope?.launchWhenStarted {
            // Each refresh event calls startRequest directly, skipping the click throttle.
            mEventViewModel?.refreshFlow?.collect {
                startRequest()
            }
        }

        mLifecycleScope?.launchWhenResumed {
            mEventViewModel?.screenShotWarningFlow?.collect {
                alertScreenShot()
            }
        }

    }


    /**
     * Both checkers must allow. For example, loving true and special false gives false, and with
     * neither set the result is true.
     */
    private fun ifCanRequestCode(): Boolean {
        val canLovingRequest = mLovingCodeChecker?.invoke() ?: true
        return canLovingRequest && (mSpecialPeopleChecker?.invoke() ?: true)
    }

    /**
     * Resetting the status first means a LOADING or SUCCESS response clears an earlier error
     * status; FAIL sets it again only after its delay.
     */
    internal fun handleResponse(dataModel: MainViewModel.DataModel) {
        mUiStatus = UiStatus.DEFAULT
        when (dataModel) {
            is MainViewModel.DataModel.IDLE -> {
                uiDefault()
            }
            is MainViewModel.DataModel.LOADING -> {
                // Shows the full loading state when no code is currently loaded, and drops any
                // pending failure so it cannot overwrite the new state.
                uiLoading(!mLoadSuccess)
                cancelFailedJob()
            }
            is MainViewModel.DataModel.SUCCESS -> {
                mLoadSuccess = true
                uiSuccess(dataModel.data)
                cancelFailedJob()
                // 如果之前有引导提示，则更新引导提示
                updateGuideDialog()
                requestCodeSuccessListener?.invoke()
            }
            is MainViewModel.DataModel.FAIL -> {
                // The error appears after 1000 ms unless LOADING or SUCCESS cancels the job first;
                // with no scope set, nothing is shown.
                mHandleFailedJob = mLifecycleScope?.launch {
                    delay(1000)

                    mUiStatus = extractStateWithError(dataModel.exception?.errorType)

                    mLoadSuccess = false
                    uiError(dataModel.exception)
                    handleError(dataModel.exception)

                    // 如果之前有引导提示，则更新引导提示
                    updateGuideDialog()

                    requestCodeFailListener?.invoke()
                }
            }
        }
    }

    /**
     * Cancels only a job that is still running.
     */
    private fun cancelFailedJob() {
        mHandleFailedJob?.run {
            if (isActive) cancel()
        }
    }

    /**
     * Error types not listed here, and null, map to DEFAULT, so clickInFail then just refreshes.
     */
    private fun extractStateWithError(errorType: RideException.ErrorType?): UiStatus {
        return when (errorType) {
            RideException.ErrorType.NOT_LOGIN -> {
                UiStatus.NOT_LOGIN
            }
            RideException.ErrorType.NOT_BIND_PHONE -> {
                UiStatus.NOT_BIND_PHONE
            }
            RideException.ErrorType.NOT_REAL_NAME -> {
                UiStatus.NOT_REAL_NAME
            }
            RideException.ErrorType.NOT_OPEN_PAY_WAY ->{
                UiStatus.NOT_OPEN_PAY_WAY
            }
            RideException.ErrorType.NOT_OPEN -> {
                UiStatus.NOT_OPEN
            }
            RideException.ErrorType.SINGLE_WAY_LIMIT -> {
                UiStatus.SINGLE_WAY_LIMIT
            }
            else -> {
                UiStatus.DEFAULT
            }
        }
    }

    /**
     * Starts requests through the view model and marks the layout as requesting, even when
     * mViewModel is null.
     */
    fun startRequest() {
        mViewModel?.start()
        mRequested = true
    }

    private fun stopRequest() {
        mViewModel?.stop()
        mRequested = false
    }

    private fun suspendRequest() {
        uiDefault()
    }

    /**
     * Confirming the screenshot alert restarts requests.
     */
    internal fun alertScreenShot() {
        showAlert(
            R.string.ride_screen_shot_title,
            getContext().getString(R.string.ride_screen_shot_desc),
            R.array.ride_dialog_confirm
        ) {
            startRequest()
        }
    }

    /**
     * Enables or disables dialogs first, then shows the guide dialog when the switch is on and an
     * error status is showing. With isThread set, the start or stop runs on ThreadUtil's cached
     * thread instead of the caller's thread.
     */
    fun onVisibleChange(visible: Boolean, isThread: Boolean = false) {
        enableShowingDialog(visible)
        /**
         * 如果当前展示的有异常
         * 并且开关打开，则展示引导dialog
         */
        if (ConfigHelper.isShowThreeSteps() && mUiStatus != UiStatus.DEFAULT){
            showGuideDialog()
        }

        if (isThread)
            ThreadUtil.runOnCachedThread { onRefreshRequest(visible) }
        else
            onRefreshRequest(visible)
    }

    private fun onRefreshRequest(visible: Boolean) {
        if (!visible) stopRequest() else startRequest()
    }

    /**
     * Each error status opens its own page; DEFAULT refreshes instead.
     */
    internal fun clickInFail() {
        when (mUiStatus) {
            UiStatus.NOT_LOGIN -> goLoginPage()
            UiStatus.NOT_BIND_PHONE -> goBindPhonePage()
            UiStatus.NOT_REAL_NAME -> goRealNamePage()
            UiStatus.NOT_OPEN_PAY_WAY -> goPaymentPage()
            UiStatus.NOT_OPEN -> goRegisterTravelService()
            UiStatus.SINGLE_WAY_LIMIT -> goToMyTripPage()
            else -> clickRefresh()
        }
    }

    internal fun clickRefresh() {
        limitClickFrequency { startRequest() }
    }

    /**
     * Throttles only after a code has loaded. Example: a success, then a click at 10000 is
     * accepted; 12000 and 13000 are rejected (gap ≤ 3000); 13001 is accepted. Rejected clicks
     * leave the timestamp unchanged, and while nothing is loaded every click passes.
     */
    private fun limitClickFrequency(refreshAction: () -> Unit) {
        val current = System.currentTimeMillis()
        if (mLoadSuccess && current - mLastClickRefreshTime <= MANUAL_REFRESH_TIME_INTERVAL) {
            toastMessage(getContext().getString(R.string.ride_operate_too_many))
        } else {
            mLastClickRefreshTime = current
            refreshAction()
        }
    }

    /**
     * Defaults to 1; the setter forwards each new value to the view model when it exists.
     */
    var codeType = 1
        set(value) {
            field = value
            mViewModel?.codeType = codeType
        }

    /**
     * Screen states chosen from failure types; DEFAULT means no error is being shown.
     */
    enum class UiStatus {
        NOT_LOGIN,
        NOT_BIND_PHONE,
        NOT_REAL_NAME,
        NOT_OPEN,
        SINGLE_WAY_LIMIT,
        DEFAULT,
        NOT_OPEN_PAY_WAY
    }

    companion object {

        /**
         * Minimum gap in milliseconds between manual refreshes once a code has loaded.
         */
        const val MANUAL_REFRESH_TIME_INTERVAL = 3 * 1000L

    }

}
