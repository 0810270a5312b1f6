/*
 * Shows a scannable ride QR code together with its error state, refresh tips and related dialogs,
 * acting as the view for RideBusLayoutContract while RideBusLayoutPresenter performs the requests.
 * initData must run first: it creates and attaches the presenter and registers this view with
 * EventBus, and onDestroy undoes both. requestQrCode builds or reuses a cached
 * BusApplyPayQrcodeRequest and passes it to the presenter, which calls back into showQRCode,
 * loadingQrCode, loadQrCodeSuccess or loadQrCodeFail. The flags isParentShowing and isShowing are
 * set by attachment, onResume/onPause and onVisibleChange, and they decide whether dialogs, toasts
 * and loading dialogs may appear. Payment-channel selection, SMS verification and the error button
 * all route their actions back through the presenter, and several of these paths end in another
 * requestQrCode.
 */
package com.torderix.metro.ridecode.ui.layout

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.dialog.AuthCodeDialog
import com.torderix.metro.logger.Logger
import com.torderix.metro.qrcode.utils.QRCodeUtil
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.contract.RideBusLayoutContract
import com.torderix.metro.ridecode.ui.dialog.GuideDialog
import com.torderix.metro.ridecode.ui.entity.BusAdditionInfoRequest
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeRequest
import com.torderix.metro.ridecode.ui.entity.BusApplyPayQrcodeResponse
import com.torderix.metro.ridecode.ui.entity.BusPushEntity
import com.torderix.metro.ridecode.ui.entity.PayExtendParams
import com.torderix.metro.ridecode.ui.entity.PaymentListRequest
import com.torderix.metro.ridecode.ui.entity.PaymentListResponse
import com.torderix.metro.ridecode.ui.entity.PaymentSortRequest
import com.torderix.metro.ridecode.ui.utils.RideCodeManager
import com.torderix.metro.ridecode.ui.viewmodel.RideBusLayoutPresenter
import com.torderix.metro.ridecode.ui.widget.IItemView
import com.torderix.metro.ridecode.ui.widget.QrCodePopWindow
import com.torderix.metro.ridecode.ui.widget.RideCodeTipLayout
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.PushEvent
import com.torderix.metro.sharedata.sp.SharePreference
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.KeyBoardUtil
import com.torderix.metro.tools.ScreenUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.metro.uikit.dialog.BwtLoadingDialog
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RideBusLayout : ConstraintLayout, RideBusLayoutContract.View, IItemView {

    /**
     * True from attachment or onResume until onPause; while false, loadQrCodeFail raises no
     * dialog, and showReportDialog and showGuideDialog show nothing.
     */
    private var isParentShowing = false
    /**
     * Only closeCurrPage sets this; showAlertDialog refuses to open a new alert within 1000 ms of
     * it.
     */
    private var lastDismissTime = 0L  //最近一次关闭当前页面的时间

    //告诉外部展示验证码页面时，不触发code码请求的开始以及结束事件
    var busStopVisible = false

    /**
     * Null until initData runs; every call goes through ?., so calls made before initData do
     * nothing.
     */
    private var mPresenter: RideBusLayoutPresenter?  = null
    private var mReportDialog: BwtAlertDialog? = null
    /**
     * Holds the retry message only while the alert raised for it by loadQrCodeFail is open, which
     * blocks a second identical alert.
     */
    private var mDialogMsg: String? = null
    /**
     * Last bitmap passed to loadQrCodeSuccess; loadQrCodeFail resets it to null.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Launcher icon placed in the QR centre. onPause recycles it without clearing the reference,
     * so showQRCode decodes it again whenever it is null or recycled.
     */
    private var mLogoBitmap: Bitmap? = null
    /**
     * SMS verification dialog built by showMsgVerifyCodeDialog; the send-button and input methods
     * act on it only when it is non-null.
     */
    private var mBindCardDialog: AuthCodeDialog? = null
    /**
     * Invoked at the end of every loadQrCodeSuccess.
     */
    var listener: (() -> Unit)? = null
    /**
     * Service id sent with QR and addition-info requests; initData replaces it and falls back to
     * "02" when given null.
     */
    private var mServiceId: String = "02"
    /**
     * Content encoded into the QR image; showQRCode sets it to the response's qr_no, or to an
     * empty string when that is missing.
     */
    private var mQrCodeStr: String = ""
    private var mCodePopWindow: QrCodePopWindow? = null
    private var mCodeLogo: Uri? = null
    /**
     * At most one loading dialog is tracked, because showLoadingDialog dismisses the previous one
     * before it creates a new one.
     */
    private var mLoadingDialog: Dialog? = null
    private var mGuideDialog: GuideDialog? = null
    private var mBwtAlertDialog: BwtAlertDialog? = null
    /**
     * Only this (Context, AttributeSet) constructor exists, so the view is built from XML; the
     * content layout is inflated into this view itself, and sizing and listeners are set up before
     * any presenter exists.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.ride_ride_qrcode_layout, this)
        initView()
        initListener()
    }

    private fun initView(){
        // Code sizing happens only here, once per instance.
        setRideCodeSize()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attachment counts as showing, so failure dialogs can appear before the first onResume.
        isParentShowing = true
    }

    override fun onClickPayment() {
        Util.addStatistics("Travel_Bus_Pay")
        queryPaymentList()
    }

    override fun onResume() {
        mPresenter?.onResume()
        isParentShowing = true
        // Every resume requests a fresh code, subject to the user-status check in requestQrCode.
        requestQrCode()
    }

    override fun onPause() {
        mPresenter?.onPause()
        isParentShowing = false
        // Pending presenter requests are dropped while the page is hidden.
        mPresenter?.removeAllRequest()


        if (mLogoBitmap != null) {
            // The bitmap is recycled but still referenced; showQRCode checks isRecycled before it
            // reuses the bitmap.
            mLogoBitmap!!.recycle()
        }
        // Closes any loading dialog so it does not stay on screen after the page is hidden.
        dismissLoadingDialog()
    }
    private val requestKey = "requestQRKey"
    /**
     * Holds three entries: the built request under requestKey, plus the userId and deviceToken it
     * was built with under "requestUserId" and "requestDeviceToken".
     */
    private val mCacheMap = HashMap<String, Any?>()


    override fun initData(serviceId: String?) {
        // The presenter receives the raw serviceId, which may be null, while mServiceId gets the
        // "02" fallback.
        mServiceId = serviceId ?: "02"
        mPresenter = RideBusLayoutPresenter(context, serviceId)
        mPresenter?.attachView(this)
        // Registers this view with EventBus so onEventAddition receives PushEvent; onDestroy
        // unregisters it.
        initBusCode()
    }

    override fun onDestroy() {
        // Only the guide, alert and SMS dialogs are closed here; the report, loading and
        // channel-list dialogs are left as they are.
        dismissDialog()
        mPresenter?.detachView()
        mBindCardDialog = null
        EventBus.getDefault().unregister(this)
    }

    override fun requestQrCode() {
        if (mPresenter != null) {
            // Runs before mUserStatus is read below, on every request including manual refreshes.
            mPresenter?.initGetQrCodeStatus()
            //仅在用户状态为已实名认证时申请乘车码
            if (mPresenter?.mUserStatus != mPresenter?.STATUS_AUTHID) {
                // For any other status no request is sent and the current image stays.
                return
            }

            // The request is cached under requestKey. It is built again whenever the userId or
            // device token differs from the one it was built with.
            val userId = UserManager.getInstance(context).userInfo.userId
            val deviceToken = SharePreference.getInstance().deviceToken
            // Example: the same user with the same token reuses the cached request; after a user
            // switch or a token change the request is built again. mServiceId is not a cache key,
            // so a cached request keeps the service id it was built with.
            if (mCacheMap[requestKey] == null || mCacheMap["requestUserId"] != userId
                || mCacheMap["requestDeviceToken"] != deviceToken
            ) {
                // Carries the userId, a JSON form of PayExtendParams(deviceToken, "android") and
                // the service id.
                val busApplyPayQrcodeRequest = BusApplyPayQrcodeRequest(
                    userId,
                    Gson().toJson(
                        PayExtendParams(
                            deviceToken,
                            "android"
                        )
                    ),
                    mServiceId
                )
                mCacheMap[requestKey] = busApplyPayQrcodeRequest
                mCacheMap["requestUserId"] = userId
                mCacheMap["requestDeviceToken"] = deviceToken
            }
            // Only BusApplyPayQrcodeRequest values are ever stored under requestKey, which is what
            // allows this cast.
            mPresenter?.applyPayQrCode(mCacheMap[requestKey] as BusApplyPayQrcodeRequest)

        }
    }

    override fun onVisibleChange(visibility: Boolean) {
        // isShowing is updated before the busStopVisible check, so the gating of toasts and
        // dialogs follows visibility even when the resume or pause below is skipped.
        isShowing = visibility
        mPresenter?.onVisibleChange(visibility)
        // The flag is consumed once. Example: after button 0 of an alert, the next visibility
        // change (true or false) skips onResume/onPause, and the change after that runs them
        // normally.
        if(busStopVisible){
            busStopVisible = false
            return
        }
        if (visibility) {
            onResume()
        } else {
            onPause()
        }
    }
    /**
     * Starts false, so toasts, alerts, loading dialogs and the guide dialog stay hidden until the
     * first onVisibleChange(true).
     */
    private var isShowing = false

    private fun initListener(){
        // A long press shows the enlarged code only when a current activity is available.
        findViewById<ImageView>(R.id.ride_iv_code)?.setOnLongClickListener {
            val activity = getCurrentActivity()
            if(activity!=null)mPresenter?.showBigQrCode(activity, findViewById(R.id.ride_iv_code))
            // Returning true consumes the long press, so the click listener below does not also
            // trigger a refresh.
            true
        }
        // The refresh icon, the refresh text and a tap on the code all run the same requestQrCode.
        findViewById<ImageView>(R.id.iv_ride_refresh)?.setOnClickListener {
            requestQrCode()
        }
        findViewById<TextView>(R.id.ride_tv_refresh)?.setOnClickListener {
            requestQrCode()
        }
        findViewById<ImageView>(R.id.ride_iv_code)?.setOnClickListener {
            requestQrCode()
        }
        // The three branches match the three states that setErrorLayout draws, in the same order:
        // not logged in, not real-name verified, and otherwise retry.
        findViewById<Button>(R.id.btn_error)?.setOnClickListener {
            if (!UserManager.getInstance(context).isLogin()) {
                mPresenter?.clickLogin()
            } else if (!UserManager.getInstance(context).userInfo.isRealNameAuth) {
                mPresenter?.clickRealName()

            } else {
                // Tells the presenter the page is visible before retrying.
                mPresenter?.onVisibleChange(true)
                requestQrCode()
            }
        }
    }
    override fun setQrCodeDescText(desc: String?) {
        findViewById<RideCodeTipLayout>(R.id.layout_ride_code_tips)?.setRefreshTips(desc)
    }
    override fun showLogo(visible: Int, uri: Uri?) {
        findViewById<SimpleDraweeView>(R.id.sdv_logo)?.visibility = visible
        findViewById<SimpleDraweeView>(R.id.sdv_logo)?.setImageURI(uri)
        // Keeps the URI that was shown last, even when visible hides the logo.
        mCodeLogo = uri
    }

    override fun displayQrCodeImage(resId: Int) {
        findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(resId)
    }

    override fun displayQrCodeImage(bmp: Bitmap?) {
        findViewById<ImageView>(R.id.ride_iv_code)?.setImageBitmap(bmp)
    }

    override fun startRefreshRotateAnim() {
        findViewById<RideCodeTipLayout>(R.id.layout_ride_code_tips)?.startRefreshAnim()
    }

    override fun stopRefreshRotateAnim() {
        findViewById<RideCodeTipLayout>(R.id.layout_ride_code_tips)?.clearAnim()
    }
    /**
     * Each dialog is dismissed only if it exists and is showing; the references are kept.
     */
    override fun dismissDialog() {
        if (mGuideDialog != null) {
            if (mGuideDialog!!.isShowing) {
                mGuideDialog?.dismiss()
            }
        }
        if (mBwtAlertDialog != null) {
            if (mBwtAlertDialog!!.isShowing) {
                mBwtAlertDialog?.dismiss()
            }
        }
        if (mBindCardDialog != null) {
            if (mBindCardDialog!!.isShowing) {
                mBindCardDialog?.dismiss()
            }
        }
    }

    /**
     * Exactly one of the code area and the error area is visible after this call.
     */
    override fun showQrCodeLayout(isShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.cl_code_layout)?.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_code_error)?.visibility = if (isShow) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (!isShow) {
            // The error area is redrawn each time it is shown, so it reflects the current login
            // and verification state.
            setErrorLayout()
        }
    }

    private fun setErrorLayout() {
        if (!UserManager.getInstance(context).isLogin()) {
            findViewById<ImageView>(R.id.ride_iv_code_error)?.setImageResource(R.mipmap.ride_code_unlogin)
            findViewById<TextView>(R.id.ride_tv_error)?.visibility = View.GONE
            findViewById<Button>(R.id.btn_error)?.setText(R.string.ride_dialog_login)
        } else if (!UserManager.getInstance(context).userInfo.isRealNameAuth) {
            findViewById<ImageView>(R.id.ride_iv_code_error)?.setImageResource(R.mipmap.ride_code_unlogin)
            (findViewById<TextView>(R.id.ride_tv_error))?.visibility = View.GONE
            (findViewById<Button>(R.id.btn_error))?.setText(R.string.ride_dialog_realname)
        } else {
            (findViewById<ImageView>((R.id.ride_iv_code_error)))?.setImageResource(R.mipmap.ride_code_fail)
            (findViewById<TextView>((R.id.ride_tv_error)))?.setText(R.string.ride_code_error_desc)
            (findViewById<TextView>((R.id.ride_tv_error)))?.visibility = View.VISIBLE
            (findViewById<Button>((R.id.btn_error)))?.setText(R.string.ride_code_try_again)
        }
    }

    /**
     * The placeholder is set only on the first load; later refreshes keep the old code on screen
     * while the refresh animation runs.
     */
    override fun loadingQrCode(firstLoading: Boolean, resId: Int) {
        showQrCodeLayout(true)
        if (firstLoading) {
            findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(resId)
        }
        startRefreshRotateAnim()
        setQrCodeDescText(context.getString(R.string.ride_loading_qrcode))
    }

    override fun loadQrCodeSuccess(bmp: Bitmap?) {
        mBitmap = bmp
        // Keeps an open enlarged-code popup in step with the new bitmap.
        if (mCodePopWindow != null && mCodePopWindow!!.isShowing) {
            mCodePopWindow!!.setCodeBitmap(mBitmap)
        }
        findViewById<ImageView>(R.id.ride_iv_code)?.setImageBitmap(bmp)
        stopRefreshRotateAnim()
        var format = context.getString(R.string.ride_bus_code_desc)
        // The format is applied only if the string contains %, and it inserts autoRefreshSecond,
        // or 30 when there is no presenter.
        if (format.contains("%")) {
            format = String.format(format, mPresenter?.autoRefreshSecond ?: 30L)
        }
        setQrCodeDescText(format)
        listener?.invoke()
    }
    /**
     * A resId of 0 keeps the current image and only switches to the error layout.
     */
    override fun loadQrCodeFail(resId: Int, msg: String?) {
        mBitmap = null
        if (resId != 0) {
            findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(resId)
        }
        showQrCodeLayout(false)
        // While the parent is hidden, no dialog is raised and the method returns here.
        if(!isParentShowing){
            return
        }
        if (!TextUtils.isEmpty(msg)) {
            // Only the retry message raises a dialog. mDialogMsg stays set until that dialog
            // closes, so at most one such dialog is raised at a time.
            if (mReportDialog == null || !mReportDialog!!.isShowing) {

                // Only an exact match with the retry string counts; any other message is dropped
                // without a toast or a dialog.
                if (this.resources.getString(R.string.ride_request_fail_and_retry) == msg
                    && TextUtils.isEmpty(mDialogMsg)
                ) {

                    mDialogMsg = msg
                    // showAlertDialog can return without showing anything: when isShowing is
                    // false, or within 1000 ms of closeCurrPage (in that case it may also have set
                    // mBwtAlertDialog to null). Comparing identity with the previous dialog tells
                    // whether a new alert really opened.
                    val previousDialog = mBwtAlertDialog
                    showAlertDialog(
                        this.resources.getString(R.string.ride_sorry),
                        this.resources.getString(R.string.ride_request_fail_and_retry),
                        arrayOf(this.resources.getString(R.string.ride_dialog_konw))
                    ) { dialog, which -> mDialogMsg = null }
                    val shownDialog = mBwtAlertDialog
                    if (shownDialog != null && shownDialog !== previousDialog && shownDialog.isShowing) {
                        // Replaces any dismiss listener on the new alert, so closing it by any
                        // means, not only by the button, clears mDialogMsg.
                        shownDialog.setOnDismissListener { mDialogMsg = null }
                    } else {
                        // When no new alert opened, the message is cleared so a later failure can
                        // try again.
                        mDialogMsg = null
                    }
                }
            }
        }

        stopRefreshRotateAnim()
    }

    /**
     * Both flags must be true. The dialog is built on the first call and reused afterwards, and it
     * is shown only if it is not already showing.
     */
    override fun showReportDialog(error_code: String?) {
        if(!isParentShowing || !isShowing){
            return
        }
        if (mReportDialog == null) {
            mReportDialog = BwtAlertDialog.Builder(context)
                .setTitle(this.resources.getString(R.string.ride_sorry))
                .setMessage(this.resources.getString(R.string.ride_request_fail_and_retryfail))
                .setButtons(
                    arrayOf(this.resources.getString(R.string.bwt_cancel), this.resources.getString(R.string.ride_one_key_report))
                ) { dialog, which ->
                    if (which != 0) {
                        Logger.e(
                            "", this@RideBusLayout.javaClass.simpleName, "showReportDialog",
                            String.format(
                                "请求脱机码失败[一键报错]：userId=%1\$s,errorCode=%2\$s",
                                UserManager.getInstance(context).userInfo.userId, error_code
                            )
                        )

                        CommBizManager.getInstance().uploadLogFiles(context)
                        showLoadingDialog("一键报错", "日志上传中。。。")
                        // The loading dialog is closed and the toast is shown after a fixed 2000
                        // ms delay, using a Handler on the thread that ran the click.
                        Handler().postDelayed({
                            dismissLoadingDialog()
                            ToastUtil.showToast(context, "日志上传成功")
                        },2000)
                    }
                }.create()
        }
        if (mReportDialog?.isShowing != true) {
            mReportDialog?.show()
        }
    }

    override fun showGuideDialog() {
        if (!isShowing) {
            return
        }
        // Built once. Its positive button routes by state: login first, then real-name
        // verification, and otherwise opening the ride code.
        if (mGuideDialog == null) {
            mGuideDialog = GuideDialog(context, DialogInterface.OnClickListener { dialog, which ->
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    when {
                        !UserManager.getInstance(context).isLogin() -> mPresenter?.clickLogin()

                        !UserManager.getInstance(context).userInfo.isRealNameAuth -> mPresenter?.clickRealName()

                        else -> {
                            mPresenter?.clickOpenRideCode()
                        }
                    }
                }
            })
        }
        // setStatus runs on every call, even when the dialog will not be shown.
        mGuideDialog?.setStatus()
        // Shown only while the parent is showing and the dialog is not already open.
        if (mGuideDialog?.isShowing != true && isParentShowing) {
            mGuideDialog?.show()
        }
    }

    /**
     * Does nothing in this view.
     */
    override fun setStatusBarColor(statusColorId: Int) {
    }

    /**
     * 显示底部菜单
     */
    override fun showBottomMenu(moduleGroupV3: ModuleGroupV3?) {

    }

    /**
     * 显示加载进度框
     */
    override fun showLoadingDialog(title: CharSequence?, message: CharSequence?) {
        // Delegates with cancelable set to false.
        showLoadingDialog(title,message,false)
    }

    /**
     * 显示加载进度条
     *
     * @param title  标题
     * @param message  加载提示信息
     * @param cancelable  是否可以点击dialog外部取消
     */
    override fun showLoadingDialog(
        title: CharSequence?,
        message: CharSequence?,
        cancelable: Boolean
    ) {
        // The old dialog is dismissed even when the page is hidden and no new one will be shown.
        // The title argument is not used when the dialog is built.
        dismissLoadingDialog()
        if(!isShowing){
            return
        }
        mLoadingDialog = BwtLoadingDialog(context)
            .setLoadingMessage(message)
        mLoadingDialog?.setCancelable(cancelable)
        mLoadingDialog?.show()
    }


    /**
     * 关闭加载进度框
     */
    override fun dismissLoadingDialog() {
        // The reference is cleared only when the dialog is still showing; one that was already
        // cancelled stays referenced until the next successful dismiss.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Toast提示Message
     */
    override fun toastMessage(msg: String?) {
        // While the page is hidden, the message is neither shown nor logged.
        if(!isShowing){
            return
        }
        ToastUtil.showMessage(context, msg)
        Logger.e("TAG_ERROR", msg)
    }

    /**
     * 展示AlertDialog对话框
     *
     * @param title 标题
     * @param msg   内容
     * @param buttons  按钮
     * @param callback  回调
     */
    override fun showAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ) {
        // The checks run in this order: visibility, then dismissal of an open alert, then the time
        // window. Example: closeCurrPage at t and a call at t+800 ms dismisses the open alert and
        // shows nothing; a call at t+1200 ms shows the new alert.
        if(!isShowing){
            return
        }

        if (null != mBwtAlertDialog && mBwtAlertDialog!!.isShowing) {
            mBwtAlertDialog!!.dismiss()
            mBwtAlertDialog = null
        }

        if(System.currentTimeMillis() - lastDismissTime<=1000){
            return
        }

        mBwtAlertDialog = BwtAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setButtons(
                buttons
            )
            { dialog, which -> callback?.onClick(context, which)

                // Button 0 makes the next onVisibleChange skip onResume/onPause.
                if(which==0){
                    busStopVisible = true
                }
            }
            .create()
        mBwtAlertDialog?.show()
    }

    /**
     * 创建AlertDialog对话框，不显示
     *
     * @param title 标题
     * @param msg   内容
     * @param buttons  按钮
     * @param callback  回调
     */
    override fun createAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ): Dialog {
        // Unlike showAlertDialog, this ignores isShowing and lastDismissTime, does not touch
        // mBwtAlertDialog and does not show the dialog; the caller owns it.
        val dialog = BwtAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setButtons(
                buttons
            ) { dialog, which -> callback?.onClick(context, which) }
            .create()
        return dialog
    }


    /**
     * 隐藏键盘
     */
    override fun hideSoftKeyboard() {
        // Does nothing when no current activity is available.
        val activity = getCurrentActivity()
        if (null != activity) {
            KeyBoardUtil.hideKeyboard(activity)
        }
    }

    override fun showSoftKeyboard() {
        val activity = getCurrentActivity()
        if (null != activity) {
            KeyBoardUtil.openKeyboard(activity);
        }
    }

    override fun closeCurrPage() {
        // Only records the time used by the 1000 ms guard in showAlertDialog.
        lastDismissTime = System.currentTimeMillis()
    }
    private fun setRideCodeSize() {
        // The size in millimetres comes from RideCodeManager; convertMmToPx turns it into pixels.
        val codeSize: Int = RideCodeManager.getQrCodeSize()
        val size: Int = convertMmToPx(context, codeSize)
        Logger.d("ridecode", this.javaClass.name, "initViews", "-->qr size:$size")
        // Despite its name, this 210 dp value is used as an upper bound in every branch.
        val ridecodeMinSize: Int = DensityUtil.dp2px(context, 210f)
        val windowWidth: Int = ScreenUtil.getScreenWidth(context)
        // Screens wider than 480 px use one of two rules chosen by display mode; narrower screens
        // fall through to the last block.
        if (windowWidth > 480) {
            if (!RideCodeManager.isDisplayModeNormal()) {

                var layoutParams = findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as ConstraintLayout.LayoutParams
                val params = ConstraintLayout.LayoutParams(layoutParams)
                // Example at density 3 on a 1080 px screen: 1080 − 132 = 948, min(948, 630) = 630,
                // and min(630, size 500) = 500.
                var finalSize = Math.min(windowWidth - DensityUtil.dp2px(context, 44f), ridecodeMinSize )
                finalSize = Math.min(finalSize,size);

                var width = 0f;
                // The side is kept between 0.44262296 and 0.6326389 of the screen width. Example:
                // 500/1080 ≈ 0.463 lies inside, so width stays 0; with size 400, 400/1080 ≈ 0.370
                // is below, so width = 1080 × 0.44262296 ≈ 478.
                if(finalSize / windowWidth.toFloat() > 0.6326389f){
                    width = windowWidth * 0.6326389f
                }else{
                    if((finalSize / windowWidth.toFloat())< 0.44262296f){
                        width = windowWidth * 0.44262296f
                    }
                }
                // When isFlagSecure is false, a long toast shows size, finalSize and the clamped
                // width.
                if(!RideCodeManager.isFlagSecure()){
                    ToastUtil.showLongMessage(context, "qw size:"+size+"-"+finalSize+"-"+width.toInt())
                }
                // A width of 0 means the ratio fell inside the band, so finalSize is used
                // unchanged.
                params.width = if(width.toInt() == 0 ) finalSize else width.toInt()
                params.height = if(width.toInt() == 0 ) finalSize else width.toInt()
                // The copied params keep the original constraints; these four constraints are set
                // again so the code stays centred in cl_code_layout above the refresh text.
                params.bottomToTop = R.id.ride_tv_refresh
                params.leftToLeft = R.id.cl_code_layout
                params.rightToRight = R.id.cl_code_layout
                params.topToTop = R.id.cl_code_layout

                findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = params
            }else{
                val layoutParams = findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as ConstraintLayout.LayoutParams
                val params = ConstraintLayout.LayoutParams(layoutParams)

                // Normal mode ignores the millimetre size and uses min(screen width − 44 dp, 210
                // dp).
                val width = windowWidth - DensityUtil.dp2px(context, 44f)

                params.width = Math.min(width , ridecodeMinSize )
                params.height = Math.min(width , ridecodeMinSize )

                params.bottomToTop = R.id.ride_tv_refresh
                params.leftToLeft = R.id.cl_code_layout
                params.rightToRight = R.id.cl_code_layout
                params.topToTop = R.id.cl_code_layout

                findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = params

            }
            return
        }
        val layoutParams = findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as ConstraintLayout.LayoutParams
        val params = ConstraintLayout.LayoutParams(layoutParams)
        // On narrow screens the side is the smallest of 240 dp, the millimetre size, screen width
        // − 44 dp and 210 dp.
        val codeMaxSize = Math.min(DensityUtil.dp2px(context, 240f), size)
        val width = Math.min(windowWidth - DensityUtil.dp2px(context, 44f), ridecodeMinSize)

        params.width = Math.min(codeMaxSize , width )
        params.height = Math.min(codeMaxSize , width )


        params.bottomToTop = R.id.ride_tv_refresh
        params.leftToLeft = R.id.cl_code_layout
        params.rightToRight = R.id.cl_code_layout
        params.topToTop = R.id.cl_code_layout

        findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = params
    }

    /**
     * Divides mm by 10 to get centimetres, multiplies by 0.3937008 to get inches, then by xdpi,
     * and rounds half up. Example: 30 mm → 3.0 cm → 1.181 in; at xdpi 420 that is 496.06, which
     * gives 496. With no context or display metrics, xdpi is 0 and the result is 0.
     */
    private fun convertMmToPx(context: Context?, mm: Int): Int {
        var dm: DisplayMetrics? = null
        if (context != null) {
            context.resources?.let {
                dm = it.displayMetrics
            }
        }
        val xdpi: Float = dm?.xdpi ?: 0f
        val mValue = mm / 10.0
        val mInch = mValue * 0.3937008
        val mPix = mInch * xdpi
        return Math.floor(mPix + 0.5).toInt()
    }

    private fun initBusCode() {
        EventBus.getDefault().register(this)
    }

    /**
     * May return null; every caller checks for that before use.
     */
    private fun getCurrentActivity(): Activity? {
        return BaseApplication.getINSTANCE().getHelper().getCurrentActivity()
    }

    /**
     * Encodes qr_no into a 300 dp square image with the logo in the centre, writes it to a fixed
     * path under the app's file root, then decodes that file for display.
     */
    override fun showQRCode(response: BusApplyPayQrcodeResponse?) {
        mQrCodeStr = response?.qr_no ?: ""
        if (mLogoBitmap == null || mLogoBitmap!!.isRecycled) {
            mLogoBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        }
        // The same path is used on every call.
        val qrCodePath = CommonUtil.getFileRoot(context) + File.separator + "passivity_qr_code.jpg"
        val result = QRCodeUtil.createQRImage(
            mQrCodeStr, DensityUtil.dp2px(context, 300f), DensityUtil.dp2px(context, 300f),
            mLogoBitmap, qrCodePath
        )
        // When createQRImage returns false, nothing is shown and no failure callback runs.
        if (result) {
            loadQrCodeSuccess(BitmapFactory.decodeFile(qrCodePath))
        }
    }

    override fun enableSendCodeBtn() {
        // Re-enabling the button also clears the typed code.
        mBindCardDialog?.clearInputContent()
        mBindCardDialog?.setResetBtnClickable(true)
    }

    override fun disableSendCodeBtn() {
        mBindCardDialog?.setResetBtnClickable(false)
    }

    override fun showSendCodeBtnTickText(resetStr: String?) {
        mBindCardDialog?.setResetStr(resetStr)
    }

    override fun onSendVerifyCodeSucc(entity: BusPushEntity) {
        // The dialog is opened before the countdown starts, so the tick text has a dialog to
        // update.
        showMsgVerifyCodeDialog(entity)
        mPresenter?.startCountDown()
    }
    /**
     * A new dialog is assigned on every showChannelListDialog; the previous one is not dismissed
     * here.
     */
    private var mChannelListDialog: Dialog? = null

        /**
         * Delivered on the main thread; null events are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAddition(pushEvent: PushEvent?) {
        if (pushEvent != null) {
            mPresenter?.analysisEvent(pushEvent)
        };
    }
    private fun queryPaymentList() {
        val request = PaymentListRequest("01000006")
        mPresenter?.getPaymentList(request)
    }
    override fun showChannelListDialog(response: PaymentListResponse?) {
        // The content view is set on the window after show(), so it replaces the AlertDialog's own
        // layout.
        mChannelListDialog = AlertDialog.Builder(context).create()
        mChannelListDialog?.setCanceledOnTouchOutside(true)
        mChannelListDialog?.show()

        val window: Window? = mChannelListDialog?.window
        window?.setContentView(R.layout.qrpay_dialog_modify_pay_setting)
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qrpay_yuan_jiao_white))
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams? = window?.attributes
        //设置大小
        val width = this.resources.displayMetrics.widthPixels
        // The dialog is the screen width minus 50 dp.
        lp?.width = width - DensityUtil.dp2px(context, 50f)
        //设置属性
        window?.attributes = lp

        val list = response?.payWayList ?: emptyList()
        // With five items or fewer, the scroll view wraps its content; longer lists keep the
        // height from the layout, so they scroll.
        if (list.size <= 5) {
            (window?.findViewById<View>(R.id.sc_parent) as ScrollView).layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val llpayits = window?.findViewById<View>(R.id.ll_paychannel) as LinearLayout

        for (node in list) {
            val itemview = LayoutInflater.from(context).inflate(R.layout.qrpay_item_dialog_paychannel, null)
            val title = itemview.findViewById<TextView>(R.id.tv_paychannel_title)
            val choose = itemview.findViewById<ImageView>(R.id.iv_paychannel_choose)
            val logo = itemview.findViewById<ImageView>(R.id.iv_paychannel_logo)

            // For this channel code the title is the bank name plus the last four card digits.
            // Example: "6222****1234" gives "（1234）"; numbers of four characters or fewer are
            // shown whole.
            if (node.channel_product_code == "UNIONPAY_UNBQP") {
                val bankName = node.account_center_detail.bank_name
                var cardNum = node.account_center_detail.bank_card_no_show
                if (cardNum.length > 4) cardNum = cardNum.substring(cardNum.length - 4)

                title.text = bankName + "（" + cardNum + "）"
            } else {
                title.text = node.pay_channel_name
            }
            Glide.with(context).load(node.channel_logo).into(logo)

            // The check mark appears only on the entry whose default_pay_way is 1.
            choose.visibility = if (node.default_pay_way == 1)
                View.VISIBLE
            else
                View.GONE

            itemview.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            itemview.setOnClickListener {
                // The code is refreshed in the presenter callback after the new order is set; the
                // dialog closes at once without waiting for it.
                mPresenter?.setPaymentSort(PaymentSortRequest(node.pay_account_no)) { requestQrCode() }
                mChannelListDialog?.dismiss()
            }
            llpayits.addView(itemview)

            // A 2 px divider follows every channel entry, including the last one before the
            // add-card row.
            val line = View(context)
            line.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                2
            )
            line.setBackgroundColor(this.resources.getColor(R.color.bwt_background_color))
            llpayits.addView(line)
        }

        //添加新的银行卡
        val itemview = LayoutInflater.from(context).inflate(R.layout.qrpay_item_dialog_paychannel, null)
        val title = itemview.findViewById<TextView>(R.id.tv_paychannel_title)
        val choose = itemview.findViewById<ImageView>(R.id.iv_paychannel_choose)
        // The add-card row reuses the item layout, shows the add icon in the check-mark slot and
        // loads no logo.
        title.text = this.resources.getString(R.string.qrpay_use_new_bankcark)
        choose.setImageResource(R.mipmap.qrpay_ic_add_bank)
        choose.visibility = View.VISIBLE
        itemview.setOnClickListener {
            mChannelListDialog?.dismiss()
            // Closes the dialog, then navigates to the add-bank-card route.
            Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation()
        }
        llpayits.addView(itemview)
        //cancel
        window!!.findViewById<View>(R.id.ll_cancel).setOnClickListener {
            // The cancel row only closes the dialog.
            mChannelListDialog?.dismiss()
        }
    }

    private fun showMsgVerifyCodeDialog(entity: BusPushEntity) {
        // An open verification dialog is dismissed and replaced by a new one built for this
        // entity.
        if (mBindCardDialog?.isShowing == true) {
            mBindCardDialog?.dismiss()
        }

        val mobile: String = UserManager.getInstance(context).userInfo.mobile
        val builder = AuthCodeDialog.Builder(context)
        // The hint shows the user's mobile number masked by hidePhoneNumberMiddle.
        mBindCardDialog = builder.setContentHint(resources.getString(R.string.qrpay_verify_dialog_phone) + hidePhoneNumberMiddle(mobile))
            .setInputListeren(object : AuthCodeDialog.OnInputPwListener {
                override fun returnPassword(verifyCode: String?) {
                    // Only a non-empty code is submitted, together with the entity's orderNo, the
                    // current userId, fresh extend params and mServiceId.
                    if (!StringUtil.isEmpty(verifyCode!!)) {
                        var request = BusAdditionInfoRequest(UserManager.getInstance(context).userInfo.userId,
                            entity.orderNo, verifyCode,
                            Gson().toJson(PayExtendParams(SharePreference.getInstance().deviceToken,"android")),mServiceId
                        )
                        mPresenter?.qrCodeAdditionInfo(request)
                    }
                }

                override fun clickReset() {
                    mBindCardDialog?.clearInputContent()
                    // Resending clears the typed code and asks the presenter to send again for the
                    // same entity.
                    mPresenter?.sendMsgVerifyCode(entity)
                }

                override fun dialogShow() {
                    // The keyboard opens whenever the dialog is shown.
                    showSoftKeyboard()
                }

                override fun dialogDismiss() {

                }
            })
            .create()
        // The input is limited to 6 characters.
        mBindCardDialog?.setMaxCount(6)
        mBindCardDialog?.show()
        mBindCardDialog?.requestFocus()
    }

    private fun hidePhoneNumberMiddle(phoneNumber: String): String {
        // Only 11-character numbers are masked: 12345678901 becomes 123****8901. Numbers of any
        // other length are returned unchanged.
        if (phoneNumber.length != 11) {
            return phoneNumber
        }
        val start = phoneNumber.substring(0, 3)
        val end = phoneNumber.substring(7)
        return ("$start****$end")
    }

    override fun clearMsgDialogInputContent() {
        // The input is cleared only while the dialog is open.
        if (mBindCardDialog?.isShowing == true) {
            mBindCardDialog?.clearInputContent()
        }
    }
}
