/*
 * Drives the ride QR code screen. It derives the user's status from UserManager. For a logged-in,
 * real-name-verified user whose ride code is open, it runs a refresh loop. Each cycle in
 * startRefreshQrCode either reuses a cached pre-validation or calls RideCodeApi.preValidate. A
 * cached result goes through startTriValidate, which has its own cached trip check, before
 * startGetOfflineCode; a fresh network result goes straight to startGetOfflineCode, which asks
 * BwtTravelSdk for code data. generateQrCode renders that data to a bitmap off the main thread,
 * shows it and schedules the next cycle. Failures go through handError, handleQrCodeErr or
 * showLoadQrCodeFail, which stop the loop. attachView registers for EventBus events and detachView
 * unregisters.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.torderix.biz.ridecodesdk.QrCodeUtil
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.RideCodeManager
import com.torderix.biz.ridecodesdk.RideCodeModule
import com.torderix.biz.ridecodesdk.api.RideCodeApi
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideQrCodeLayoutContract
import com.torderix.biz.ridecodesdk.business.nanchang.entity.Constants
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper
import com.torderix.biz.ridecodesdk.entity.QrCodeResult
import com.torderix.biz.ridecodesdk.entity.TripValidateResult
import com.torderix.biz.ridecodesdk.entity.ValidateResult
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.logger.Logger
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.sharedata.event.PushEvent
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.NetUtil
import com.torderix.metro.tools.TimeUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.newsdk.qrcode.BwtTravelSdk
import com.torderix.newsdk.qrcode.bwtinterface.OnGetQrCodeCallBack
import com.torderix.newsdk.qrcode.entity.RequestInfo
import com.torderix.router.RouteConsts
import com.torderix.router.Router

import com.torderix.metro.qrcode.utils.QRCodeUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mContext is used for resources, UserManager lookups and routing. mServiceId is sent with
 * preValidate and tripValidate. Apart from the flatMap body in startRefreshQrCode, which runs on
 * an io thread, the subscribers and event handlers here run on the main thread.
 */
class RideQrcodeLayoutPresenter(private var mContext: Context, private var mServiceId: String?) :
    RideQrCodeLayoutContract.Presenter() {
    /**
     * 刷新间隔时间 ms
     */
    private var mAutomaticRefreshTimeInterval = 1000 * 30L
    /**
     * Subscription of the bitmap pipeline in generateQrCode. It is disposed before each new build
     * and by stopRefreshQrCode.
     */
    private var mBmpDisposable: Disposable? = null
    /**
     * Stays true until startGetOfflineCode succeeds, and is set back to true by an SDK failure or
     * reset. While it is true, clickRefresh skips its 3-second throttle.
     */
    private var mIsFail = true
    /**
     * Set only when a bitmap is actually shown. startAutoRefresh measures elapsed time from it;
     * while it is 0 the next cycle starts at once.
     */
    private var mLastRefreshTime = 0L//最后刷新二维码的时间
    /**
     * Updated only when clickRefresh accepts a click, so rejected clicks do not extend the
     * throttle window.
     */
    private var mLastClickRefreshTime = 0L//最后点击刷新的时间
    /**
     * Pixel size of the generated QR image. It shrinks by 50 after each failed render;
     * generateQrCode's failure branch traces the sequence.
     */
    private var mCodeSize = 300
    private var mIsAutoRefreshOpen = false//是否开启了自动刷新
    /**
     * generateQrCode compares this against AUTOMATIC_REFRESH_TIME_INTERVAL. Once 3 minutes have
     * passed since it was set, the auto-refresh flag is cleared before the next cycle is
     * scheduled.
     */
    private var mAutoRefreshStartTime: Long = 0//开启自动刷新的时间
    /**
     * Holds the pending or in-flight pre-validation cycle. startRefreshQrCode disposes it first,
     * so at most one cycle is queued at a time.
     */
    private var mRideCodeDisposable: Disposable? = null
    /**
     * Bound to the main looper. It moves view work out of the io flatMap and the SDK callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Handler() binds to the looper of the thread that builds the presenter. mRequestRunnableTrip,
     * posted from startTriValidate as a timeout, restarts the cycle with no delay.
     */
    private val mRequestHandler = Handler()
    private val mRequestRunnableTrip = Runnable { startRefreshQrCode(0) }
    /**
     * Trip validation timeout in seconds; it is multiplied by 1000 when posted, giving 10000 ms.
     */
    private val mRequestFailureTime = 10 //10s超时时间
    /**
     * Fallback trip-validation cache window in seconds, used when there is no saved trip result or
     * its duration is 0. For example, 300 becomes 300000 ms.
     */
    private val mTripValidateDuration = 300//秒，该时间内不重发

    private var mTripValidateDisposable: Disposable? = null
    private var mUserVisible = true
    /**
     * Sent as the user type on both preValidate and tripValidate.
     */
    private var mUserType = "1"
    /**
     * Copied into RequestInfo.serviceScope for every BwtTravelSdk code request.
     */
    private var mServiceScope = "0100"
    private var mHasMoneyModule = false
    private var mHasCardModule = false
    /**
     * refreshUserStatus picks one of these four values. Only STATUS_AUTHID lets startRefreshQrCode
     * proceed; any other value makes it call reset and return.
     */
    private val STATUS_UNLOGIN = 0//未登录
    private val STATUS_UNAUTHID = 1//未实名
    private val STATUS_AUTHID = 2//已实名
    private val STATUS_NOT_OPEN = 3//未开通
    private var mUserId: String? = null
    /**
     * Holds -1 until refreshUserStatus first runs from attachView or onResume. While it is -1,
     * refreshByUserStatus does nothing and startRefreshQrCode only resets.
     */
    private var mUserStatus = -1//当前用户状态
    private var hasNFCWaringShowed = false
    /**
     * Keeps a second screenshot warning from stacking on an open one. The dialog's button listener
     * clears it.
     */
    private var mScreenShotDialog = false
    /**
     * Set inside the flatMap: true when this cycle called preValidate over the network, false when
     * the cached result was reused. The result consumer reads it to choose between
     * startGetOfflineCode and startTriValidate.
     */
    private var mRequest = false

    private var mQrCodeFilePath: String = ""

    companion object {
        /**
         * Resolved through getFileStreamPath into the app's private files directory. The file is
         * deleted and rewritten on every render.
         */
        const val CACHE_QR_CODE_FILE_NAME = "qr_code.jpg"
        //颜色值 1-绿色、2-黄色、3-红色、4-默认
        const val GREEN = "1"
        const val YELLOW = "2"
        const val RED = "3"
        const val DEFAULT = "4"
        const val UNREGISTERED = "0"
        //手动刷新时间间隔 ms
        private const val MANUAL_REFRESH_TIME_INTERVAL = 3 * 1000L
        //自动刷新时间间隔 ms
        private const val AUTOMATIC_REFRESH_TIME_INTERVAL = 3 * 60 * 1000L
    }

    override fun attachView(view: RideQrCodeLayoutContract.View) {
        super.attachView(view)
        EventBus.getDefault().register(this)
        updateUserStatus()
    }

    /**
     * After this call, push, screenshot, login, logout and user-info events no longer reach this
     * presenter.
     */
    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun setHasMoneyMudule(hasMoneyMudule: Boolean) {
        mHasMoneyModule = hasMoneyMudule
    }

    override fun setHasCardMudule(hasCardMudule: Boolean) {
        mHasCardModule = hasCardMudule
    }

    /**
     * Restores the interval to 30 s and clears the throttle timestamps and the success flag. It
     * does not dispose any subscription. startRefreshQrCode calls it when the user is not
     * eligible.
     */
    override fun reset() {
        mIsAutoRefreshOpen = false
        mIsFail = true
        mAutomaticRefreshTimeInterval = 1000 * 30L
        mLastRefreshTime = 0
        mLastClickRefreshTime = 0
    }

    /**
     * Marks the screen visible again and re-derives the status. For an eligible user this restarts
     * the loop through startAutoRefresh.
     */
    override fun onResume() {
        mUserVisible = true
        updateUserStatus()
    }

    /**
     * With mUserVisible false, any cycle that starts later disposes its predecessor and returns
     * without scheduling, so the loop stays stopped until onResume.
     */
    override fun onPause() {
        mUserVisible = false
        mIsAutoRefreshOpen = false
        stopRefreshQrCode()
    }

    /**
     * Picks the first delay from the time left in the current interval, clamped to 0–1000 ms.
     * Example with a 30000 ms interval: a render 29500 ms ago gives 500; a render 5 s ago gives
     * 25000, capped to 1000; no render yet (mLastRefreshTime 0) gives a large negative value, so
     * 0.
     */
    private fun startAutoRefresh() {
        val currentTimeMillis = System.currentTimeMillis()
        var delayTime = mAutomaticRefreshTimeInterval - (currentTimeMillis - mLastRefreshTime)
        // A delay above the interval means the last refresh time lies in the future, for example
        // after the clock moved back. The cycle then starts at once.
        if (delayTime < 0 || delayTime > mAutomaticRefreshTimeInterval) {
            delayTime = 0
        }
        if (delayTime > 1000) delayTime = 1000
        Logger.d(
            "Ride",
            javaClass.name,
            "startAutoRefresh",
            "onResume, delayTime = $delayTime"
        )
        mIsAutoRefreshOpen = true
        mAutoRefreshStartTime = currentTimeMillis
        startRefreshQrCode(delayTime)
    }

    /**
     * Accepts a click if the last code fetch failed or more than 3000 ms passed since the last
     * accepted click. Example with mIsFail false: clicks at t=0 and t=2000 ms trigger a refresh
     * and then a "too many" toast.
     */
    override fun clickRefresh() {
        if (!UserManager.getInstance(mContext).isLogin) return
        Logger.d(
            "Ride",
            javaClass.name,
            "clickRefresh",
            "-------click refresh---------"
        )
        val currentTimeMillis = System.currentTimeMillis()
        if (mIsFail || currentTimeMillis - mLastClickRefreshTime > MANUAL_REFRESH_TIME_INTERVAL) {
            initGetQrCodeStatus()
            mLastClickRefreshTime = currentTimeMillis
        } else {
            val view = getView()
            view?.toastMessage(mContext.getString(R.string.ride_operate_too_many))
        }
    }

    /**
     * On success it marks userInfo.isRideCodeOpen, saves it and posts UserInfoRefreshEvent. This
     * presenter receives that event itself in onUserInfoRefresh, and the status change starts the
     * QR loop for a real-name-verified user.
     */
    override fun clickOpenRideCode() {
        RideCodeApi.openRideCode(UserManager.getInstance(mContext).userInfo.userId)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<*>>() {
                override fun handleResult(response: BaseResponse<*>) {
                    if (response.isSuccessfull) {
                        val userInfo = UserManager.getInstance(mContext).userInfo
                        userInfo.isRideCodeOpen = true
                        UserManager.getInstance(mContext).updateOrSaveUserInfo(userInfo)
                        EventBus.getDefault().post(UserInfoRefreshEvent())

                    } else {
                        ToastUtil.showMessage(mContext, "开通失败")
                    }
                }
            }, {
                // Uses the server's message only for ApiException; any other error shows the fixed
                // failure text.
                val errStr = if (it is ApiException) it.message else "开通失败"
                ToastUtil.showMessage(mContext, errStr)
            })
    }

    override fun clickRealName() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext)
    }

    override fun clickLogin() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext)
    }

    /**
     * Puts the view into its loading state before starting a cycle with no delay. clickRefresh
     * uses this path, so manual refreshes also show the spinner.
     */
    override fun initGetQrCodeStatus() {
        if (!UserManager.getInstance(mContext).isLogin) {
            return
        }
        getView()?.showLogo(View.GONE, null)
        getView()?.setQrCodeDescText(mContext.getString(R.string.ride_loading_qrcode))
        getView()?.loadingQrCode(true, R.mipmap.ride_bg_qrcode_loading)
        mIsAutoRefreshOpen = true
        mAutoRefreshStartTime = System.currentTimeMillis()
        startRefreshQrCode(0)
    }

    /**
     * 开始刷新二维码
     * @param delayTime Long
     */
    private fun startRefreshQrCode(delayTime: Long) {
        // Requires login and STATUS_AUTHID. Otherwise the interval and throttle state are reset
        // and nothing is scheduled.
        if (!UserManager.getInstance(mContext).isLogin || mUserStatus != STATUS_AUTHID) {
            reset()
            return
        }
        mUserId = UserManager.getInstance(mContext).userInfo.userId
        // Disposal happens before the visibility check, so a paused screen ends with no cycle
        // pending.
        removeDisposable(mRideCodeDisposable)
        if (!mUserVisible) {
            return
        }
        getView()?.showQrCodeLayout(true)
        //去请求离线码，获取二维码
        val ob = Observable.just(0L)
            .delay(delayTime, TimeUnit.MILLISECONDS)
            .flatMap(object : Function<Long, ObservableSource<BaseResponse<ValidateResult>>> {
                // Runs on an io thread after the delay. View calls are therefore posted to
                // mHandler. It returns one of three sources: a cached result, a synthetic
                // no-network response, or the real preValidate call.
                override fun apply(aLong: Long): ObservableSource<BaseResponse<ValidateResult>> {
                    Logger.d(
                        "Ride",
                        javaClass.simpleName,
                        "",
                        "开始请求二维码..."
                    )
                    mHandler.post { getView()?.loadingQrCode(false, 0) }
                    val result = RideCodeDataHelper.getValidate(mContext, mUserId)
                    // The cached result is reused only while checkValidate accepts it. It is
                    // wrapped as a success with errcode "0000" and isNeedRefresh false, so
                    // saveValidate later stores it as not needing a forced refresh.
                    return if (checkValidate(result)) {
                        mRequest = false
                        ObservableSource<BaseResponse<ValidateResult>> { observer ->
                            observer.onNext(BaseResponse<ValidateResult>().apply {
                                result?.isNeedRefresh = false//正常返回结果，不需要强制刷新
                                this.result = result
                                errcode = "0000"
                                errmsg = ""
                            })
                        }
                    } else if (!NetUtil.isConnected(mContext)) {
                        ObservableSource<BaseResponse<ValidateResult>> { observer ->
                            observer.onNext(BaseResponse<ValidateResult>().apply {
                                this.result = result
                                errcode = "99999"
                                errmsg = mContext.resources.getString(R.string.ride_request_fail_no_net)
                            })
                        }
                    } else {
                        // Marks the cycle as a network fetch. A passing result then skips trip
                        // validation and goes directly to the SDK.
                        mRequest = true
                        RideCodeApi.preValidate(mServiceId, mUserType)
                    }
                }

            })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())


        mRideCodeDisposable = ob.subscribe(
            object : BaseApiResultConsumer<BaseResponse<ValidateResult>>() {
                // A rejected result clears all cached ride-code data and sends its rejectCode to
                // handError. A passing result moves on and is saved with its own isNeedRefresh
                // flag, after clearing any stored error.
                override fun handleResult(validateResultBaseResponse: BaseResponse<ValidateResult>) {
                    validateResultBaseResponse.result?.let { result ->
                        if (!result.isPass) {
                            RideCodeDataHelper.clear(mContext)
                            handError(result.rejectCode, result.rejectMsg, false)
                            return
                        }
                        if (!mRequest) startTriValidate(result)
                        else startGetOfflineCode(
                            validateResultBaseResponse.result,
                            mServiceId
                        )
                        // Clears the stored validate error for this user before the new result is
                        // saved.
                        RideCodeDataHelper.saveValidateErr(mContext, null, mUserId)
                        RideCodeDataHelper.saveValidate(
                            mContext, validateResultBaseResponse.result, mUserId,
                            validateResultBaseResponse.result?.run { isNeedRefresh } ?: false
                        )

                        return
                    }
                    // A response without a result becomes an exception. Thrown inside onNext,
                    // RxJava's lambda observer routes it to the error consumer below.
                    val errcode = validateResultBaseResponse.errcode
                    val errmsg = validateResultBaseResponse.errmsg
                    throw ApiException(errcode, errmsg)
                }
            },

            object : BaseApiErrorConsumer<Throwable>(mContext, getView()!!) {
                // Errors other than ApiException get an empty code. handError then skips saving
                // the error and falls through to a toast. Every failure is traced as
                // "prevalidate_fail" with the user id and date.
                override fun handleError(throwable: Throwable, handled: Boolean) {
                    super.handleError(throwable, handled)
                    val map = HashMap<String, Any?>()
                    map["userId"] = mUserId
                    map["failDate"] = TimeUtil.getCurrDate()
                    val errMsg: String
                    val errcode: String
                    if (throwable is ApiException) {
                        errMsg = throwable.message.orEmpty()
                        errcode = throwable.code.orEmpty()
                    } else {
                        errMsg = throwable.message.toString()
                        errcode = ""
                    }
                    map["failMsg"] = errMsg
                    Logger.w("ridecode", "QrCodePresenter", "", "$errcode $errMsg")
                    handError(errcode, errMsg, handled)
                    TraceManager.getInstance().onEvent("prevalidate_fail", map)
                }
            })

        addDisposable(mRideCodeDisposable)
    }


    /**
     * 请求行程校验
     */
    private fun startTriValidate(validateResult: ValidateResult) {
        // Offline it goes straight to the SDK. Online it reuses a recent trip validation if there
        // is one, and otherwise calls tripValidate under a 10 s timeout.
        removeDisposable(mTripValidateDisposable)
        if (!NetUtil.isConnected(mContext)) {//如果无网络则直接取离线码
            startGetOfflineCode(validateResult, mServiceId)
        } else {//有效期内不重复调用，用上次的结果即可
            QrCodeUtil.getInstance().checkNeedSynValidate(mContext, false)
            val tripValidate = RideCodeDataHelper.getTripValidate(mContext, mUserId)
            val date = RideCodeDataHelper.getTripValidateTime(mContext, mUserId)
            // The cache window comes from the saved trip result's duration in seconds. For
            // example, a duration of 120 gives 120000 ms, so a result saved 119 s ago is reused
            // and one saved 121 s ago triggers a new call.
            val duration = if (null == tripValidate || 0 == tripValidate.duration)
                mTripValidateDuration * 1000L else tripValidate.duration * 1000L
            if (null != tripValidate && System.currentTimeMillis() - date < duration) {
                startGetOfflineCode(validateResult, mServiceId)
            } else {
                // If neither handleResult nor handError removes it within 10000 ms, the runnable
                // starts a new cycle with delay 0.
                mRequestHandler.postDelayed(mRequestRunnableTrip, (mRequestFailureTime * 1000L))//启动请求超时
                val ob = RideCodeApi.tripValidate(mServiceId, mUserType)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                mTripValidateDisposable = ob.subscribe(
                    object : BaseApiResultConsumer<BaseResponse<TripValidateResult>>() {
                        override fun handleResult(tripValidateResultBaseResponse: BaseResponse<TripValidateResult>) {
                            mRequestHandler.removeCallbacks(mRequestRunnableTrip)//取消请求超时
                            // Re-checks the pre-validation result passed in. A rejection clears
                            // cached data and shows the reject dialog instead of fetching a code.
                            if (!validateResult.isPass) {
                                RideCodeDataHelper.clear(mContext)
                                handError(
                                    validateResult.rejectCode,
                                    validateResult.rejectMsg,
                                    false
                                )
                                return
                            }
                            startGetOfflineCode(validateResult, mServiceId)
                            // Both the pre-validation and the trip result are saved for mUserId.
                            // The saved trip time bounds the reuse window checked above.
                            RideCodeDataHelper.saveValidate(
                                mContext, validateResult, mUserId,
                                validateResult.isNeedRefresh
                            )
                            RideCodeDataHelper.saveTripValidate(
                                mContext,
                                tripValidateResultBaseResponse.result,
                                mUserId
                            )
                        }
                    },

                    object : BaseApiErrorConsumer<Throwable>(mContext, getView()!!) {
                        // An ApiException keeps its own code, which may be null; any other
                        // throwable gets "9999". For example, a network IOException becomes "9999"
                        // and ends in handError's toast branch, and the failure is traced as
                        // "tripvalidate_fail".
                        override fun handleError(throwable: Throwable, handled: Boolean) {
                            super.handleError(throwable, handled)
                            val map = HashMap<String, Any?>()
                            map["userId"] = mUserId
                            map["failDate"] = TimeUtil.getCurrDate()
                            var errMsg = throwable.message
                            val errcode: String?
                            if (throwable is ApiException) {
                                errcode = throwable.code
                                map["failMsg"] = "$errcode $errMsg"
                            } else {
                                map["failMsg"] = errMsg
                                errcode = "9999"
                            }
                            Logger.w(
                                "ridecode",
                                "QrCodePresenter",
                                "startTriValidate",
                                map["failMsg"] as String?
                            )
                            // Only a null or empty code counts as offline mode. The code then
                            // falls back to an SDK code instead of showing an error.
                            if (checkOfflineModel(errcode)) {
                                startGetOfflineCode(validateResult, mServiceId)
                            } else {
                                handError(errcode, errMsg, handled)
                            }
                            TraceManager.getInstance().onEvent("tripvalidate_fail", map)
                        }
                    }
                )
            }

        }
        addDisposable(mTripValidateDisposable)
    }


    /**
     * 检查预校验缓存数据有效性
     * @param result ValidateResult?
     * @return Boolean
     */
    private fun checkValidate(result: ValidateResult?): Boolean {
        // A cached result is valid only if it exists, has a nonzero refreshTime and was saved no
        // longer ago than its durationMillis. Example with durationMillis 60000: saved 45 s ago
        // gives true; saved 61 s ago gives false, forcing preValidate.
        return if (result != null && result.refreshTime != 0) {
            val validateTime = RideCodeDataHelper.getValidateTime(mContext, mUserId)
            val d = System.currentTimeMillis() - validateTime
            d <= result.durationMillis
        } else {
            false
        }
    }

    /**
     * Disposing both subscriptions also cancels a cycle still waiting in its delay. The
     * trip-validation subscription and the timeout runnable are left alone.
     */
    private fun stopRefreshQrCode() {
        removeDisposable(mRideCodeDisposable)
        removeDisposable(mBmpDisposable)
    }

    /**
     * 是否走离线码逻辑
     * @param errcode String?
     * @return Boolean
     */
    private fun checkOfflineModel(errcode: String?): Boolean {
        // True for null as well as an empty string.
        return TextUtils.isEmpty(errcode)
    }

    /**
     * Cancels the trip timeout, stores the error for this user unless the code is empty or
     * "99999", and shows the failure state, which also stops the loop. It then maps the code to a
     * dialog whose confirm button, index 1, navigates. For "1102" and "1103" only the failure
     * state is shown; unknown codes get a toast.
     */
    private fun handError(errCode: String?, errMsg: String?, hand: Boolean) {
        mRequestHandler.removeCallbacks(mRequestRunnableTrip)//取消请求超时
        if (!TextUtils.isEmpty(errCode) && "99999" != errCode)
            RideCodeDataHelper.saveValidateErr(mContext, ApiException(errCode, errMsg), mUserId)
        showLoadQrCodeFail("")
        when (errCode) {
            "1102", "1103" -> return
            "1104", "RISK_10051", "RISK_10052" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_confirm
            ) { goMyTripPage() }
            "1108", "1188" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_set_payway
            ) { goPaymentManagePage() }
            "1109", "1116", "1117", "1119", "RISK_10053", "RISK_10056", "RISK_10063" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_set_payway
            ) { goPayWayManagePage() }
            "1110" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_bindcard
            ) {
                if (CityManager.getCurrCityId() == 2102) {
                    //城市2102下未实名的用户先跳转实名认证
                    val userInfo = UserManager.getInstance(mContext).userInfo
                    if (!userInfo.isRealNameAuth) {
                        goRealNamePage()
                    } else {
                        goBindCardPage()
                    }
                } else {
                    goBindCardPage()
                }
            }

            "1111", "RISK_10054" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_chargemoney
            ) { goChargeMoneyPage() }
            "1112", "RISK_10055" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_chargecard
            ) { goChargeMeterPage() }
            "1113", "RISK_10065" -> showAlert(
                title = R.string.ride_code_error_title_login_rescue,
                content = errMsg,
                buttons = R.array.ride_dialog_login_rescue
            ) { goMyTripPage() }
            "1118" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_confirm
            ) { Router.getInstance().buildWithName("BWTBusiRechargePage").navigation(mContext) }
            "1123", "RISK_10057", "RISK_10071", "RISK_10075" -> {
                showAlert(content = errMsg, buttons = R.array.ride_dialog_acknowledge)
            }
            "99999" -> showAlert(
                title = R.string.ride_dialog_tips,
                content = errMsg,
                buttons = R.array.ride_dialog_acknowledge
            ) { goChargeMoneyPage() }

            "RISK_10067" -> showAlert(
                content = errMsg,
                buttons = R.array.ride_dialog_repayment
            ) { goRepaymentPage() }
            else -> {
                showLoadQrCodeFail("")
                getView()?.toastMessage(errMsg)
            }
        }
    }


    //生成二维码图片并展示
    fun generateQrCode(result: QrCodeResult) {
        // On an io thread it builds a QrCodeInfo, writes the QR image to the cache file and
        // decodes it to a bitmap. On the main thread it shows the bitmap, adopts the server
        // refresh interval and schedules the next cycle. Any earlier build is disposed first.
        removeDisposable(mBmpDisposable)
        mBmpDisposable = Observable.create(ObservableOnSubscribe<QrCodeInfo> { e ->
            val chargeSequences = result.chargeSequences
            // Gives charge_name when present, the default payment-type text when chargeSequences
            // exists without a name, and "----" when chargeSequences is null.
            val pay: String = chargeSequences?.run {
                if (!TextUtils.isEmpty(charge_name))
                    charge_name
                else
                    mContext.resources.getString(R.string.ride_paytype_zhineng)
            } ?: "----"
            val qrCodeInfo = QrCodeInfo()
            qrCodeInfo.payway = pay
            qrCodeInfo.qrcode = result.qrcode_data
            qrCodeInfo.logoUrl = result.icon_url
            qrCodeInfo.inOrOutNotice = result.inorout_notice
            qrCodeInfo.refreshTime = result.refresh_time
            //生产二维码图片
            if (!TextUtils.isEmpty(qrCodeInfo.qrcode)) {
                var filePath =
                    mContext.getFileStreamPath(CACHE_QR_CODE_FILE_NAME).path
                Logger.d("Ride", "filePath = $filePath")
                // Deleting the previous file before writing means a failed write cannot be decoded
                // as the earlier image. The bitmap is decoded only when the generator reports
                // "true".
                val imgExtisFile = File(filePath)
                if (imgExtisFile.exists())
                    imgExtisFile.delete()
                //生成二维码，并置入缓存目录
                val code = QRCodeUtil.createQRImageWithMsg(
                    qrCodeInfo.qrcode,
                    mCodeSize,
                    mCodeSize,
                    null,
                    filePath
                )
                Logger.d("Ride", "二维码创建：$code")
                // The generator returns the string "true" on success. Any other string is kept in
                // msg and later traced when rendering finally fails.
                if ("true" == code) {
                    //生成bitmap
                    qrCodeInfo.bitmap = BitmapFactory.decodeFile(filePath)
                } else {
                    Logger.i(
                        "i",
                        RideQrcodeLayoutPresenter::class.java.name,
                        "generateQrCode",
                        "二维码图片生成失败：" + code
                    )
                    qrCodeInfo.msg = code
                }
            }
            // Emitted even when qrcode is empty. The bitmap then stays null and the subscriber
            // takes the failure branch.
            e.onNext(qrCodeInfo)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ qrCodeInfo: QrCodeInfo? ->
                val view = getView() ?: return@subscribe
                // A missing view ends the pipeline silently, without scheduling another cycle.
                if (qrCodeInfo?.bitmap != null) {
                    mLastRefreshTime = System.currentTimeMillis()
                    //设置二维码
                    getView()?.loadQrCodeSuccess(qrCodeInfo.bitmap)
                    getView()?.setQrCodeDescText(qrCodeInfo.inOrOutNotice)
                    getView()?.showLogo(
                        View.VISIBLE,
                        if (TextUtils.isEmpty(qrCodeInfo.logoUrl)) null else Uri.parse(qrCodeInfo.logoUrl)
                    )
                    // refreshTime is in seconds; for example, 60 becomes 60000 ms and is used as
                    // the delay for this and later cycles until it changes.
                    if (qrCodeInfo.refreshTime > 0) {
                        val time = qrCodeInfo.refreshTime * 1000L
                        if (time != mAutomaticRefreshTimeInterval) {
                            Logger.d(
                                "Ride",
                                javaClass.simpleName,
                                "generateQrCode",
                                "time = $time, autoRefreshTime = " + mAutomaticRefreshTimeInterval
                            )
                            Logger.d(
                                "Ride",
                                javaClass.simpleName,
                                "generateQrCode",
                                "refresh time changed..."
                            )
                        }
                        mAutomaticRefreshTimeInterval = time //更新间隔时间
                    }
                    // Both branches schedule the next cycle after the current interval. Once 3
                    // minutes have passed since the loop started, only the auto-refresh flag is
                    // cleared first.
                    if (System.currentTimeMillis() - mAutoRefreshStartTime >= AUTOMATIC_REFRESH_TIME_INTERVAL) {
                        mIsAutoRefreshOpen = false
                        startRefreshQrCode(mAutomaticRefreshTimeInterval)
                    } else {
                        startRefreshQrCode(mAutomaticRefreshTimeInterval)
                    }
                } else {
                    // Sizes go 300, 250, 200 across failures. At 200 the alert shows and the size
                    // drops to 150. At 150 the alert shows, the size is reset to 200,
                    // "create_code_fail" is traced, then it drops to 150 again, so every later
                    // failure repeats the alert and the trace.
                    if (mCodeSize <= 200) {
                        showAlert(R.string.ride_sorry, mContext.getString(R.string.ride_create_qrcode_fail))
                    }
                    if (mCodeSize < 200) {//最终失败
                        mCodeSize = 200
                        val map = HashMap<String, Any?>()
                        map["failMsg"] = qrCodeInfo?.msg + "-finally fail."
                        TraceManager.getInstance().onEvent("create_code_fail", map)
                    }
                    mCodeSize -= 50// 每次缩小50像素
                    // Shows the failure state and stops the loop. The next attempt needs a click,
                    // push, resume or status event.
                    showLoadQrCodeFail("")
                }
            }, { throwable -> showLoadQrCodeFail(throwable.message) })

        addDisposable(mBmpDisposable)
    }

    /**
     * Builds the SDK request from the card id, mServiceScope and mUserId. The callback turns the
     * SDK result plus the pre-validation fields into a QrCodeResult for generateQrCode. The
     * serviceId argument is not read here.
     */
    fun startGetOfflineCode(validateResult: ValidateResult?, serviceId: String?) {
        val requestInfo = RequestInfo()
        requestInfo.cardId = RideCodeManager.getCardId()
        requestInfo.serviceScope = mServiceScope
        requestInfo.userId = mUserId
        BwtTravelSdk.getInstance().getQrCode(requestInfo, object : OnGetQrCodeCallBack {
            override fun onSuccess(qrCodeResult: com.torderix.newsdk.qrcode.entity.QrCodeResult) {
                qrCodeResult.run {
                    Logger.i(
                        "rideCode",
                        RideCodeModule::class.java.simpleName,
                        "startGetOfflineCode",
                        "startGetOfflineCode-->success"
                    )
                    val result = QrCodeResult()
                    // Non-numeric balance or times strings fall back to 0; for example, "12.5"
                    // throws NumberFormatException and yields 0.
                    result.balance = try { validateResult?.balance?.toInt() } catch (e: NumberFormatException) {e.printStackTrace(); null} ?: 0
                    result.times = try { validateResult?.times?.toInt()} catch (e: NumberFormatException) {e.printStackTrace(); null} ?: 0

                    // A ChargeSequences object is always attached, so generateQrCode never takes
                    // its "----" branch for results built here. Its fields are filled only when
                    // the pre-validation result has charge data.
                    val sequences = QrCodeResult.ChargeSequences().apply {
                        validateResult?.run {
                            if (null != chargeSequences) {
                                account_id = chargeSequences.accountId
                                charge_name = chargeSequences.chargeName
                                charge_type = chargeSequences.chargeType
                            }
                        }
                    }
                    result.chargeSequences = sequences
                    result.icon_url = validateResult?.run { iconUrl }
                    result.pay_type = validateResult?.run { payType }
                    result.refresh_time = expiresIn
                    // Keeps the shorter of the SDK's expiresIn and the pre-validation refreshTime.
                    // For example, 60 and 30 give 30 seconds. It requires validateResult, its
                    // refreshTime and expiresIn to be non-null.
                    if (validateResult!!.run { refreshTime }!! < expiresIn!!) result.refresh_time = validateResult.run{refreshTime}
                    val noticeStr =
                        mContext.resources.getString(R.string.ride_in_or_our_notice)
                    // The notice template is formatted with the refresh seconds only when it
                    // contains a format marker; otherwise it is used as is.
                    if (noticeStr.contains("%")) {
                        val notice = String.format(noticeStr, result.refresh_time.toString())
                        result.inorout_notice = notice
                    } else {
                        result.inorout_notice = noticeStr
                    }

                    result.qrcode_data = qrcodeData
                    // With no view attached, nothing is rendered and mIsFail keeps its previous
                    // value.
                    if (getView() == null) {
                        return
                    }

                    mIsFail = false
                    generateQrCode(result)
                }
            }

            // Traces the failure as "offlineqrcode_fail" and marks the fetch as failed. Offline,
            // checkNextWork shows the no-network alert instead of the mapped SDK message.
            override fun onFail(errCode: String, errMsg: String) {
                Logger.w("ridecode", "QrCodePresenter", "startGetOfflineCode", "$errCode $errMsg")
                val map = HashMap<String, Any?>()
                map["userId"] = mUserId
                map["failDate"] = TimeUtil.getCurrDate()
                map["failMsg"] = "$errCode $errMsg"
                TraceManager.getInstance().onEvent("offlineqrcode_fail", map)
                mIsFail = true
                if (!checkNextWork()) return
                handleQrCodeErr(errCode)
            }

        })
    }

    /**
     * Maps known SDK codes to string resources, with the unknown-error text as the fallback. The
     * report dialog and failure state are posted to the main thread because this may run from the
     * SDK callback.
     */
    private fun handleQrCodeErr(errCode: String?) {
        val errMsg: String
        when (errCode) {
            "10001" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_nonetwork)
            "10002" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_servererr)
            "10003" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_illegalrequest)
            "10004" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_parametererr)
            "10005" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_initfail)
            "10006" -> errMsg =  mContext.resources.getString(R.string.ride_request_fail_and_retry)
            "10007" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_usernotfound)
            "20001" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_createqrcodefail)
            "30001" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_getcityfail)
            "40001" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_rulefail)
            "50001" -> errMsg =  mContext.resources.getString(R.string.ride_sdk_err_clockfail)
            else -> errMsg = mContext.resources.getString(R.string.ride_sdk_err_unkown)
        }
        mHandler.post {
            getView()?.showReportDialog(errCode)
            showLoadQrCodeFail(errMsg)
        }
    }

    /**
     * The common failure state: it hides the logo, shows the failure image with msg and disposes
     * the refresh and bitmap subscriptions, which ends the loop. It touches the view, so callers
     * off the main thread post it.
     */
    private fun showLoadQrCodeFail(msg: String?) {
        getView()?.showLogo(View.GONE, null)
        getView()?.loadQrCodeFail(R.mipmap.ride_qrcode_fail, msg)
        mIsAutoRefreshOpen = false
        stopRefreshQrCode()
    }

    /**
     * Returns false when offline, after posting a no-network alert and the failure state. Callers
     * then stop their own handling.
     */
    private fun checkNextWork(): Boolean {
        if (!NetUtil.isConnected(mContext)) {
            mHandler.post {
                showAlert(
                    mContext.resources.getString(R.string.ride_dialog_tips),
                    mContext.resources.getString(R.string.ride_request_fail_no_net),
                    arrayOf(mContext.resources.getString(R.string.bwt_confirm))
                )
                showLoadQrCodeFail("")
            }
            return false
        }
        return true
    }

    /**
     * Only push type 1 matters; it restarts the loop with no delay and resets the 3-minute
     * auto-refresh window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceivePush(pushEvent: PushEvent) {
        Logger.d(
            "Ride", javaClass.simpleName, "onEventReceivePush",
            "receive ride push event，type = " + pushEvent.type
        )
        if (pushEvent.type == 1) {
            mIsAutoRefreshOpen = true
            mAutoRefreshStartTime = System.currentTimeMillis()
            startRefreshQrCode(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventComm(commBizEvent: CommBizEvent) {
        // Shows at most one screenshot warning at a time, and only while the screen is visible and
        // the user is logged in. It then restarts the cycle with a 1000 ms delay, which replaces
        // the displayed code.
        if ("ScreenShot" == commBizEvent.key) {
            if (mScreenShotDialog) return
            if (!mUserVisible || !UserManager.getInstance(mContext).isLogin) return
            mScreenShotDialog = true
            getView()?.showAlertDialog(
                mContext.getString(R.string.ride_screen_shot_title),
                mContext.getString(R.string.ride_screen_shot_desc),
                arrayOf( mContext.getString(R.string.ride_confirm))
            ) { _, _ -> mScreenShotDialog = false }
            stopRefreshQrCode()
            startRefreshQrCode(1000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefresh(event: UserInfoRefreshEvent) {
        updateUserStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSucc(loginSuccEvent: LoginSuccEvent) {
        updateUserStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogout(logoutEvent: LogoutEvent) {
        // The status becomes STATUS_UNLOGIN, so the guide dialog shows and the loop stops; the QR
        // area is then set to the failure image.
        updateUserStatus()
        showLoadQrCodeFail("")
    }

    /**
     * Order matters: refreshByUserStatus reads the mUserStatus that refreshUserStatus has just
     * computed.
     */
    private fun updateUserStatus() {
        refreshUserStatus()
        refreshByUserStatus()
    }

    /**
     * The checks run in order: login, then real-name authentication, then ride code opened. The
     * first that fails decides the status, so a logged-out user is always STATUS_UNLOGIN whatever
     * the other flags say.
     */
    private fun refreshUserStatus() {
        mUserId = UserManager.getInstance(mContext).userInfo.userId
        mUserStatus = when {
            !UserManager.getInstance(mContext).isLogin -> STATUS_UNLOGIN
            !UserManager.getInstance(mContext).userInfo.isRealNameAuth -> STATUS_UNAUTHID
            !UserManager.getInstance(BaseApplication.getINSTANCE()).userInfo.isRideCodeOpen -> STATUS_NOT_OPEN
            else -> STATUS_AUTHID // 已实名认证且已开通
        }
    }

    /**
     * 根据用户登录状态 刷新二维码界面
     */
    private fun refreshByUserStatus() {
        // Ineligible users get the QR area hidden, the guide dialog and a stopped loop. An
        // eligible user gets the dialog dismissed, the area shown and startAutoRefresh. A status
        // of -1 matches neither branch.
        if (STATUS_UNLOGIN == mUserStatus ||
            STATUS_UNAUTHID == mUserStatus ||
            STATUS_NOT_OPEN == mUserStatus){
            //未登录、未实名、未开通，展示引导弹框，关闭定时器
            getView()?.showQrCodeLayout(false)
            getView()?.showGuideDialog()
            stopRefreshQrCode()
        } else if (STATUS_AUTHID == mUserStatus) {
            //已登录，刷新二维码界面数据
            getView()?.dismissDialog()
            getView()?.showQrCodeLayout(true)
            startAutoRefresh()
        }
    }

    fun showGuideDialog() {
        //展示用户引导页相关弹框
        refreshUserStatus()
        // Re-derives the status but never starts or stops the loop; it only shows the guide dialog
        // for the three ineligible states.
        if (STATUS_UNLOGIN == mUserStatus || STATUS_UNAUTHID == mUserStatus || STATUS_NOT_OPEN == mUserStatus) {
            getView()?.showGuideDialog()
        }
    }


    private fun showAlert(
        title: String? = null,
        content: String? = null,
        buttons: Array<String>? = null,
        confirmListener: (() -> Unit)? = null
    ) {
        // The confirm callback runs only for button index 1. Any other button just closes the
        // dialog.
        getView()?.showAlertDialog(title, content, buttons) { _, which ->
            if (which == 1) confirmListener?.invoke()
        }
    }

    private fun showAlert(
        title: Int? = null,
        content: String? = null,
        buttons: Int? = null,
        confirmListener: (() -> Unit)? = null
    ) {
        // Resolves the title and button resource ids and forwards to the String overload. Calls
        // that pass buttons as an R.array id bind to this overload.
        val array =
            if (buttons != null) mContext.resources.getStringArray(buttons) else null
        val str = if (title != null) mContext.resources.getString(title) else null
        showAlert(str, content, array, confirmListener)
    }


    /**
     * 跳转到登录页面
     */
    fun goLoginPage() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext)
    }

    /**
     * 跳转到实名认证页面
     */
    private fun goRealNamePage() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext)
    }

    /**
     * 跳转到我的行程页面
     */
    private fun goMyTripPage() {
        // Looked up by route name through buildWithName, unlike the URL-based helpers around it.
        val url = Constants.URL_MY_TRIP
        Router.getInstance().buildWithName(url).navigation(mContext)
    }


    /**
     * 跳转到银行卡管理页面
     */
    private fun goBindCardPage() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(mContext)
    }

    /**
     * 跳转到充值卡优惠页面
     */
    private fun goChargeMeterPage() {
        Router.getInstance().buildWithUrl("msx://m.ridecode.example/wallet/cardmeal").navigation(mContext)
    }

    /**
     * 跳转到充值金优惠页面
     */
    private fun goChargeMoneyPage() {
        Router.getInstance().buildWithUrl("msx://m.ridecode.example/wallet/moneymeal").navigation(mContext)
    }

    /**
     * 跳转到去还款页
     */
    private fun goRepaymentPage() {
        Router.getInstance().buildWithUrl("BWTRepaymentPage").navigation(mContext)
    }

    /**
     * 跳转到支付方式管理页面
     */
    private fun goPayWayManagePage() {
        Router.getInstance().buildWithUrl("BWTPaymentManagement").navigation(mContext)
    }

    /**
     * 跳转到支付顺序管理页面
     */
    private fun goPaymentManagePage() {
        Router.getInstance().buildWithUrl("BWTPaySequencePage").navigation(mContext)
    }

    /**
     * Carries the data for one render from the io thread to the main thread. A null bitmap means
     * rendering failed and msg then holds the generator's message. refreshTime is in seconds.
     */
    class QrCodeInfo {
        var bitmap: Bitmap? = null
        var payway: String? = null
        var qrcode: String? = null
        var logoUrl: String? = null
        var inOrOutNotice: String? = null
        var refreshTime: Int = 0
        var msg: String? = null
    }
}
