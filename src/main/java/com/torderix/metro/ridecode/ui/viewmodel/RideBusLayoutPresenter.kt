/*
 * Drives the bus ride-code screen: it works out whether the user is logged out, logged in without
 * real-name auth, or authenticated, and only in the last state requests payment QR codes.
 * applyPayQrCode runs a self-rescheduling chain in which each successful response schedules the
 * next request after the code's validity time. The chain stops when the screen is hidden or a
 * request fails. Errors from every request go through handleException, which maps server error
 * codes to dialogs, toasts or a limit image. EventBus events for login, logout and user-info
 * changes re-evaluate the user state, and push events can trigger an SMS verification step or a
 * new QR request. Each request type keeps its own Disposable, so starting a new call cancels the
 * one still pending.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.logger.Logger
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.api.BusCodeApi
import com.torderix.metro.ridecode.ui.contract.RideBusLayoutContract
import com.torderix.metro.ridecode.ui.entity.BusAdditionInfoRequest
import com.torderix.metro.ridecode.ui.entity.BusAdditionInfoResponse
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeRequest
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeResponse
import com.torderix.metro.ridecode.ui.entity.BusPushEntity
import com.torderix.metro.ridecode.ui.entity.PaymentListRequest
import com.torderix.metro.ridecode.ui.entity.PaymentListResponse
import com.torderix.metro.ridecode.ui.entity.PaymentSortRequest
import com.torderix.metro.ridecode.ui.entity.SendCodeRequest
import com.torderix.metro.ridecode.ui.utils.ParamUtil
import com.torderix.metro.ridecode.ui.widget.QrCodePopWindow
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.sharedata.event.PushEvent
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.NetUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * The constructor arguments are copied into mutable private fields of the same names, which the
 * methods below read instead of the parameters.
 */
class RideBusLayoutPresenter(mContext: Context, mServiceId: String?) :
        AbstractPresenter<RideBusLayoutContract.View>(), RideBusLayoutContract.Presenter<RideBusLayoutContract.View> {
    private var mContext: Context = mContext
    private var mServiceId: String? = mServiceId
    private var mUserId: String? = null
    private var merchantId: String? = null
    /**
     * The fields mUserStatus, mIsFail, mQrCodeStr and mUserVisible are the state that the QR
     * request chain and the manual refresh throttle read and write.
     */
    private var mUserType = "1"
    private var mServiceScope = "0100"
    val PUSH_TYPE_QRPAY = 7
    val CONSUME_QRCODE_PASSIVE_ADDITION = 10
    private var mAutomaticRefreshTimeInterval = 30000L
    private var mQrCodePopWindow: QrCodePopWindow? = null
    private var mSendCodeDisposable: Disposable? = null
    private var mCountDownDisposable: Disposable? = null
    private var mCodeSize = 300
    /**
     * Starts true, so the very first manual refresh is never throttled; showLoadQrCodeFail sets it
     * back to true, and a successful QR response clears it.
     */
    private var mIsFail = true
    private var mBusCodeDisposable: Disposable? = null
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Updated by onVisibleChange; when false, applyPayQrCode returns before scheduling anything,
     * which ends the self-rescheduling QR chain.
     */
    private var mUserVisible = true
    var STATUS_UNLOGIN = 0
        private set
    val STATUS_UNAUTHID = 1
    val STATUS_AUTHID = 2
    /**
     * -1 until refreshUserStatus first runs in attachView; after that it always holds one of
     * STATUS_UNLOGIN, STATUS_UNAUTHID or STATUS_AUTHID.
     */
    var mUserStatus = -1
    private var mIsAutoRefreshOpen = false
    /**
     * The qr_no from the latest successful response; showBigQrCode does nothing while this is
     * empty.
     */
    private var mQrCodeStr: String? = null
    private var mScreenShotDialog = false



    /**
     * Overwritten with the qr_valid_time of every successful QR response, for example 45 when the
     * server sends "45"; it defaults to 60 seconds.
     */
    var autoRefreshSecond: Long = 60


    private var mAdditionInfoDisposable: Disposable? = null
    private var mPayListDisposable: Disposable? = null
    private var mPaySortDisposable: Disposable? = null

    private val mRouterPaymentSetting = "BWTPayQRCodeNoPWDPayPage"

    private val mBWTElectricTicketPage = "BWTElectricTicketPage"

    override fun attachView(view: RideBusLayoutContract.View) {
        super.attachView(view)
        EventBus.getDefault().register(this)
        updateUserStatus()
    }

    /**
     * Unregistering mirrors attachView; EventBus rejects a second register call for a subscriber
     * that is still registered, so attach and detach must stay paired.
     */
    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun onVisibleChange(visible: Boolean) {
        mUserVisible = visible
    }

    override fun clickOpenRideCode() {
    }

    override fun onResume() {
        updateUserStatus()
    }

    override fun onPause() {
        // Clearing the flag together with stopRefreshQrCode keeps the auto-refresh state
        // consistent while the screen is paused.
        mIsAutoRefreshOpen = false
        stopRefreshQrCode()
    }

    /**
     * A manual refresh is allowed when the last load failed or more than
     * MANUAL_REFRESH_TIME_INTERVAL (6000 ms) has passed since the previous accepted click. For
     * example, a click at t=14000 after one at t=10000 gives a gap of 4000, so it only shows a
     * toast unless mIsFail is set.
     */
    override fun clickRefresh() {
        if (!UserManager.getInstance(mContext).isLogin) {
            return
        }
        Logger.d("Ride", this.javaClass.getName(), "clickRefresh", "-------click refresh---------")
        var curTime = System.currentTimeMillis()
        if (mIsFail || (curTime - mLastClickRefreshTime) > MANUAL_REFRESH_TIME_INTERVAL) {
            initGetQrCodeStatus()
            // Only accepted clicks update the timestamp, so repeatedly tapping during the window
            // does not extend it.
            mLastClickRefreshTime = curTime
        } else {
            getView()?.toastMessage(mContext.getString(R.string.ride_operate_too_many))
        }
    }

    override fun clickRealName() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext)

    }

    override fun clickBindPhone() {
        Router.getInstance().buildWithUrl("BWTBindPhonePage").navigation(mContext)

    }

    override fun clickLogin() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext)
    }

    /**
     * Cancels the pending QR, addition-info, payment-list and payment-sort requests; the SMS-send
     * and countdown subscriptions are not touched here.
     */
    override fun removeAllRequest() {
        removeDisposable(mBusCodeDisposable)
        removeDisposable(mAdditionInfoDisposable)
        removeDisposable(mPayListDisposable)
        removeDisposable(mPaySortDisposable)
    }

    /**
     * Only an authenticated user reaches the loading state; for any other status the call is a
     * no-op, so a manual refresh by a non-authenticated user does nothing visible.
     */
    override fun initGetQrCodeStatus() {
        if (mUserStatus != STATUS_AUTHID) {
            return
        }
        getView()?.showLogo(View.GONE,null)
        getView()?.loadingQrCode(true, R.mipmap.ride_bg_qrcode_loading)
        mIsAutoRefreshOpen = true
        // The start time and the open flag are set before startRefreshQrCode is called with zero
        // delay.
        mAutoRefreshStartTime = System.currentTimeMillis()
        startRefreshQrCode(0)
    }

    /**
     * 申请支付二维码
     */
    override fun applyPayQrCode(request: BusApplyPayQrcodeRequest, delayTime: Long) {
        // Returning here without scheduling another timer is what ends the refresh loop once the
        // screen is not visible.
        if (!mUserVisible) {
            return
        }
        // Cancels any earlier pending chain so only one timer-plus-request sequence is ever alive.
        removeDisposable(mBusCodeDisposable)
        // The timer waits delayTime seconds on the io scheduler, then flatMap issues the HTTP
        // request; the result and error handlers run on the main thread.
        var mObserver = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap { it -> BusCodeApi.applyPayQrCode(request) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<BusApplyPayQrcodeResponse>>() {
                    override fun handleResult(result: BaseResponse<BusApplyPayQrcodeResponse>?) {
                        super.handleResult(result)
                        mQrCodeStr = result?.result?.qr_no
                        mIsFail = false
                        getView()?.showQRCode(result?.result)
                        // A missing validity time falls back to "60". The value then serves both
                        // as autoRefreshSecond and as the delay before the next request, so a
                        // response with "45" schedules the next request 45 seconds later.
                        var refershTime = result?.result?.qr_valid_time ?: "60"
                        autoRefreshSecond = refershTime.toLong()

                        // Recursive rescheduling with the same request object keeps the code fresh
                        // for as long as the screen stays visible and requests succeed.
                        applyPayQrCode(request, refershTime.toLong())
                    }

                }, object : BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    override fun handleError(t: Throwable, handled: Boolean) {
                        super.handleError(t, handled)
                        if (t is ApiException) {
                            // For the two limit codes the fail image is skipped, because
                            // handleException shows the limit image instead.
                            if(t.code != PAYMENT_LIMIT_ERROR_CODE && t.code != PAYMENT_TOTAL_LIMIT_ERROR_CODE){
                                showLoadQrCodeFail(t.message)
                            }
                        }else{
                            showLoadQrCodeFail(t.message)
                        }

                        // Only errors the base consumer left unhandled reach handleException or a
                        // plain toast.
                        if (!handled) {
                            if (t is ApiException) {
                                handleException(t)
                            } else {
                                getView()?.toastMessage(t.message)
                            }
                        }
                    }
                })
        mBusCodeDisposable = mObserver
        addDisposable(mObserver)
    }

    private var mAutoRefreshStartTime: Long = 0
    private var mLastClickRefreshTime: Long = 0
    private var mLastRefreshTime: Long = 0
    private fun startRefreshQrCode(delayTime: Long) {
    }

    private fun stopRefreshQrCode() {
    }



    /**
     * Order matters: the status must be recomputed before refreshByUserStatus decides what to
     * show.
     */
    private fun updateUserStatus() {
        refreshUserStatus()
        refreshByUserStatus()
    }

    private fun refreshUserStatus() {
        // The status is derived from UserManager on each call: not logged in gives STATUS_UNLOGIN,
        // logged in without real-name auth gives STATUS_UNAUTHID, and otherwise STATUS_AUTHID.
        mUserId = UserManager.getInstance(mContext).userInfo.userId
        mUserStatus = if (UserManager.getInstance(mContext).isLogin) {
            if (UserManager.getInstance(mContext).userInfo.isRealNameAuth) {
                STATUS_AUTHID
            } else {
                STATUS_UNAUTHID
            }
        } else {
            STATUS_UNLOGIN
        }
    }

    private fun refreshByUserStatus() {
        when (mUserStatus) {
            // Both non-authenticated states hide the QR layout and show the guide dialog;
            // STATUS_AUTHID leaves the layout as it is.
            STATUS_UNAUTHID, STATUS_UNLOGIN -> {
                getView()?.showQrCodeLayout(false)
                getView()?.showGuideDialog()
                stopRefreshQrCode()
            }
            STATUS_AUTHID -> {
            }
        }
    }

    /**
     * Resolves the title and button resource ids to strings and then delegates to the string
     * overload; a null id stays null.
     */
    private fun showAlert(title: Int? = null, content: String? = null, buttons: Int? = null,
                          confirmListener: (() -> Unit)? = null) {
        val buttonTexts = buttons?.let { mContext.resources.getStringArray(it) }
        val titleText = title?.let { mContext.resources.getString(it) }
        showAlert(titleText, content, buttonTexts, confirmListener)
    }

    // Only the second button (index 1) triggers the confirm listener
    private fun showAlert(title: String? = null, content: String? = null, buttons: Array<String>? = null,
                          confirmListener: (() -> Unit)? = null) {
        getView()?.showAlertDialog(title, content, buttons) { _: Context?, which: Int ->
            if (which == 1) {
                confirmListener?.invoke()
            }
        }
    }

    /**
     * Setting mIsFail makes the next clickRefresh bypass the 6000 ms throttle, so the user can
     * retry at once after a failure.
     */
    private fun showLoadQrCodeFail(msg: String?) {
        getView()?.showLogo(View.GONE,null)
        getView()?.loadQrCodeFail(R.mipmap.ride_qrcode_fail, msg)
        mIsFail = true
        mIsAutoRefreshOpen = false
        stopRefreshQrCode()
    }

    /**
     * The three subscribers below all run on the main thread and simply recompute the user status,
     * so login, logout and profile changes immediately switch the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefresh(event: UserInfoRefreshEvent?) {
        updateUserStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSucc(event: LoginSuccEvent?) {
        updateUserStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogout(event: LogoutEvent?) {
        updateUserStatus()
    }


    /**
     * The push content is parsed as a JSON object, and a payload without a "type" key is ignored.
     */
    override fun analysisEvent(event: PushEvent?) {
        var jsonObject: JsonObject? =  JsonParser().parse(event?.content).asJsonObject
        Logger.i("analysisEvent", "event = ${event}")
        var type = -1
        if(!jsonObject!!.has("type")){
            return
        }
        try {
            // A type value that cannot be parsed becomes 0, which later falls into the
            // requestQrCode branch.
            type = Integer.parseInt(ParamUtil.parseObjString(jsonObject, "type"))
        } catch (e: Exception) {
            type = 0
            Logger.e("Exception", type.toString()+"-->"+e.message)
        }

        // Only pushes whose outer type is PUSH_TYPE_QRPAY (7) are acted on. An inner type of 10
        // with a non-empty order_no starts SMS verification; any other inner type asks the view to
        // request a new QR code.
        if (event?.type == PUSH_TYPE_QRPAY) {
            if (type == CONSUME_QRCODE_PASSIVE_ADDITION) {
                var order_no = if (jsonObject.has("order_no")) ParamUtil.parseObjString(jsonObject, "order_no") else ""
                if (!TextUtils.isEmpty(order_no)) {
                    sendMsgVerifyCode(BusPushEntity(order_no))
                }

            } else {
                getView()?.requestQrCode()
            }
        }
    }

    /**
     * Shows the last received QR string in a popup anchored to the given image view, without a
     * logo.
     */
    override fun showBigQrCode(activity: Activity?, mIvQRCode: ImageView?) {
        if (StringUtil.isEmpty(mQrCodeStr)) {
            return
        }
        mQrCodePopWindow = QrCodePopWindow.Builder(activity)
                .setQrCode(mQrCodeStr)
                .isShowLogo(false)
                .setLogoDrawable(R.mipmap.ic_launcher)
                .build()
        mQrCodePopWindow?.show(mIvQRCode)
    }

    /**
     * When the user is logged out, the dialog is dismissed; when there is no network, a toast is
     * shown; neither case sends a request.
     */
    override fun sendMsgVerifyCode(entity: BusPushEntity) {
        if (!UserManager.getInstance(mContext).isLogin) {
            getView()?.dismissDialog()
            return
        }
        if (!NetUtil.isConnected(mContext)) {
            onSendVerifyCodeFail(mContext.getString(R.string.qrpay_pls_connect_net))
            return
        }
        removeDisposable(mSendCodeDisposable)
        getView()?.showLoadingDialog(null, mContext.getString(R.string.qrpay_loading))
        // The SMS goes to the mobile number stored on the current user. The pushed entity is not
        // sent, and on success it is handed back to the view untouched.
        var mobile = UserManager.getInstance(mContext).userInfo.mobile
        val mObserver = BusCodeApi.sendSmsCode(SendCodeRequest(mobile))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<Any>?>() {
                    override fun handleResult(result: BaseResponse<Any>?) {
                        super.handleResult(result)
                        getView()?.dismissLoadingDialog()
                        getView()?.onSendVerifyCodeSucc(entity)
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    override fun handleError(t: Throwable, handled: Boolean) {
                        super.handleError(t, handled)
                        getView()?.dismissLoadingDialog()
                        // Unhandled API errors are shown through onSendVerifyCodeFail, while other
                        // throwables only get a toast.
                        if (!handled) {
                            if (t is ApiException) {
                                onSendVerifyCodeFail(t.message)
                            } else {
                                getView()?.toastMessage(t.message)
                            }
                        }
                    }
                })
        mSendCodeDisposable = mObserver
        addDisposable(mObserver)
    }

    override fun startCountDown() {
        removeDisposable(mCountDownDisposable)
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0..60 at one-second steps, starting
        // immediately; count = 60 - value therefore runs 60, 59, …, 0. The button stays disabled
        // showing "60s" down to "1s", and is re-enabled with the resend text on the 61st tick.
        mCountDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val count: Int = 60 - it.toInt()
                    if (count == 0) {
                        getView()?.enableSendCodeBtn()
                        getView()?.showSendCodeBtnTickText(mContext.getString(R.string.qrpay_verify_dialog_again))
                    } else {
                        getView()?.disableSendCodeBtn()
                        getView()?.showSendCodeBtnTickText("${count}s")
                    }
                }, {

                })
        // The previous countdown was cancelled above, so restarting the countdown never leaves two
        // timers updating the button.
        addDisposable(mCountDownDisposable!!)
    }

    override fun getPageModule() {

    }

    private fun onSendVerifyCodeFail(msg: String?) {
        getView()?.dismissLoadingDialog()
        getView()?.toastMessage(msg)
    }


    /**
     * Any handled API error first cancels the QR chain, so after this no further automatic refresh
     * happens until a new request starts.
     */
    private fun handleException(e: ApiException) {
        removeDisposable(mBusCodeDisposable)
        // The button set for the account-opening dialogs depends on the city helper; button 0
        // always closes the page.
        var openDialogArray  = if(CityHelper.isLuoYang()){
            R.array.bus_ride_dialog_bind_prompt
        }else{
            R.array.bus_ride_dialog_open_prompt
        }

        when (e.code) {
            OPEN_CMB_ACCOUNT_ERROR_CODE -> {
                getView()?.showAlertDialog(mContext.resources.getString(R.string.ride_dialog_tips), e.message
                    , mContext.resources.getStringArray(openDialogArray)) { context: Context?, which: Int ->
                run {
                    if (0 == which) {
                        getView()?.closeCurrPage()
                    } else if (1 == which) {
                        // Button 1 routes by city, and when neither city check matches, pressing
                        // it does nothing.
                        if(CityHelper.isLuoYang()){
                            Router.getInstance().buildWithName(RouteConsts.URL_ADD_BANK_CARD).navigation(context)
                        }
                        if(CityHelper.isNanChang()){
                            Router.getInstance().buildWithName("BWTMoneyMainPage").navigation(context)
                        }
                    }
                }
            }
            }
            OPEN_UNION_ACCOUNT_CODE -> {
                getView()?.showAlertDialog(mContext.resources.getString(R.string.ride_dialog_tips), e.message
                    , mContext.resources.getStringArray(openDialogArray)) { context: Context?, which: Int ->
                run {
                    if (0 == which) {
                        getView()?.closeCurrPage()
                    } else if (1 == which) {
                        if(CityHelper.isLuoYang()){
                            Router.getInstance().buildWithName(RouteConsts.URL_ADD_BANK_CARD).navigation(context)
                        }
                        if(CityHelper.isNanChang()){
                            Router.getInstance().buildWithName("BWTMoneyMainSignPage").navigation(context)
                        }
                    }
                }
            }

            }
            PAYMENT_SETTING_ERROR_CODE, PAYMENT_AMOUNT_ERROR_CODE -> {
                getView()?.showAlertDialog(mContext.resources.getString(R.string.ride_dialog_tips), e.message
                    , mContext.resources.getStringArray(R.array.bus_ride_dialog_setting_prompt)) { context: Context?, which: Int ->
                run {
                    if (0 == which) {
                        getView()?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithUrl(mRouterPaymentSetting).navigation(context)
                    }
                }
            }

            }
            // The limit codes leave no dialog; a toast is shown and the limit image is displayed
            // through loadQrCodeSuccess in place of a QR code.
            PAYMENT_LIMIT_ERROR_CODE, PAYMENT_TOTAL_LIMIT_ERROR_CODE -> {
                getView()?.toastMessage(e.message)
                getView()?.loadQrCodeSuccess(BitmapFactory
                        .decodeResource(mContext.resources, R.mipmap.ride_qrcode_limit))

            }
            OPEN_ELECTRONIC_TICKET_ERROR_CODE -> {
                getView()?.showAlertDialog(mContext.resources.getString(R.string.ride_dialog_tips), e.message
                    , mContext.resources.getStringArray(R.array.bus_ride_dialog_ticket_prompt)
                ) { context, which ->

                    if (0 == which) {
                        getView()?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithUrl(mBWTElectricTicketPage).navigation(context)
                    }


                }
            }
            SMS_CONTENT_ERROR_CODE -> {
                getView()?.toastMessage(e.message)

            }
            else->{
                getView()?.toastMessage(e.message)
            }
        }
    }

    /**
     * After the extra info is accepted, the dialog is closed and the view is asked to request a
     * fresh QR code.
     */
    override fun qrCodeAdditionInfo(request: BusAdditionInfoRequest) {
        removeDisposable(mAdditionInfoDisposable)
        val mObserver = BusCodeApi.pushQrcodeAdditionalInfo(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<BusAdditionInfoResponse>?>() {

                    override fun handleResult(result: BaseResponse<BusAdditionInfoResponse>?) {
                        super.handleResult(result)
                        getView()?.dismissDialog()
                        getView()?.requestQrCode()
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    override fun handleError(t: Throwable, handled: Boolean) {
                        super.handleError(t, handled)
                        if (!handled) {
                            if (t is ApiException) {
                                handleException(t)
                            } else {
                                getView()?.toastMessage(t.message)
                            }
                        }
                    }
                })
        mAdditionInfoDisposable = mObserver
        addDisposable(mAdditionInfoDisposable!!)
    }

    override fun getPaymentList(request: PaymentListRequest) {
        removeDisposable(mPayListDisposable)
        val mObserver = BusCodeApi.getPaymentList(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<PaymentListResponse>?>() {

                    override fun handleResult(result: BaseResponse<PaymentListResponse>?) {
                        super.handleResult(result)
                        getView()?.dismissLoadingDialog()
                        getView()?.showChannelListDialog(result?.result)
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    override fun handleError(t: Throwable, handled: Boolean) {
                        // The loading dialog is dismissed before the base handler runs, so it
                        // closes even if the base handler shows its own UI.
                        getView()?.dismissLoadingDialog()
                        super.handleError(t, handled)
                        if (!handled) {
                            if (t is ApiException) {
                                handleException(t)
                            } else {
                                getView()?.toastMessage(t.message)
                            }
                        }
                    }
                })
        mPayListDisposable = mObserver
        addDisposable(mPayListDisposable!!)
    }

    /**
     * The callback runs only on success; on failure the caller is not notified and the error goes
     * through handleException or a toast.
     */
    override fun setPaymentSort(request: PaymentSortRequest, callback: () -> Unit) {
        removeDisposable(mPaySortDisposable)
        val mObserver = BusCodeApi.setDeductPayWay(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<Any>?>() {

                    override fun handleResult(result: BaseResponse<Any>?) {
                        super.handleResult(result)
                        callback()
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    override fun handleError(t: Throwable, handled: Boolean) {
                        super.handleError(t, handled)
                        if (!handled) {
                            if (t is ApiException) {
                                handleException(t)
                            } else {
                                getView()?.toastMessage(t.message)
                            }
                        }
                    }
                })
        mPaySortDisposable = mObserver
        addDisposable(mPaySortDisposable!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Module-group updates meant for other pages are ignored.
        if (TextUtils.equals("BWTBusQRCodePage", event.pageUrl)) {
            showPageModule(event.moduleGroups)
        }
    }

    private fun showPageModule(list: List<ModuleGroupV3>?) {
        Logger.d("Ride", "show page module------------")
        if (list == null || list.isEmpty()) {
            return
        }
        // Every group whose appAssociate equals BUS_MENU_GROUP (30) and has a non-null itemList is
        // passed to showBottomMenu, so several matching groups lead to several calls.
        list.forEach {
            if (it.appAssociate == BUS_MENU_GROUP) {
                if (it.itemList != null){
                    getView()?.showBottomMenu(it)
                }
            }
        }
    }





    companion object {
        /**
         * The value is in milliseconds and is compared against the wall-clock gap between manual
         * refresh clicks in clickRefresh.
         */
        private const val MANUAL_REFRESH_TIME_INTERVAL: Long = 6000
        private const val AUTOMATIC_REFRESH_TIME_INTERVAL: Long = 180000

        private const val BUS_MENU_GROUP = 30

        /**
         * The codes are compared with ApiException.code in handleException and in the QR error
         * handler to pick a dialog, toast or limit image.
         */
        private const val OPEN_CMB_ACCOUNT_ERROR_CODE = "A0012"
        private const val OPEN_UNION_ACCOUNT_CODE = "A0013"
        private const val PAYMENT_SETTING_ERROR_CODE = "A0014"  //消费方式未设置
        private const val PAYMENT_AMOUNT_ERROR_CODE = "A0015"
        private const val PAYMENT_LIMIT_ERROR_CODE = "A0016"
        private const val PAYMENT_TOTAL_LIMIT_ERROR_CODE = "A0017"
        private const val OPEN_ELECTRONIC_TICKET_ERROR_CODE = "A0018"

        private const val SMS_CONTENT_ERROR_CODE = "B0023"

        private const val CACHE_QR_CODE_FILE_NAME = "qr_code.jpg"

    }




}
