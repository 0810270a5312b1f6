/*
 * Drives a bus ride QR code screen: it derives a user status from UserManager, fetches payment QR
 * codes in a self-rescheduling chain, and turns server error codes into dialogs, toasts or a limit
 * image. Login, logout and user-info events, plus attach and resume, all pass through
 * updateUserStatus, which hides the QR layout and shows a guide for users who are not logged in or
 * not real-name verified. For verified users, applyPayQrCode waits a delay, requests a code, shows
 * it, and calls itself again with the validity period the server returned. Each request kind keeps
 * its own Disposable, which is removed before a new request of that kind starts. A matching push
 * message leads to an SMS verification code request, and startCountDown then runs a 60-second
 * resend timer.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.presenter

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.torderix.biz.ridecodesdk.ApiConstants
import com.torderix.biz.ridecodesdk.ParamUtil
import com.torderix.biz.ridecodesdk.QrCodePopWindow
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.api.BusCodeApi
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideBusLayoutContract
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusAdditionInfoRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusAdditionInfoResponse
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeResponse
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusPushEntity
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListResponse
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentSortRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.SendCodeRequest
import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.logger.Logger
import com.torderix.metro.network.exception.ApiException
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
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 乘车码Presenter
 */

class RideBusLayoutPresenter(private val mContext: Context, private val mServiceId: String?) : AbstractPresenter<RideBusLayoutContract.View>(), RideBusLayoutContract.Presenter<RideBusLayoutContract.View> {


    /**
     * 未登录
     */
    val STATUS_UNLOGIN = 0

    /**
     * 未实名认证
     */
    val STATUS_UNAUTHID = 1

    /**
     * 登录且实名认证
     */
    val STATUS_AUTHID = 2

    private var mAutomaticRefreshTimeInterval = 30 * 1000L

    /**
     * 用户状态标识
     */
    var mUserStatus = -1

    /**
     * 用户id
     */
    private var mUserId: String? = null
    /**
     * 是否打开自动自动刷新二维码
     */
    private var mIsAutoRefreshOpen: Boolean = false
    /**
     * 打开自动刷新页面时间
     */
    private var mAutoRefreshStartTime: Long = 0

    /**
     * 最近一次刷新二维码成功的时间
     */
    private var mLastRefreshTime: Long = 0

    /**
     * Holds the validity in seconds from the last successful applyPayQrCode response. It starts at
     * 30, the same value used when a response carries no qr_valid_time.
     */
    var autoRefreshSecond: Long = 30

    /**
     * 手动刷新二维码的上次点击时间
     */
    private var mLastClickRefreshTime: Long = 0
    /**
     * 是否二维码获取失败
     */
    private var mIsFail = true
    /**
     * Holds the code content from the last successful response, or null if that response had no
     * qr_no. showBigQrCode does nothing while this is null or empty.
     */
    private var mQrCodeStr: String? = null
    private var mCodeSize = 300

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 是否开始显示
     */
    private var mUserVisible = true

    /**
     * 二维码获取future
     */
    private var mBusCodeDisposable: Disposable? = null
    /**
     * 发送验证码
     */
    private var mSendCodeDisposable: Disposable? = null
    /**
     * 请求支付渠道列表
     */
    private var mPayListDisposable: Disposable? = null
    /**
     * 请求设置支付顺序
     */
    private var mPaySortDisposable: Disposable? = null
    /**
     * 推送随机码
     */
    private var mAdditionInfoDisposable: Disposable? = null
    /**
     * 计时
     */
    private var mCountDownDisposable: Disposable? = null
    /**
     * dialog是否截屏
     */
    private var mScreenShotDialog: Boolean = false
    private var mUserType = "1"
    private var mServiceScope = "0100"

    /**
     * Holds the popup most recently built by showBigQrCode. Each call replaces it with a new
     * popup.
     */
    private var mQrCodePopWindow: QrCodePopWindow? = null

    /**
     * Route name opened by the confirm button of the payment-setting error dialog in
     * handleException.
     */
    private val mRouterPaymentSetting = "BWTPayQRCodeNoPWDPayPage"

    /**
     * 商户ID
     */
    private var merchantId: String? = null


    override fun attachView(view: RideBusLayoutContract.View) {
        super.attachView(view)
        EventBus.getDefault().register(this)
        updateUserStatus()
    }

    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun getPageModule() {
    }

    /**
     * Only records visibility. applyPayQrCode reads this flag each time it is called, so a hidden
     * page stops the refresh chain when the next link is scheduled, not while a timer is already
     * pending.
     */
    override fun onVisibleChange(isVisibleToUser: Boolean) {
        mUserVisible = isVisibleToUser
    }

    /**
     * Login and real-name state can change while the login or real-name page is in front, so they
     * are read again on every resume.
     */
    override fun onResume() {
        updateUserStatus()
    }

    override fun onPause() {
        mIsAutoRefreshOpen = false
        stopRefreshQrCode()
    }

    /**
     * Logged-out taps are ignored. After a success (mIsFail false), a tap within 3000 ms of the
     * last accepted tap only shows a toast. For example, an accepted tap at 10,000 ms and another
     * at 12,500 ms gives a gap of 2,500, which is within 3000, so a toast is shown. The rejected
     * tap does not update mLastClickRefreshTime, so a tap at 13,100 ms passes. After a failure
     * every tap passes.
     */
    override fun clickRefresh() {
        if (UserManager.getInstance(mContext).isLogin() == false) {
            return
        }
        Logger.d("Ride", javaClass.name, "clickRefresh", "-------click refresh---------")
        val now = System.currentTimeMillis()

        if (!mIsFail && now - mLastClickRefreshTime <= MANUAL_REFRESH_TIME_INTERVAL) {
            getView()?.toastMessage(mContext.getString(R.string.ride_operate_too_many))
        } else {
            // initGetQrCodeStatus also returns early unless the user is fully verified, but the
            // tap time is still recorded here.
            initGetQrCodeStatus()
            mLastClickRefreshTime = now
        }
    }

    override fun clickRealName() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext)
    }

    override fun clickLogin() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext)
    }

    override fun clickOpenRideCode() {
    }

    /**
     * 初始化获取二维码状态
     *
     */
    override fun initGetQrCodeStatus() {

        // Only STATUS_AUTHID users get codes. The other two states are handled by
        // refreshByUserStatus, which shows the guide.
        if (mUserStatus != STATUS_AUTHID) {
            return
        }
        getView()?.showLogo(View.GONE, null)
        getView()?.loadingQrCode(true, R.mipmap.ride_bg_qrcode_loading)
        mIsAutoRefreshOpen = true
        // Records when this automatic refresh session began.
        mAutoRefreshStartTime = System.currentTimeMillis()
        startRefreshQrCode(0)
    }

    /**
     * Setting mIsFail lets the next clickRefresh skip the 3-second throttle, so a user can retry
     * at once after a failure.
     */
    private fun showLoadQrCodeFail(msg: String?) {
        getView()?.showLogo(View.GONE, null)
        getView()?.loadQrCodeFail(R.mipmap.ride_qrcode_fail, msg)
        mIsFail = true
        mIsAutoRefreshOpen = false
        stopRefreshQrCode()
    }

    /**
     * Runs on the main thread because updateUserStatus ends in view calls. The login and logout
     * handlers below use the same path.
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
     * 执行更新用户状态
     */
    private fun updateUserStatus() {
        // Order matters: refreshByUserStatus reads mUserStatus, so the status must be recomputed
        // first.
        refreshUserStatus()
        refreshByUserStatus()
    }

    /**
     * 更新用户状态
     */
    private fun refreshUserStatus() {
        mUserId = UserManager.getInstance(mContext).getUserInfo().getUserId()
        // Login is checked before real-name, so a logged-out user is always STATUS_UNLOGIN,
        // whatever real-name flag the stored user info still holds.
        mUserStatus = if (!UserManager.getInstance(mContext).isLogin()) {
            STATUS_UNLOGIN
        } else if (!UserManager.getInstance(mContext).getUserInfo().isRealNameAuth()) {
            STATUS_UNAUTHID
        } else {
            STATUS_AUTHID
        }
    }


    /**
     * 根据用户状态更新视图
     */
    private fun refreshByUserStatus() {
        // A verified user falls through with no change here. The QR layout is not shown by this
        // method; code loading is started by initGetQrCodeStatus.
        if (mUserStatus == STATUS_UNLOGIN || mUserStatus == STATUS_UNAUTHID) {
            getView()?.showQrCodeLayout(false)
            getView()?.showGuideDialog()
            stopRefreshQrCode()
        }
    }

    /**
     * 以资源id显示提示框
     */
    private fun showAlert(title: Int? = null, content: String? = null, buttons: Int? = null, confirmListener: (() -> Unit)? = null) {
        // Resolves resource ids to text. A null title or button id stays null, so the dialog can
        // be shown without that part.
        val buttonTexts = buttons?.let { mContext.resources.getStringArray(it) }
        val titleText = title?.let { mContext.resources.getString(it) }
        showAlert(titleText, content, buttonTexts, confirmListener)
    }

    /**
     * 显示提示框，点击第二个按钮时回调confirmListener
     */
    private fun showAlert(title: String? = null, content: String? = null, buttons: Array<String>? = null, confirmListener: (() -> Unit)? = null) {
        // Only the button at index 1, the second one, runs confirmListener. Any other index does
        // nothing in this callback.
        getView()?.showAlertDialog(title, content, buttons) { context, which ->
            if (which == 1) {
                confirmListener?.invoke()
            }
        }
    }

    private fun startRefreshQrCode(delayTime: Long) {
    }

    private fun stopRefreshQrCode() {
    }

    /**
     * Cancels the QR code, addition-info, payment-list and payment-sort requests. The SMS and
     * countdown subscriptions are not part of this set and keep running.
     */
    override fun removeAllRequest() {
        removeDisposable(mBusCodeDisposable)
        removeDisposable(mAdditionInfoDisposable)
        removeDisposable(mPayListDisposable)
        removeDisposable(mPaySortDisposable)
    }

    /**
     * 申请支付码
     */
    override fun applyPayQrCode(request: BusApplyPayQrcodeRequest, delayTime: Long) {
        // handleResult calls this method again, so this check guards every link of the refresh
        // chain. Once the page is hidden, the next success does not schedule another request.
        if (!mUserVisible) {
            return
        }
        // Dropping the previous subscription keeps at most one chain alive, so a manual refresh
        // replaces any timer that is still pending.
        removeDisposable(mBusCodeDisposable)
        // The delay is in seconds, and the request is made only after the timer fires. For
        // example, delay 0 requests at once; if the response has qr_valid_time "60", the next
        // request is made 60 s later. The result is delivered on the main thread for the view
        // calls.
        val future = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap { BusCodeApi.applyPayQrCode(request) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<BusApplyPayQrcodeResponse>>() {
                    @Throws(Exception::class)
                    override fun handleResult(response: BaseResponse<BusApplyPayQrcodeResponse>?) {
                        super.handleResult(response)
                        mQrCodeStr = response?.result?.qr_no
                        mIsFail = false
                        //显示状态
                        getView()?.showQRCode(response?.result)
                        // qr_valid_time arrives as text. If it is missing, the value falls back to
                        // "30", which gives a 30-second interval.
                        val interval = response?.result?.qr_valid_time ?: "30"
                        val nextTime = interval.toLong()
                        autoRefreshSecond = nextTime
                        applyPayQrCode(request, nextTime)
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, view) {
                    override fun handleError(e: Throwable, isHandled: Boolean) {
                        super.handleError(e, isHandled)
                        if (e is ApiException) {
                            when (e.code) {
                                // Per-transaction and total limit codes leave the current display
                                // as it is. If the error is not already handled, handleException
                                // then shows the limit image for them.
                                PAYMENT_LIMIT_ERROR_CODE, PAYMENT_TOTAL_LIMIT_ERROR_CODE -> {
                                }
                                else -> showLoadQrCodeFail(e.message)
                            }
                        } else {
                            showLoadQrCodeFail(e.message)
                        }

                        // Follow-up handling runs only when the base consumer reports the error as
                        // not handled. handleException removes mBusCodeDisposable, which ends the
                        // chain.
                        if (!isHandled) {
                            if (e is ApiException) {
                                handleException(e)
                            } else {
                                getView()?.toastMessage(e.message)
                            }
                        }
                    }
                })
        // Stored so the next call or removeAllRequest can cancel it. addDisposable also registers
        // it with the base presenter.
        mBusCodeDisposable = future
        addDisposable(mBusCodeDisposable)
    }

    /**
     * 推送支付码
     */
    override fun qrCodeAdditionInfo(request: BusAdditionInfoRequest) {
        removeDisposable(mAdditionInfoDisposable)
        val future = BusCodeApi.pushQrcodeAdditionalInfo(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<BusAdditionInfoResponse>>() {
                    @Throws(Exception::class)
                    override fun handleResult(response: BaseResponse<BusAdditionInfoResponse>?) {
                        super.handleResult(response)
                        // On success, the dialog is closed and the view is asked to request a
                        // fresh code.
                        getView()?.dismissDialog()
                        getView()?.requestQrCode()
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, view) {
                    override fun handleError(e: Throwable, isHandled: Boolean) {
                        super.handleError(e, isHandled)
                        if (!isHandled) {
                            if (e is ApiException) {
                                handleException(e)
                            } else {
                                getView()?.toastMessage(e.message)
                            }
                        }
                    }
                })
        mAdditionInfoDisposable = future
        addDisposable(mAdditionInfoDisposable)
    }

    /**
     * 获取支付渠道列表
     */
    override fun getPaymentList(request: PaymentListRequest) {
        // The loading dialog appears before the request. Both the success and error paths dismiss
        // it, so it never outlives the call.
        getView()?.showLoadingDialog(null, mContext.getString(R.string.qrpay_loading))
        removeDisposable(mPayListDisposable)
        val future = BusCodeApi.getPaymentList(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<PaymentListResponse>>() {
                    @Throws(Exception::class)
                    override fun handleResult(response: BaseResponse<PaymentListResponse>?) {
                        super.handleResult(response)
                        getView()?.dismissLoadingDialog()
                        getView()?.showChannelListDialog(response?.result)
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, view) {
                    override fun handleError(e: Throwable, isHandled: Boolean) {
                        getView()?.dismissLoadingDialog()
                        super.handleError(e, isHandled)
                        if (!isHandled) {
                            if (e is ApiException) {
                                handleException(e)
                            } else {
                                getView()?.toastMessage(e.message)
                            }
                        }
                    }
                })
        mPayListDisposable = future
        addDisposable(mPayListDisposable)
    }

    /**
     * 设置支付通道的顺序
     */
    override fun setPaymentSort(request: PaymentSortRequest) {
        removeDisposable(mPaySortDisposable)
        // The response only goes through base handling on success; the user sees feedback only
        // when the call fails.
        val future = BusCodeApi.setDeductPayWay(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<*>>() {
                    @Throws(Exception::class)
                    override fun handleResult(response: BaseResponse<*>?) {
                        super.handleResult(response)
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, view) {
                    override fun handleError(e: Throwable, isHandled: Boolean) {
                        super.handleError(e, isHandled)
                        if (!isHandled) {
                            if (e is ApiException) {
                                handleException(e)
                            } else {
                                getView()?.toastMessage(e.message)
                            }
                        }
                    }
                })
        mPaySortDisposable = future
        addDisposable(mPaySortDisposable)
    }

    /**
     * 处理推送消息
     */
    override fun analysisEvent(pushContent: PushEvent?){
        // The push content must be a JSON object. A message without a "type" field is logged and
        // then ignored.
        val jsonObject = JsonParser().parse(pushContent?.content).asJsonObject
        Logger.i("analysisEvent","event = $pushContent")
        if (!jsonObject.has("type")) {
            return
        }
        var type: Int
        try {
            // If "type" cannot be parsed as an integer, it falls back to 0 and processing
            // continues.
            type = ParamUtil.parseObjString(jsonObject, "type").toInt()
        } catch (e: Exception) {
            Logger.e("Exception", "0-->" + e.message)
            type = 0
        }

        val pushType = pushContent?.type
        // Both the outer push type and the inner "type" field must match before anything happens.
        if (pushType == ApiConstants.PUSH_TYPE_QRPAY && type == ApiConstants.CONSUME_QRCODE_PASSIVE_ADDITION) {
            //扫码后的订单号
            val orderNo = if (jsonObject.has("order_no")) ParamUtil.parseObjString(jsonObject, "order_no") else ""
            // An SMS code is requested only when the push carries an order number.
            if (!TextUtils.isEmpty(orderNo)) {
                val busPushEntity =  BusPushEntity(orderNo)
                sendMsgVerifyCode(busPushEntity)
            }
        }
    }

    /**
     * Removes the QR code subscription first, so any error routed here ends the automatic refresh
     * chain. Then the error code chooses the reaction. In each dialog, index 0 closes the page and
     * index 1 navigates.
     */
    private fun handleException(e: ApiException) {
        removeDisposable(mBusCodeDisposable)
        val code = e.code
        when (code) {
            // This case navigates by route name, while the union-account case below uses
            // buildWithUrl.
            OPEN_CMB_ACCOUNT_ERROR_CODE -> {
                val piStrings = mContext.resources.getStringArray(R.array.bus_ride_dialog_open_prompt)
                getView()?.showAlertDialog(
                        mContext.resources.getString(R.string.ride_dialog_tips),
                        e.message, piStrings
                ) { context, which ->
                    //点击的是取消
                    if (which == 0) {
                        getView()?.closeCurrPage()
                        //点击的是确定
                    } else if (1 == which) {
                        Router.getInstance().buildWithName("BWTMoneyMainPage").navigation(context)
                    }
                }
            }
            OPEN_UNION_ACCOUNT_CODE -> {
                val pi = mContext.resources.getStringArray(R.array.bus_ride_dialog_open_prompt)
                getView()?.showAlertDialog(
                        mContext.resources.getString(R.string.ride_dialog_tips),
                        e.message, pi
                ) { context, which ->
                    //点击的是取消
                    if (which == 0) {
                        getView()?.closeCurrPage()
                        //点击的是确定
                    } else if (1 == which) {
                        Router.getInstance().buildWithUrl("BWTMoneyMainSignPage").navigation(context)
                    }
                }
            }
            // Both codes show the same setting prompt, and confirming opens the route in
            // mRouterPaymentSetting.
            PAYMENT_SETTING_ERROR_CODE, PAYMENT_AMOUNT_ERROR_CODE -> {
                val p = mContext.resources.getStringArray(R.array.bus_ride_dialog_setting_prompt)
                getView()?.showAlertDialog(
                        mContext.resources.getString(R.string.ride_dialog_tips),
                        e.message, p
                ) { context, which ->
                    if (which == 0) {
                        getView()?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithUrl(mRouterPaymentSetting).navigation(context)
                    }
                }
            }
        //这些情况不生成二维码
            PAYMENT_LIMIT_ERROR_CODE, PAYMENT_TOTAL_LIMIT_ERROR_CODE -> {
                getView()?.toastMessage(e.message)
                // A bundled limit image is shown in the code's place, so the user sees an image
                // instead of a scannable code.
                getView()?.loadQrCodeSuccess(BitmapFactory.decodeResource(mContext.resources, R.mipmap.ride_qrcode_limit))
            }

        //不做处理
            SMS_CONTENT_ERROR_CODE -> {
            }
            else -> {
                // Any unlisted code, including an empty or null one, only shows its message.
                getView()?.toastMessage(e.message)
            }
        }
    }

    /**
     * 显示底部功能菜单
     */
    private fun showPageModule(list: List<ModuleGroupV3>?) {
        Logger.d("Ride", "show page module------------")
        // A null or empty list leaves the bottom menu as it is.
        if (list.isNullOrEmpty()) {
            return
        }
        for (moduleGroup in list) {
            // Only groups with appAssociate equal to 30 and a non-null item list reach the view.
            // Each matching group causes its own showBottomMenu call.
            if (moduleGroup.appAssociate == BUS_MENU_GROUP && moduleGroup.itemList != null) {
                getView()?.showBottomMenu(moduleGroup)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Module updates for any other page url are ignored.
        if (TextUtils.equals("BWTBusQRCodePage", event.pageUrl)) {
            showPageModule(event.moduleGroups)
        }
    }

    override fun showBigQrCode(context: Activity?, mIvQRCode: ImageView?) {
        if (StringUtil.isEmpty(mQrCodeStr)) {
            return
        }
        // The popup is built from the last code string, with the launcher icon as its logo.
        mQrCodePopWindow = QrCodePopWindow.Builder(context)
                .setQrCode(mQrCodeStr)
                .setLogoDrawable(R.mipmap.ic_launcher)
                .build()
        mQrCodePopWindow?.show(mIvQRCode)
    }

    /**
     * When logged out, this only closes the dialog. When offline, it reports failure without
     * sending a request. The SMS request carries just the user's mobile number; entity is handed
     * back to the view unchanged on success.
     */
    override fun sendMsgVerifyCode(entity: BusPushEntity) {
        if (UserManager.getInstance(mContext).isLogin() == false) {
            getView()?.dismissDialog()
            return
        }
        if (!NetUtil.isConnected(mContext)) {
            onSendVerifyCodeFail(mContext.getString(R.string.qrpay_pls_connect_net))
            return
        }
        removeDisposable(mSendCodeDisposable)
        getView()?.showLoadingDialog(null, mContext.getString(R.string.qrpay_loading))
        val phoneNum = UserManager.getInstance(mContext).getUserInfo().getMobile()
        val future = BusCodeApi.sendSmsCode(SendCodeRequest(phoneNum))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseApiResultConsumer<BaseResponse<*>>() {
                    @Throws(Exception::class)
                    override fun handleResult(response: BaseResponse<*>?) {
                        super.handleResult(response)
                        getView()?.dismissLoadingDialog()
                        getView()?.onSendVerifyCodeSucc(entity)
                    }
                }, object : BaseApiErrorConsumer<Throwable>(mContext, view) {
                    override fun handleError(e: Throwable, isHandled: Boolean) {
                        super.handleError(e, isHandled)
                        // The loading dialog is dismissed on every error. onSendVerifyCodeFail
                        // dismisses it again, which has no further effect.
                        getView()?.dismissLoadingDialog()
                        if (!isHandled) {
                            if (e is ApiException) {
                                onSendVerifyCodeFail(e.message)
                            } else {
                                getView()?.toastMessage(e.message)
                            }
                        }
                    }
                })
        mSendCodeDisposable = future
        addDisposable(mSendCodeDisposable)
    }

    /**
     * 开始倒计时60秒刷新获取验证码
     */
    override fun startCountDown() {
        // Removing the old countdown first means a restart begins again from 60 s instead of
        // running two timers.
        removeDisposable(mCountDownDisposable)
        // intervalRange emits 0 through 60, one per second, starting at once: 61 ticks. Tick 0
        // shows "60s" and tick 59 shows "1s". Tick 60 gives 0, which re-enables the button with
        // the resend text.
        mCountDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    val currentTime = (60 - it).toInt()
                    if (currentTime == 0) {
                        getView()?.enableSendCodeBtn()
                        getView()?.showSendCodeBtnTickText(mContext.getString(R.string.qrpay_verify_dialog_again))
                    } else {
                        getView()?.disableSendCodeBtn()
                        getView()?.showSendCodeBtnTickText("${currentTime}s")
                    }
                }, {
                    //error
                })
        // This disposable is not removed by removeAllRequest. The base presenter's handling is
        // what cleans it up.
        addDisposable(mCountDownDisposable)
    }

    private fun onSendVerifyCodeFail(msg: String?) {
        getView()?.dismissLoadingDialog()
        getView()?.toastMessage(msg)
    }

    companion object {

        /**
         * Throttle window in milliseconds used by clickRefresh after a successful load.
         */
        private val MANUAL_REFRESH_TIME_INTERVAL: Long = 3 * 1000

        /**
         * 设置金额失败错误码
         */
        private val PAYMENT_SETTING_ERROR_CODE = "A0014"

        /**
         * 支付金额不正确
         */
        private val PAYMENT_AMOUNT_ERROR_CODE = "A0015"

        /**
         * 支付笔数超限
         */
        private val PAYMENT_LIMIT_ERROR_CODE = "A0016"

        /**
         * 支付额度超限
         */
        private val PAYMENT_TOTAL_LIMIT_ERROR_CODE = "A0017"

        /**
         * 开通银联帐户Error
         */
        private val OPEN_UNION_ACCOUNT_CODE = "A0013"

        /**
         * 开通招行电子钱包Error
         */
        private val OPEN_CMB_ACCOUNT_ERROR_CODE = "A0012"

        /**
         * 短信验证码错误
         */
        private val SMS_CONTENT_ERROR_CODE = "B0023"

        /**
         * 自动刷新超时时间3分钟
         */
        private val AUTOMATIC_REFRESH_TIME_INTERVAL = 3 * 60 * 1000L

        /**
         * 底部功能菜单
         */
        private val BUS_MENU_GROUP = 30

        /**
         * 缓存二维码的文件
         */
        private val CACHE_QR_CODE_FILE_NAME = "qr_code.jpg"
    }

}
