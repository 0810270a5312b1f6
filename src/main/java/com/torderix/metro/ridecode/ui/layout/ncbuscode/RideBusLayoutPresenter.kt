/*
 * Drives the bus ride-code screen by tracking whether the user is logged out, logged in without
 * real-name check, or verified, and hiding the QR layout in the first two states. For a verified
 * user it polls the server for a passive pay QR code and, separately, for the pay status of one
 * order batch; push events carrying the same batch lead to the same outcomes. When a payment asks
 * for an extra check, it opens either a password keyboard or an SMS-code flow, and
 * mKeyboardShowing keeps a second prompt from opening while one is up. Each request kind keeps its
 * own Disposable, which is removed before a new subscription is stored and is also passed to
 * addDisposable. API errors are routed to handleException, which turns server codes into dialogs,
 * toasts, routes or QR refreshes, and EventBus registration follows attachView and detachView.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.logger.Logger
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.widget.QrCodePopWindow
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.sharedata.event.PushEvent
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.sharedata.sp.SharePreference
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.NetUtil
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.qrcodepay.QrPayConstants
import com.torderix.qrcodepay.api.wt.QrCodePayApi
import com.torderix.qrcodepay.api.wt.QrPayApi
import com.torderix.qrcodepay.business.SafeAttrEntity
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse
import com.torderix.qrcodepay.entity.ConsumptionResultResponse
import com.torderix.qrcodepay.entity.QrVerifyPassivityAdditionParams
import com.torderix.qrcodepay.entity.QueryPayStyleResponse
import com.torderix.qrcodepay.entity.wt.CheckCodeEntity
import com.torderix.qrcodepay.entity.wt.ConsumeReadyStatusEntity
import com.torderix.qrcodepay.event.FinishEvent
import com.torderix.qrcodepay.utils.ParamUtil
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import com.google.gson.Gson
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
 * Presenter for RideBusLayoutContract.View. mContext supplies strings, the UserManager instance
 * and the navigation context. Every view call is written as view?., so a null view turns that call
 * into a no-op rather than a crash.
 */
class RideBusLayoutPresenter(private var mContext: Context, private var mServiceId: String?) :
    AbstractPresenter<RideBusLayoutContract.View>(),RideBusLayoutContract.Presenter  {
    /**
     * One handle per request kind. Each request method passes the old handle to removeDisposable
     * before it assigns a new one, so repeat calls replace a subscription of the same kind.
     * mQRCodeDisposable and mResultDisposable can hold repeating intervals; the others hold single
     * requests or the countdown.
     */
    private var mQRCodeDisposable: Disposable? = null
    private var mResultDisposable: Disposable? = null
    private var mVerifyAdditionDisposable: Disposable? = null
    private var mAccountPayStyleDisposable: Disposable? = null
    private var mConsumeReadyStatusDisposable: Disposable? = null
    private var mSendCodeDisposable: Disposable? = null
    private var mVerifyMsgCodeDisposable: Disposable? = null
    private var mCountDownDisposable: Disposable? = null

    private var hasNFCWaringShowed: Boolean = false//NFC提示语是否已经弹出

    private var mUserType = "1"
    private var mServiceScope = "0100" //服务范围
    private var mQrCodePopWindow: QrCodePopWindow? = null
    /**
     * Set only through setPermissionStatus. getQRCodeInfo attaches coordinates and device fields
     * only when this is true, while verifyPassivityAddition attaches them without checking it.
     */
    private var mPermissionStatus: Boolean = false    // 定位权限状态

    /**
     * reset() puts this back to 30 * 1000.
     */
    private var mAutomaticRefreshTimeInterval: Long = 30 * 1000//自动刷新二维码时间间隔
    private var mCodeSize: Int = 300
    /**
     * Set true by initGetQrCodeStatus. Set false by reset, onPause and showLoadQrCodeFail.
     */
    private var mIsAutoRefreshOpen = false
    /**
     * Guards the payment prompt. Both the pay-status poll and the type-10 push set it to true when
     * they open the password keyboard or the SMS flow. It is cleared only when getQRCodeInfo
     * receives a fresh code, so until then later results for the same batch open no new prompt.
     */
    private var mKeyboardShowing: Boolean = false
    /**
     * Holds the time of the last accepted manual refresh. clickRefresh leaves it unchanged when it
     * rejects a click, so rejected taps do not extend the throttle window.
     */
    private var mLastClickRefreshTime: Long = 0L
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the qr_no of the last code received. showBigQrCode does nothing while this is empty.
     */
    private var mQrCodeStr: String? = null
    private var mAutoRefreshStartTime: Long = 0//自动刷新开始时间
    /**
     * True by default, after reset and after showLoadQrCodeFail. It becomes false only after a
     * successful QR fetch, and while it is true clickRefresh skips its throttle.
     */
    private var mIsFail: Boolean = true//二维码是否获取失败 默认获取失败，用于拉取二维码的
    private var mLastRefreshTime = 0L
    private var mScreenShotDialog = false //截图弹窗是否已经显示
    /**
     * Read by the filter in the polling getQRCodePayStatus. Ticks that arrive while this is false
     * are dropped and never queued, so no status request goes out while the page is hidden.
     */
    private var mUserVisible = true
    private var mUserId: String? = null
    private var STATUS_UNLOGIN = 0
    private val STATUS_UNAUTHID = 1
    private val STATUS_AUTHID = 2
    /**
     * Stays -1 until refreshUserStatus first runs; refreshByUserStatus takes no action for -1.
     */
    private var mUserStatus = -1

    override fun attachView(view: RideBusLayoutContract.View) {
        super.attachView(view)
        EventBus.getDefault().register(this)
        updateUserStatus();
    }

    /**
     * Keep this unregister paired with the register in attachView.
     */
    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears only the refresh flags and timestamps. Running requests are disposed by
     * removeAllRequest, not here.
     */
    override fun reset() {
        mIsAutoRefreshOpen = false
        mIsFail = true
        mAutomaticRefreshTimeInterval = 30 * 1000
        mLastRefreshTime = 0
        mLastClickRefreshTime = 0
    }

     override fun onVisibleChange(visible: Boolean) {
        mUserVisible = visible
    }

    override fun onResume() {
        updateUserStatus();
    }



    /**
     * Turns the auto-refresh flag off when the page pauses; initGetQrCodeStatus turns it back on.
     */
    override fun onPause() {
        mIsAutoRefreshOpen = false
        stopRefreshQrCode()
    }

    /**
     * Throttles manual refresh with MANUAL_REFRESH_TIME_INTERVAL. Example: a code is shown
     * (mIsFail false) and the last accepted click was at 10000 ms. A click at 12500 gives 2500 <=
     * 3000, so it only shows a toast. A click at 13001 gives 3001 and passes. After a failure any
     * click passes at once.
     */
    override fun clickRefresh() {
        if (!UserManager.getInstance(mContext).isLogin) {
            return
        }
        Logger.d("Ride", javaClass.name, "clickRefresh", "-------click refresh---------")
        val now = System.currentTimeMillis()
        if (!mIsFail && now - mLastClickRefreshTime <= MANUAL_REFRESH_TIME_INTERVAL) {
            view?.toastMessage(mContext.getString(R.string.ride_operate_too_many))
            return
        }
        initGetQrCodeStatus()
        mLastClickRefreshTime = now
    }

    override fun clickRealName() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(mContext)
    }

    override fun clickLogin() {
        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext)
    }

    /**
     * Not logged in means nothing happens. Otherwise it shows the loading image, marks auto
     * refresh open with a start time, and calls startRefreshQrCode with zero delay.
     */
    override fun initGetQrCodeStatus() {
        if (!UserManager.getInstance(mContext).isLogin) {
            return
        }
        view?.showLogo(View.GONE,null)
        view?.loadingQrCode(true,R.mipmap.ride_bg_qrcode_loading)
        mIsAutoRefreshOpen = true
        mAutoRefreshStartTime = System.currentTimeMillis()
        startRefreshQrCode(0)
    }

    /**
     * Marks the fetch as failed, which lifts the clickRefresh throttle, and turns auto refresh
     * off. It is internal so that other classes in the module can call it.
     */
    internal fun showLoadQrCodeFail(msg: String?){
        view?.showLogo(View.GONE,null)
        view?.loadQrCodeFail(R.mipmap.ride_qrcode_fail,msg)
        mIsFail = true
        mIsAutoRefreshOpen = false//停止刷新
        stopRefreshQrCode()
    }


    /**
     * Login, logout and user-info events all re-run the same status sync, so the layout follows
     * any change in account state.
     */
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
        updateUserStatus()
    }

    private fun updateUserStatus() {
        refreshUserStatus();
        refreshByUserStatus();
    }

    /**
     * Checks are made in order: a user who is not logged in is STATUS_UNLOGIN, a logged-in user
     * without real-name auth is STATUS_UNAUTHID, and everyone else is STATUS_AUTHID.
     */
    private fun refreshUserStatus(){
        mUserId = UserManager.getInstance(mContext).userInfo!!.userId
        mUserStatus =
                if (!UserManager.getInstance(mContext).isLogin) {
                    STATUS_UNLOGIN
                } else if (!UserManager.getInstance(mContext).userInfo!!.isRealNameAuth) {
                    STATUS_UNAUTHID
                } else {
                    STATUS_AUTHID
                }
    }
    /**
     * Only the two lesser states act here: they hide the QR layout, show the guide dialog and call
     * stopRefreshQrCode. STATUS_AUTHID and -1 match no branch and leave the layout as it is.
     */
    private fun refreshByUserStatus(){
        when(mUserStatus){
            STATUS_UNAUTHID,STATUS_UNLOGIN ->{
                view?.showQrCodeLayout(false)
                view?.showGuideDialog();
                stopRefreshQrCode()
            }
        }

    }

    /**
     * Turns a string resource id and a string-array resource id into text, then calls the String
     * overload. A null id leaves that part null.
     */
    private fun showAlert(title: Int? = null, content: String? = null, buttons: Int? = null, confirmListener: (() -> Unit)? = null) {
        val buttonTexts = buttons?.let { mContext.resources.getStringArray(it) }
        val titleText = title?.let { mContext.resources.getString(it) }
        showAlert(titleText, content, buttonTexts, confirmListener)
    }

    private fun showAlert(title: String? = null, content: String? = null, buttons: Array<String>? = null, confirmListener: (() -> Unit)? = null) {
        // 第二个按钮为确认
        view?.showAlertDialog(title, content, buttons) { context, which ->
            if (which == 1) {
                confirmListener?.invoke()
            }
        }
    }

    private  fun startRefreshQrCode(delayTime: Long){
    }

    private  fun stopRefreshQrCode(){
    }

    override fun getPageModule() {
    }

    /**
     * Returns at once on a null or empty list. Inside the loop, only groups whose appAssociate
     * equals the bus menu group get past the continue.
     */
    private fun showPageModule(pageResponse : List<ModuleGroupV3>?) {
        Logger.d("Ride","show page module------------")
        if(pageResponse.isNullOrEmpty()){
            return
        }
        for(v in pageResponse){
            if(v.appAssociate != QrPayConstants.getBusMenuGroup())continue
            v.itemList
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Accepts module updates only for the "BWTBUSQRCodePage" page url.
        if (TextUtils.equals("BWTBUSQRCodePage", event.pageUrl)) {
            showPageModule(event.moduleGroups)
        }
    }

    override fun clickOpenRideCode() {
    }

    /**
     * Disposes the QR, pay-status, verify-addition, pay-style and consume-ready handles.
     */
    override fun removeAllRequest() {
        removeDisposable(mQRCodeDisposable)
        removeDisposable(mResultDisposable)
        removeDisposable(mVerifyAdditionDisposable)
        removeDisposable(mAccountPayStyleDisposable)
        removeDisposable(mConsumeReadyStatusDisposable)

    }

    /**
     * Period in seconds of the QR fetch interval. queryAccountExternalList can overwrite it from
     * qr_valid_time. The new value applies only from the next getQRCodeInfo call, because a
     * running interval keeps the period it was created with.
     */
    var UPLOAD_PARAMS_SECOND = 30

    /**
     * Dismisses any enlarged QR popup, since the code on screen is about to change. It then
     * returns if the user is not logged in, and otherwise replaces any running QR poll with a new
     * one.
     */
    override fun getQRCodeInfo(orderBranch: String, card_id: String, card_type: String, card_name: String, delayTime: Int) {
        if (mQrCodePopWindow != null) {
            mQrCodePopWindow!!.dismiss()
        }
        if (!UserHelper.isLogin()) {
            return
        }
        // 停止上传轮询
        removeDisposable(mQRCodeDisposable)
        // 开始上传轮询
        mQRCodeDisposable = Observable.interval(delayTime.toLong(), UPLOAD_PARAMS_SECOND.toLong(), TimeUnit.SECONDS)
            .flatMap {
                val safeEntity = SafeAttrEntity()
                // Coordinates and device identifiers are sent only after location permission was
                // reported as granted; otherwise the entity goes out with none of these fields
                // set.
                if (mPermissionStatus) {
                    safeEntity.longitude = SharePreference.getInstance().longitude
                    safeEntity.latitude = SharePreference.getInstance().latitude
                    safeEntity.device_name = CommonUtil.getPhoneModel()
                    safeEntity.device_sim_number = CommonUtil.getSimNum(mContext)
                    safeEntity.full_device_number = CommonUtil.getIccid(mContext)
                }
                QrPayApi
                    .getPassivityQrcode(
                        UserManager.getInstance(mContext).userInfo.userId,
                        SharePreference.getInstance().deviceToken,
                        orderBranch,
                        card_id,
                        card_type,
                        card_name,
                        "0",
                        safeEntity
                    )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<ConsumptionQrCodeResponse>>(){
                // Stores the code for showBigQrCode and clears the failure flag, which brings back
                // the refresh throttle. It also clears mKeyboardShowing, so a later payment on the
                // new code can prompt again.
                override fun handleResult(t: BaseResponse<ConsumptionQrCodeResponse>) {
                    super.handleResult(t)
                    mQrCodeStr = t.result!!.qr_no
                    mIsFail = false
                    view?.showQRCode(t.result!!)
                    mKeyboardShowing = false
                }
            },
                GetQRCodeInfoErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }
    }

    /**
     * Polls the pay status of one order batch. Example: delayTime 1 and period 2 tick at 1, 3, 5
     * s, and each visible tick makes one request on the io scheduler. Any error terminates the
     * interval, so polling stops until this method or the one-shot overload is called again.
     */
    override fun getQRCodePayStatus(orderBranch: String, delayTime: Int, period: Int) {
        removeDisposable(mResultDisposable)
        mResultDisposable = Observable.interval(delayTime.toLong(), period.toLong(), TimeUnit.SECONDS)
            .filter { mUserVisible }
            .flatMap {
                QrPayApi.getPassivityResult(
                    UserManager.getInstance(mContext).userInfo.userId,
                    SharePreference.getInstance().deviceToken,
                    orderBranch)
            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({t ->
                if (t.result == null) {
                    return@subscribe
                }
                if (StringUtil.isEmpty(t.result!!.pay_status)) {
                    return@subscribe
                }
                if (!StringUtil.isEmpty(t.result!!.need_password)) {
                    if (t.result!!.pay_status == "0") {// 未缴费
                        if (t.result!!.need_password == "1") {// 需要输入密码进行校验
                            val qrno = t.result!!.qr_no
                            val voucherNum = t.result!!.voucher_num
                            val order_batch = t.result!!.order_batch
                            val upReserved = t.result!!.up_reserved
                            val payCheckType = t.result!!.pay_check_type
                            // Hands qr fields to the view before the batch check, so the view
                            // receives them even for a result that is dropped next.
                            view?.setParamDatas(voucherNum,upReserved,qrno)
                            // Prompts only for the batch this poll was started for; a missing or
                            // different order_batch opens nothing.
                            if (TextUtils.isEmpty(order_batch)
                                || orderBranch != order_batch) {
                                return@subscribe
                            }
                            // A prompt is already open from an earlier tick or push, so this
                            // result opens none.
                            if (mKeyboardShowing) {
                                return@subscribe
                            }
                            mKeyboardShowing = true

                            if (mQrCodePopWindow != null) {
                                mQrCodePopWindow!!.dismiss()
                            }
                            // pay_check_type "1" starts the SMS path tied to the merchant. Any
                            // other value opens the password keyboard.
                            if (!TextUtils.isEmpty(payCheckType)
                                && ("1" == payCheckType)) {
                                // Stored for verifyMsgPassByBas, which sends it along with the
                                // code the user types.
                                merchantId = t.result!!.merchant_id
                                sendMsgVerifyCode(merchantId)
                            } else {
                                view?.showPasswordBoardDialog()
                            }
                        }
                    }
                }

                // Checked apart from the password branch: pay_status "1" goes to the view as the
                // pay result, and any other value only takes part in the prompt logic above.
                if (t.result!!.pay_status == "1") {// 缴费成功
                    view?.getPayResult(t.result)
                }
            }, { throwable ->
                if (throwable is ApiException) {
                    handleException(throwable)
                } else {
                    view?.toastMessage(throwable.message)
                }
            })
            .also { addDisposable(it) }
    }

    /**
     * Single status query with a loading dialog. It reuses mResultDisposable, so calling it also
     * stops a running status poll. The type-11 push calls it once the batch reports success.
     */
    override fun getQRCodePayStatus(orderBranch: String) {
        removeDisposable(mResultDisposable)
        view?.showLoadingDialog(null,mContext.getString(R.string.qrpay_loading))
        mResultDisposable = QrPayApi
            .getPassivityResult(
                UserManager.getInstance(mContext).userInfo.userId,
                SharePreference.getInstance().deviceToken,
                orderBranch
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<ConsumptionResultResponse>>(){
                override fun handleResult(t: BaseResponse<ConsumptionResultResponse>) {
                    super.handleResult(t)
                    view?.dismissLoadingDialog()
                    view?.getPayResult(t.result)
                }
            },
                GetQRCodePayStatusErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }
    }

    /**
     * Sends the user's password answer for a pending payment. Unlike getQRCodeInfo, it always
     * attaches coordinates and device fields. On success it closes the loading dialog and reports
     * true with the server's errmsg.
     */
    override fun verifyPassivityAddition(
        qrNo: String, pw: String, pwType: String, voucherNum: String, upReserved: String, card_id: String, card_type: String, orderBatch: String, randomKey: String,
    ) {
        removeDisposable(mVerifyAdditionDisposable)
        view?.showLoadingDialog(null,mContext.getString(R.string.qrpay_loading))
        val params = QrVerifyPassivityAdditionParams()
        params.setUserId(UserManager.getInstance(mContext).userInfo.userId)
        params.setDeviceToken(SharePreference.getInstance().deviceToken)
        params.setQrNo(qrNo)
        params.setPw(pw)
        params.setPwType(pwType)
        params.setVoucherNum(voucherNum)
        params.setUpReserved(upReserved)
        params.setCard_id(card_id)
        params.setCard_type(card_type)
        params.setOrder_batch(orderBatch)
        params.setRandomKey(randomKey)
        val safeAttrEntity = SafeAttrEntity()
        safeAttrEntity.longitude = SharePreference.getInstance().longitude
        safeAttrEntity.latitude = SharePreference.getInstance().latitude
        safeAttrEntity.device_name = CommonUtil.getPhoneModel()
        safeAttrEntity.device_sim_number = CommonUtil.getSimNum(mContext)
        safeAttrEntity.full_device_number = CommonUtil.getIccid(mContext)
        mVerifyAdditionDisposable = QrPayApi
            .verifyPassivityAddition(params, safeAttrEntity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:BaseApiResultConsumer<BaseResponse<*>>(){
                override fun handleResult(t: BaseResponse<*>) {
                    super.handleResult(t)
                    view?.dismissLoadingDialog()
                    view?.verifyAdditionResult(true,t.errmsg)
                }
            },
                VerifyPassivityAdditionErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }
    }

    override fun queryAccountExternalList(showProgress: Boolean) {
        removeDisposable(mAccountPayStyleDisposable)
        if (showProgress) {
            view?.showLoadingDialog(null, mContext.getString(R.string.qrpay_loading))
        }

        mAccountPayStyleDisposable = QrPayApi
            .qrConsumeResult(
                UserManager.getInstance(mContext).userInfo.userId,
                SharePreference.getInstance().deviceToken,
                "0"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<QueryPayStyleResponse>>>(){
                // An empty list leads to queryPayStyleEmpty and nothing more. Otherwise the first
                // entry's qr_valid_time, a string in seconds, sets the QR poll period. For example
                // "60" makes later getQRCodeInfo calls fetch every 60 s. The whole list then goes
                // to the view.
                override fun handleResult(t: BaseResponse<MutableList<QueryPayStyleResponse>>) {
                    super.handleResult(t)
                    view?.dismissLoadingDialog()
                    if (t.result!!.isEmpty()) {
                        view?.queryPayStyleEmpty()
                        return
                    }else{
                        if(t.result != null){
                            if(!StringUtil.isEmpty(t.result!![0].qr_valid_time)){
                                UPLOAD_PARAMS_SECOND = t.result!![0].qr_valid_time!!.toInt()
                            }
                        }
                    }
                    view?.queryAccountExternalListResult(t.result)
                }
            },
                QueryAccountExternalListErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }
    }

    /**
     * 查询乘车码用户可用条件
     * @param userId
     */
    override fun queryConsumeReady(userId: String) {
        // Checks run in order and the first failing one wins. payPwdStatus 0 and payPwdStatus 2
        // both ask the user to set a password, each with its own message, and
        // exemptPayPasswordStatus 0 asks the user to open free pay. Each failing check hides the
        // QR layout. Example: payPwdStatus 1 with exemptPayPasswordStatus 0 shows the free-pay
        // dialog.
        removeDisposable(mConsumeReadyStatusDisposable)
        mConsumeReadyStatusDisposable = QrCodePayApi
            .getConsumeReadyStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<ConsumeReadyStatusEntity>>(){
                override fun handleResult(t: BaseResponse<ConsumeReadyStatusEntity>) {
                    super.handleResult(t)
                    if (t.result!!.payPwdStatus == 0) {
                        view?.showDialogToSetPayPassword(mContext.resources
                            .getString(R.string.qrpay_setting_notify),
                            mContext.resources.getString(R.string.qrpay_password_abandon))
                        view?.showQrCodeLayout(false)
                        return
                    }
                    if (2 == t.result!!.payPwdStatus) {
                        view?.showDialogToSetPayPassword(mContext.resources
                            .getString(R.string.qrpay_setting_notify),
                            mContext.resources.getString(R.string.qrpay_password_null))
                        view?.showQrCodeLayout(false)
                        return
                    }
                    if (t.result!!.exemptPayPasswordStatus == 0) {
                        view?.showDialogToOpenFree(mContext.resources
                            .getString(R.string.qrpay_setting_notify_freepay),
                            mContext.resources.getString(R.string.qrpay_password_freepay))
                        view?.showQrCodeLayout(false)
                        return
                    }
                    // Reached only when every check passes. The full result is cached as JSON
                    // under file "payment" and key "qrpass" before the view is told it is ready.
                    SPUtil.put(mContext, "payment", "qrpass", Gson().toJson(t.result))
                    view?.doCusumeReadySuccess()
                }
            },
                QueryConsumeReadyErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }
    }



    /**
     * Parses the push content as a JSON object and returns when it has no "type" field. A type
     * that cannot be parsed stays 0 and matches no branch. Only pushes whose event.type is 7 are
     * handled.
     */
    override fun analysisEvent(mOrderBatch: String, event: PushEvent) {

        val parser = JsonParser()
        val jsonObject = parser.parse(event.content).asJsonObject
        if (!jsonObject.has("type")) {
            return
        }
        var type = 0
        try {
            type = ParamUtil.parseObjString(jsonObject, "type").toInt()
        } catch (e: Exception) {

        }

        if (event.type == 7) {
            when (type) {
                // Type 11 triggers a one-shot status query, and only when errCode is "0000" and
                // order_batch is not empty. A missing field stays "" and so blocks the query.
                11 -> {
                    var orderBatch = ""
                    if (jsonObject.has("order_batch")) {
                        orderBatch = ParamUtil.parseObjString(jsonObject, "order_batch")
                    }

                    var errCode = ""
                    if (jsonObject.has("errCode")) {
                        errCode = ParamUtil.parseObjString(jsonObject, "errCode")
                    }

                    if (jsonObject.has("errMsg")) {
                        ParamUtil.parseObjString(jsonObject, "errMsg")
                    }

                    if (jsonObject.has("tips")) {
                        ParamUtil.parseObjString(jsonObject, "tips")
                    }
                    if ("0000" == errCode && !TextUtils.isEmpty(orderBatch)) {
                        getQRCodePayStatus(orderBatch)
                    }
                }
                // Type 10 mirrors the password branch of the status poll. Missing fields default
                // to "", the batch is compared with mOrderBatch, and the same mKeyboardShowing
                // guard applies. check_type "1" chooses the SMS path.
                10 -> {
                    val qrNo = if (jsonObject.has("qr_no")) ParamUtil.parseObjString(jsonObject, "qr_no") else ""
                    val voucherNum = if (jsonObject.has("voucher_num")) ParamUtil.parseObjString(jsonObject, "voucher_num") else ""
                    val upReserved = if (jsonObject.has("up_reserved")) ParamUtil.parseObjString(jsonObject, "up_reserved") else ""
                    val orderBatch = if (jsonObject.has("order_batch")) ParamUtil.parseObjString(jsonObject, "order_batch") else ""
                    val merchantId = if (jsonObject.has("merchant_id")) ParamUtil.parseObjString(jsonObject, "merchant_id") else ""
                    var checkType = ""
                    if (jsonObject.has("check_type")) {
                        checkType = ParamUtil.parseObjString(jsonObject, "check_type")
                    }
                    view?.setParamDatas(voucherNum,upReserved,qrNo)

                    if (TextUtils.isEmpty(orderBatch) || mOrderBatch != orderBatch) {
                        return
                    }

                    if (mKeyboardShowing) {
                        return
                    }
                    mKeyboardShowing = true

                    if (mQrCodePopWindow != null) {
                        mQrCodePopWindow!!.dismiss()
                    }
                    if (!TextUtils.isEmpty(checkType) && ("1" == checkType)) {
                        // this. is needed because the local merchantId shadows the field;
                        // verifyMsgPassByBas reads the field later.
                        this.merchantId = merchantId
                        sendMsgVerifyCode(merchantId)
                    } else {
                        view?.showPasswordBoardDialog()
                    }
                }
                else -> {}
            }
        }
    }



    override fun setPermissionStatus(isAllow: Boolean) {
        mPermissionStatus = isAllow
    }

    /**
     * Does nothing before a code has been received. The popup is kept in mQrCodePopWindow so that
     * a new code or a payment prompt can dismiss it.
     */
    override fun showBigQrCode(activity: Activity, mIvQRCode: ImageView) {
        if (StringUtil.isEmpty(mQrCodeStr)) {
            return
        }

        mQrCodePopWindow = QrCodePopWindow.Builder(activity)
            .setQrCode(mQrCodeStr)
            .setLogoDrawable(R.mipmap.ic_launcher)
            .build()
        if (mQrCodePopWindow != null) {
            mQrCodePopWindow!!.show(mIvQRCode)
        }

    }

    /**
     * With no connection it reports failure through onSendVerifyCodeFail and makes no request. It
     * shares mSendCodeDisposable with the merchant overload, so each call replaces the other.
     * Success reports true, while the merchant path reports false, which lets the view tell the
     * two flows apart.
     */
    override fun sendMsgVerifyCode() {
        if (!NetUtil.isConnected(mContext)) {
            onSendVerifyCodeFail(mContext.getString(R.string.qrpay_pls_connect_net))
            return
        }
        removeDisposable(mSendCodeDisposable)
        view?.showLoadingDialog(null,mContext.getString(R.string.qrpay_loading))
        mSendCodeDisposable = QrCodePayApi
            .sendVerifyCode(
                UserManager.getInstance(mContext).userInfo.userId,
                UserManager.getInstance(mContext).userInfo.mobile,
                "8"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<*>>(){
                override fun handleResult(t: BaseResponse<*>) {
                    super.handleResult(t)
                    view?.dismissLoadingDialog()
                    view?.onSendVerifyCodeSucc(true)
                }
            },
                SendMsgVerifyCodeErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }
    }

    override fun startCountDown() {
        removeDisposable(mCountDownDisposable)
        // intervalRange(0, 61, 0, 1) emits 0..60, one per second, starting at once. lastTime = 60
        // - aLong gives 60, 59, ..., 1, each shown as "Ns" with the button disabled. The 61st tick
        // (aLong 60) gives 0, which enables the button again with the resend text.
        mCountDownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {aLong ->
                val lastTime = (60 - aLong).toInt()
                if (lastTime == 0) {
                    view?.enableSendCodeBtn()
                    view?.showSendCodeBtnTickText(mContext.getString(R.string.qrpay_verify_dialog_again))
                } else {
                    view?.disableSendCodeBtn()
                    view?.showSendCodeBtnTickText("$lastTime" +"s")
                }
            }) {}.also { addDisposable(it) }
    }

    /**
     * On success it closes the dialog and routes to the reset-password page with the SMS code and
     * authId. authId stays "" when the result is null, and password and randomkey are sent as
     * empty strings.
     */
    override fun verifyMsgPass(msgCode: String) {
        removeDisposable(mVerifyMsgCodeDisposable)
        mVerifyMsgCodeDisposable = QrCodePayApi
            .verifyMsgCode("8", UserManager.getInstance(mContext).userInfo.mobile,
                UserManager.getInstance(mContext).userInfo.userId, msgCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<CheckCodeEntity>>(){
                override fun handleResult(t: BaseResponse<CheckCodeEntity>) {
                    super.handleResult(t)
                    view?.dismissDialog()
                    var authId = ""
                    if (t.result != null) {
                        authId = t.result!!.authId
                    }
                    Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/restpwd")
                        .withString("password","")
                        .withString("msgcode",msgCode)
                        .withString("auth_id",authId)
                        .withString("randomkey","")
                        .navigation(mContext)
                }
            },
                VerifyMsgPassErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }
    }

    /**
     * Checks the SMS code against the merchantId stored by the poll or the push. Success opens the
     * password keyboard, so in this flow the SMS check comes before password entry. It shares
     * mVerifyMsgCodeDisposable with verifyMsgPass.
     */
    override fun verifyMsgPassByBas(msgCode: String) {
        removeDisposable(mVerifyMsgCodeDisposable)
        mVerifyMsgCodeDisposable = com.torderix.qrcodepay.api.bas.QrPayApi
            .checkCode("16", UserManager.getInstance(mContext).userInfo.mobile,msgCode, merchantId)
            .subscribe(object : BaseApiResultConsumer<BaseResponse<*>>(){
                override fun handleResult(t: BaseResponse<*>) {
                    super.handleResult(t)
                    view?.dismissDialog()
                    view?.showPasswordBoardDialog()
                }
            },
                VerifyMsgPassByBasErrorConsumer(this,mContext,getView())
            ).also{ addDisposable(it) }
    }

    /**
     * Set from a pay-status poll result or push that asks for an SMS check. verifyMsgPassByBas sends it
     * with the code to checkCode.
     */
    private var merchantId: String? = null

    /**
     * Merchant-bound SMS send used when the check type is "1". Its success reports false to
     * onSendVerifyCodeSucc.
     */
    private fun sendMsgVerifyCode(merchantId: String?) {
        removeDisposable(mSendCodeDisposable)
        view?.showLoadingDialog(null,mContext.getString(R.string.qrpay_loading))
        mSendCodeDisposable = com.torderix.qrcodepay.api.bas.QrPayApi
            .sendVerifyCode(UserManager.getInstance(mContext).userInfo.mobile,"16", merchantId)
            .subscribe(object : BaseApiResultConsumer<BaseResponse<*>>(){
                override fun handleResult(t: BaseResponse<*>) {
                    super.handleResult(t)
                    view?.dismissLoadingDialog()
                    view?.onSendVerifyCodeSucc(false)
                }
            },
                SendMsgVerifyCodeAltErrorConsumer(this,mContext,getView())
            ).also { addDisposable(it) }

    }

    /**
     * Internal so that the error consumer classes built with this presenter can report failures
     * through it.
     */
    internal fun onSendVerifyCodeFail(msg: String?) {
        view?.dismissLoadingDialog()
        view?.toastMessage(msg)
    }

    /**
     * Maps server error codes to UI actions. Codes that show a blocking dialog first dispose the
     * pay-status poll. In those two-button dialogs, button 0 closes the page and button 1 routes
     * to a setup page.
     */
    internal fun handleException(apiException: ApiException) {
        val errorCode = apiException.code
        when (errorCode) {
            "1302", "1303" -> {// 未绑定支付渠道
                removeDisposable(mResultDisposable)
                view?.showAlertDialog(mContext.resources.getString(R.string.qrpay_no_payway_hint),
                    mContext.resources.getString(R.string.qrpay_goto_open_msg),
                    mContext.resources.getStringArray(R.array.qrpay_open_third_dialog_button)
                ) { context, which ->
                    if (which == 0) {
                        view?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithName("BWTMoneyMainPage")
                            .navigation(context)
                    }
                }
            }
            "1304" -> {  // 无卡可用
                removeDisposable(mResultDisposable)
                view?.showAlertDialog(mContext.resources.getString(R.string.qrpay_no_bindcard_hint),
                    mContext.resources.getString(R.string.qrpay_goto_bind_msg),
                    mContext.resources.getStringArray(R.array.qrpay_bind_card_dialog_button)
                ) { context, which ->
                    if (which == 0) {
                        view?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithName("BWTMoneyMainFromPayPage")
                            .navigation(context)
                    }
                }
            }
            "0799" -> {// 未绑定银行卡
                removeDisposable(mResultDisposable)
                view?.showAlertDialog(mContext.resources.getString(R.string.qrpay_hint),
                    apiException.message,
                    mContext.resources.getStringArray(R.array.qrpay_bind_card_dialog_button)
                ) { context, which ->
                    if (which == 0) {
                        view?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD)
                            .navigation(context)
                    }
                }
            }
            "0776" -> {
                removeDisposable(mResultDisposable)
                view?.toastMessage(apiException.message)
            }
            "0700" -> {// 未进行实名认证
                removeDisposable(mResultDisposable)
                view?.showAlertDialog(mContext.resources.getString(R.string.router_realname_verify_dialog_title),
                    mContext.resources.getString(R.string.router_realname_verify_dialog_content),
                    mContext.resources.getStringArray(R.array.router_dialog_realname)
                ) { context, which ->
                    if (which == 0) {
                        view?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithName("BWTMoneyMainFromPayPage")
                            .navigation(context)
                        view?.closeCurrPage()
                    }
                }
            }
            "0726", "0709" -> {
                // The message is shown and the view is asked to refresh the QR code with argument
                // 3000; the pay-status poll is not disposed here.
                view?.toastMessage(apiException.message)
                view?.refreshQrCodeInfo(3000);
            }
            "0772", "0773" -> {
            }
            "0796" -> {
                removeDisposable(mResultDisposable)
                view?.showAlertDialog(mContext.resources.getString(R.string.qrpay_hint),
                    apiException.message,
                    mContext.resources.getStringArray(R.array.qrpay_open_account_dialog_button)
                ) { context, which ->
                    if (which == 0) {
                        view?.closeCurrPage()
                    } else if (1 == which) {
                        Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/open")
                            .navigation(context)
                        view?.closeCurrPage()
                    }
                }
            }
            "0710", "0004" -> {
                // Any button in this dialog dismisses it and triggers a QR refresh with argument
                // 1000.
                view?.showAlertDialog(mContext.resources.getString(R.string.qrpay_hint),
                    apiException.message,
                    mContext.resources.getStringArray(R.array.qrpay_common_dialog_button)
                ) { context, which ->
                    view?.dismissDialog()
                    view?.refreshQrCodeInfo(1000)
                }
            }
            "0792" -> {
                // Posts FinishEvent for subscribers elsewhere to act on; this presenter shows
                // nothing for this code.
                EventBus.getDefault().post(FinishEvent())
            }
            "0238" ->{
                // The set-password dialog uses the server's own message as its body, and "0239"
                // below does the same.
                view?.showDialogToSetPayPassword(mContext.resources
                    .getString(R.string.qrpay_setting_notify),
                    apiException.message)
            }
            "0239" ->{
                view?.showDialogToSetPayPassword(mContext.resources
                    .getString(R.string.qrpay_setting_notify),
                    apiException.message)
            }
            "0716" -> {
                // Any button in this dialog closes the current page.
                view?.showAlertDialog(mContext.resources.getString(R.string.qrpay_hint),
                    apiException.message,
                    mContext.resources.getStringArray(R.array.qrpay_dissmiss_dialog_button)
                ) { context, which ->
                    view?.closeCurrPage()
                }
            }
            "0105" -> {// 清除弹窗输入内容
                view?.clearMsgDialogInputContent()
                view?.toastMessage(apiException.message)
            }
            else -> {
                // Unlisted codes only show a toast, except "0707", which also dismisses the dialog
                // and refreshes the QR code with argument 1000.
                view?.toastMessage(apiException.message)
                if (errorCode == "0004" || errorCode == "0707") {
                    view?.dismissDialog()
                    view?.refreshQrCodeInfo(1000)
                }
            }
        }
    }

    companion object {
        /**
         * clickRefresh's throttle window, in milliseconds.
         */
        private const val MANUAL_REFRESH_TIME_INTERVAL: Long = 3 * 1000
        private const val AUTOMATIC_REFRESH_TIME_INTERVAL: Long = 3 * 60 * 1000 //自动刷新时间间隔
        private const val CACHE_QR_CODE_FILE_NAME = "qr_code.jpg"
    }
    private var mQrCodeFilePath: String = ""


}
