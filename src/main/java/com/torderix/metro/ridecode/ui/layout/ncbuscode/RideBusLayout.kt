/*
 * Shows a bus ride QR code that a reader scans, and acts as the view half of an MVP pair with
 * RideBusLayoutPresenter. initData creates and attaches the presenter, registers on the EventBus
 * and starts requestQrCode. That method runs in order: login and real-name check, payment channel
 * query, consume-readiness query, then the QR fetch, with each step moving on through a presenter
 * callback into this view. Those callbacks, the channel picker and bus events all change the
 * chosen channel, the readiness flag and the current order batch. Visibility changes call onResume
 * or onPause, and onDestroy unregisters from the bus.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.Manifest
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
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
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.dialog.GuideDialog
import com.torderix.metro.ridecode.ui.utils.RideCodeManager
import com.torderix.metro.ridecode.ui.widget.IItemView
import com.torderix.metro.ridecode.ui.widget.QrCodePopWindow
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LogoutEvent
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
import com.torderix.qrcodepay.entity.ConsumptionQrCodeResponse
import com.torderix.qrcodepay.entity.ConsumptionResultResponse
import com.torderix.qrcodepay.entity.QueryPayStyleResponse
import com.torderix.qrcodepay.utils.MPermission
import com.torderix.qrcodepay.utils.WtPayPasswordBoardDialog
import com.torderix.router.RouteConsts
import com.torderix.router.Router

import java.io.File

import kotlin.math.min


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// The views of ride_ride_qrcode_layout the layout reads (the old synthetic properties)
private val View.cl_code_layout: ConstraintLayout? get() = findViewById(R.id.cl_code_layout)
/**
 * Each of these getters calls findViewById on every access and caches nothing. All but
 * ride_iv_code are nullable, so a missing id gives null. ride_iv_code is declared non-null, so the
 * inflated layout must contain that id.
 */
private val View.layout_ride_code_tips: com.torderix.metro.ridecode.ui.widget.RideCodeTipLayout? get() = findViewById(R.id.layout_ride_code_tips)
private val View.ll_code_error: LinearLayout? get() = findViewById(R.id.ll_code_error)
private val View.ride_iv_code: ImageView get() = findViewById(R.id.ride_iv_code)
private val View.ride_iv_code_error: ImageView? get() = findViewById(R.id.ride_iv_code_error)
private val View.ride_tv_error: TextView? get() = findViewById(R.id.ride_tv_error)
private val View.sdv_logo: ImageView? get() = findViewById(R.id.sdv_logo)
private val View.btn_error: TextView? get() = findViewById(R.id.btn_error)
private val View.iv_ride_refresh: ImageView? get() = findViewById(R.id.iv_ride_refresh)
private val View.ride_tv_refresh: TextView? get() = findViewById(R.id.ride_tv_refresh)

/**
 * The presenter drives it through the contract methods below. The host drives it through the
 * IItemView callbacks onResume, onPause, onVisibleChange and onDestroy.
 */
class RideBusLayout : ConstraintLayout, RideBusLayoutContract.View, IItemView {
    // Logo drawn in the middle of the generated QR image. onPause recycles it, and showQRCode
    // decodes it again when it is null or recycled.
    private var mLogoBitmap: Bitmap? = null
    private var mCodeLogo: Uri? = null
    // Last QR bitmap that loaded successfully, kept so a showing popup can be updated. A failed
    // load sets it back to null.
    private var mBitmap: Bitmap? = null
    // Called after every successful QR load, once the image and description text are in place.
    var listener: (() -> Unit)? = null
    // True from attach or onResume until onPause. Failure alerts, the report dialog and the guide
    // dialog all need it.
    private var isParentShowing = false
    // Last value passed to onVisibleChange. It stays false until the first visible change, and
    // while false, toasts, alerts and loading dialogs are suppressed.
    private var isShowing = false
    // One-shot flag set by the BUS_STOP_VISIBLE event. The next onVisibleChange clears it and
    // skips its resume or pause.
    var busStopVisible = false
    private var mCodePopWindow: QrCodePopWindow? = null
    private var mGuideDialog: GuideDialog? = null
    private var mReportDialog: BwtAlertDialog? = null
    private var mBwtAlertDialog: BwtAlertDialog? = null
    private var mLoadingDialog: Dialog? = null
    // Passed as the last argument of every getQRCodePayStatus call in this view.
    private val UPLOAD_PAY_RESULT_SECOND = 3
    // Not null while the retry alert from loadQrCodeFail is open, so a second failure does not
    // stack another alert.
    private var mDialogMsg: String? = null
    private var mBoardDialog: WtPayPasswordBoardDialog? = null
    private var mBindCardDialog: AuthCodeDialog? = null
    // Set to true only by doCusumeReadySuccess and never reset in this view. Once it is true,
    // requestQrCode skips the readiness query and fetches the code directly.
    private var mPwdReady: Boolean = false
    // Payment channel in use. Null makes requestQrCode query the channel list first. The
    // unBindCard and logout events set it back to null.
    private var mPayStyle: QueryPayStyleResponse? = null
    // mVoucherNum, mQrCodeStr and mUpReserved come from setParamDatas and showQRCode and are
    // forwarded by verifyAddition.
    private var mVoucherNum: String = ""
    private var mQrCodeStr: String = ""
    private var mUpReserved: String = ""
    // Order batch of the code on screen. Empty means no pending order, and it is cleared before a
    // fresh fetch and after a pay result.
    private var mOrderBatch: String = ""
    private var mChannelListDialog: Dialog? = null
    // Channels from the last query, rendered by showChannelListDialog. A new result replaces the
    // list, and unbind or logout empties it.
    private var mPayListResult: MutableList<QueryPayStyleResponse> = mutableListOf()
    // Null until initData runs, so every call goes through ?. and requestQrCode returns early
    // without it.
    internal var mPresenter: RideBusLayoutPresenter? = null
    // Inflates the layout into this view, sizes the code image and wires the clicks. No presenter
    // exists yet, so the listeners do nothing useful until initData.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ride_ride_qrcode_layout, this)
        initView()
        initListener()
    }

    // Lets a failure message show even before the first onResume.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        isParentShowing = true
    }

    // Must be called once. EventBus rejects a second registration of the same subscriber, and
    // initBusCode registers this view.
    override fun initData(serviceId: String?) {
        mPresenter = RideBusLayoutPresenter(context, serviceId)
        mPresenter?.attachView(this)
        // 初始化公交码
        initBusCode()
    }

    // Opens the channel picker built from mPayListResult after recording the statistic.
    override fun onClickPayment() {
        Util.addStatistics("Travel_Bus_Pay")
        showChannelListDialog(context)
    }

    private fun initView() {
        setRideCodeSize()
    }

    // Marks the parent visible and then runs the whole request chain again from the login check.
    override fun onResume() {
        mPresenter?.onResume()
        isParentShowing = true
        requestQrCode()
    }

    // Entry point of the request chain, called on resume, after initData and from every refresh
    // tap. Each branch ends in a presenter call whose callback moves the chain forward.
    private fun requestQrCode() {
        // No network call here: the error layout shows a login or real-name button, and btn_error
        // routes the tap.
        if (!UserHelper.isLogin() || !UserHelper.isRealName()) {
            setErrorLayout()
            return
        }

        if (mPresenter == null) {
            return
        }
        // Called before every branch below, so it runs even when the chain stops at the channel
        // query.
        mPresenter?.initGetQrCodeStatus()
        if (null == mPayStyle) {
            // The result arrives in queryAccountExternalListResult, which picks a default channel
            // and then calls queryConsumeReady.
            mPresenter?.queryAccountExternalList(false)
            return
        }
        // false means readiness is checked first, and doCusumeReadySuccess then sets the flag and
        // fetches. true fetches at once with the current batch and a last argument of 0.
        when(mPwdReady) {
            false -> mPresenter?.queryConsumeReady(UserManager.getInstance(context).userInfo.userId)
            // also just runs the block; the flag's value is not used.
            true -> mPwdReady.also {
                mPresenter?.getQRCodeInfo(mOrderBatch, mPayStyle?.card_id ?: "", mPayStyle?.card_type ?: "", mPayStyle?.card_name ?: "", 0)
            }
        }
    }

    // Cancels pending requests and dismisses the loading dialog. It also recycles the logo bitmap,
    // which showQRCode decodes again on the next code.
    override fun onPause() {
        mPresenter?.onPause()
        isParentShowing = false
        mPresenter?.removeAllRequest()
        mLogoBitmap?.recycle()
        dismissLoadingDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: CommBizEvent) {
        if (event.key == "BUS_STOP_VISIBLE") {
            busStopVisible = true
        } else if (event.key == "unBindCard") {
            mPayStyle = null
            mPayListResult.clear()
        }
    }

    // isShowing and the presenter are updated before the skip check, so both stay current even
    // when the resume or pause is skipped. For example, tapping button 0 of an alert sets
    // busStopVisible, and the next hide then does not call onPause.
    override fun onVisibleChange(visible: Boolean) {
        isShowing = visible
        mPresenter?.onVisibleChange(visible)
        if (busStopVisible) {
            busStopVisible = false
            return
        }
        if (visible) onResume() else onPause()
    }

    // A long press asks the presenter to show the big code on the current activity. Taps on the
    // refresh icon, the refresh text or the code itself all rerun requestQrCode.
    private fun initListener() {
        ride_iv_code?.setOnLongClickListener {
            getCurrentActivity()?.let {
                mPresenter?.showBigQrCode(it, ride_iv_code)
            }
            true
        }
        iv_ride_refresh?.setOnClickListener {
            requestQrCode()
        }
        ride_tv_refresh?.setOnClickListener {
            requestQrCode()
        }
        ride_iv_code?.setOnClickListener {
            requestQrCode()
        }
        // Checks the same three states as setErrorLayout, so the action matches the button's
        // label: login, then real name, then retry.
        btn_error?.setOnClickListener {
            if (false == UserManager.getInstance(context).isLogin) {
                mPresenter?.clickLogin()
            } else if (false == UserManager.getInstance(context).userInfo.isRealNameAuth) {
                mPresenter?.clickRealName()
            } else {
                requestQrCode()
            }
        }
    }

    override fun setQrCodeDescText(desc: String?) {
        layout_ride_code_tips?.setRefreshTips(desc)
    }

    // visibility is one of the View visibility constants. The uri is also kept in mCodeLogo.
    override fun showLogo(visibility: Int, uri: Uri?) {
        sdv_logo?.visibility = visibility
        sdv_logo?.setImageURI(uri)
        mCodeLogo = uri
    }

    override fun displayQrCodeImage(resId: Int) {
        ride_iv_code?.setImageResource(resId)
    }

    override fun displayQrCodeImage(bmp: Bitmap?) {
        ride_iv_code?.setImageBitmap(bmp)
    }

    override fun startRefreshRotateAnim() {
        layout_ride_code_tips?.startRefreshAnim()
    }

    override fun stopRefreshRotateAnim() {
        layout_ride_code_tips?.clearAnim()
    }

    override fun dismissDialog() {
        if (mGuideDialog?.isShowing == true) {
            mGuideDialog?.dismiss()
        }
        if (mBwtAlertDialog?.isShowing == true) {
            mBwtAlertDialog?.dismiss()
        }
        if (mBindCardDialog?.isShowing == true) {
            mBindCardDialog?.dismiss()
        }
        if (mBoardDialog?.isShowing == true) {
            mBoardDialog?.dismiss()
        }
    }

    // Code and error areas are always opposite. Hiding the code also refreshes the error area for
    // the current user state.
    override fun showQrCodeLayout(show: Boolean) {
        cl_code_layout?.visibility = if (show) View.VISIBLE else View.GONE
        ll_code_error?.visibility = if (show) View.GONE else View.VISIBLE
        if (false == show) {
            setErrorLayout()
        }
    }

    // Picks one of three error states by login and real-name status. The first two hide the
    // description text, and only the generic failure shows it with a retry label.
    private fun setErrorLayout() {
        if (false == UserManager.getInstance(context).isLogin) { // 未登录
            ride_iv_code_error?.setImageResource(R.mipmap.ride_code_unlogin)
            ride_tv_error?.visibility = View.GONE
            btn_error?.setText(R.string.ride_dialog_login)

        } else if (false == UserManager.getInstance(context).userInfo.isRealNameAuth) { // 未实名
            ride_iv_code_error?.setImageResource(R.mipmap.ride_code_unlogin)
            ride_tv_error?.visibility = View.GONE
            btn_error?.setText(R.string.ride_dialog_realname)

        } else {
            // Error Code
            ride_iv_code_error?.setImageResource(R.mipmap.ride_code_fail)
            ride_tv_error?.setText(R.string.ride_code_error_desc)
            ride_tv_error?.visibility = View.VISIBLE
            btn_error?.setText(R.string.ride_code_try_again)
        }
    }

    // Forces the code area visible, then shows the spinner and loading text. The image is replaced
    // by resId only when refreshBackground is true.
    override fun loadingQrCode(refreshBackground: Boolean, resId: Int) {
        showQrCodeLayout(true)
        if (refreshBackground)
            ride_iv_code?.setImageResource(resId)
        startRefreshRotateAnim()
        setQrCodeDescText(context.getString(R.string.ride_loading_qrcode))
    }

    override fun loadQrCodeSuccess(bmp: Bitmap?) {
        mBitmap = bmp
        // Keeps an enlarged popup in step with the new code when it is open.
        if (mCodePopWindow != null && mCodePopWindow!!.isShowing) {
            mCodePopWindow!!.setCodeBitmap(mBitmap)
        }
        ride_iv_code?.setImageBitmap(bmp)
        stopRefreshRotateAnim()
        var strDesc = getContext().getString(R.string.ride_bus_code_desc)
        // Fills a format placeholder with the presenter's UPLOAD_PARAMS_SECOND, or 30 when there
        // is no presenter. For example, a text with "%d" becomes that text with 30 in its place.
        if (strDesc.contains("%")) {
            val second = mPresenter?.UPLOAD_PARAMS_SECOND ?: 30
            strDesc = String.format(strDesc, second)
        }
        setQrCodeDescText(strDesc)
        listener?.invoke()
    }

    // Always clears the bitmap and switches to the error layout. The message handling below runs
    // only while the parent is showing.
    override fun loadQrCodeFail(resId: Int, msg: String?) {
        mBitmap = null
        if (resId != 0) {
            ride_iv_code?.setImageResource(resId)
        }
        showQrCodeLayout(false)
        if (!isParentShowing) {
            return
        }
        if (!TextUtils.isEmpty(msg)) {
            if (mReportDialog?.isShowing != true) {
                // Compares the message text with the retry string. That exact text gets one alert,
                // and only when visible with no alert pending; any other text becomes a toast.
                // Nothing is shown while the report dialog is open.
                if (resources.getString(R.string.ride_request_fail_and_retry) == msg) {
                    if (TextUtils.isEmpty(mDialogMsg) && isShowing) {
                        mDialogMsg = msg
                        showAlertDialog(resources.getString(R.string.ride_sorry), resources.getString(R.string.ride_request_fail_and_retry), arrayOf(resources.getString(R.string.ride_dialog_konw))) { context, which -> mDialogMsg = null }
                        // Must come after showAlertDialog, which sets mBwtAlertDialog and gives it
                        // an empty dismiss listener. This listener replaces it and clears
                        // mDialogMsg, so a later failure can alert again.
                        mBwtAlertDialog?.setOnDismissListener { mDialogMsg = null }
                    }
                } else {
                    toastMessage(msg)
                }
            }
        }
        stopRefreshRotateAnim()
    }

    // Shown only while both the parent and this view are visible. The dialog is built on the first
    // call and reused. Button 0 cancels; any other button logs the user id and error code, uploads
    // the log files and shows a loading dialog.
    override fun showReportDialog(errorCode: String?) {
        if (isParentShowing && isShowing) {
            if (mReportDialog == null) {
                mReportDialog = BwtAlertDialog.Builder(context)
                        .setTitle(resources.getString(R.string.ride_sorry))
                        .setMessage(resources.getString(R.string.ride_request_fail_and_retryfail))
                        .setButtons(arrayOf<CharSequence>(resources.getString(R.string.bwt_cancel), resources.getString(R.string.ride_one_key_report))) { dialog, which ->
                            if (which != 0) {
                                val eventLable = javaClass.simpleName
                                val eventMessage = String.format("请求脱机码失败[一键报错]：userId=%1\$s,errorCode=%2\$s",
                                        UserManager.getInstance(context).userInfo.userId, errorCode)
                                Logger.e("", eventLable, "showReportDialog", eventMessage)
                                CommBizManager.getInstance().uploadLogFiles(context)
                                showLoadingDialog("一键报错", "日志上传中。。。")
                                // The loading dialog closes and the success toast appears after a
                                // fixed 2000 ms, not on an upload callback.
                                Handler().postDelayed({
                                    dismissLoadingDialog()
                                    ToastUtil.showToast(context, "日志上传成功")
                                }, 2000)
                            }
                        }.create()
            }
            // Avoids calling show on a dialog that is already showing.
            if (mReportDialog == null || !mReportDialog!!.isShowing) {
                if (mReportDialog != null)
                    mReportDialog!!.show()
            }
        }
    }

    // The result is delivered to the current activity's permission callback with request code 7.
    // Nothing happens when there is no current activity.
    override fun showPermissionAlert() {
        getCurrentActivity()?.let {
            ActivityCompat.requestPermissions(it,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 7)
        }
    }

    // Shown only while this view is visible. The dialog is built once and its status is refreshed
    // on every call. The positive button goes to login, real name or opening the ride code,
    // checked in that order.
    override fun showGuideDialog() {
        if (!isShowing) return
        if (mGuideDialog == null) {
            mGuideDialog = GuideDialog(context) { dialog, which ->
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    when {
                        false == UserManager.getInstance(context).isLogin -> // 未登录
                            mPresenter?.clickLogin()
                        false == UserManager.getInstance(context).userInfo.isRealNameAuth -> // 未实名
                            mPresenter?.clickRealName()
                        else -> // 开通码
                            mPresenter?.clickOpenRideCode()
                    }
                }
            }
        }
        mGuideDialog?.setStatus()
        if (mGuideDialog?.isShowing == false && isParentShowing) {
            // Shown only when the parent is visible and the dialog is not already open.
            mGuideDialog?.show()
        }
    }

    // dismissDialog covers the guide, alert, bind-card and password dialogs. The two dialog
    // references are then dropped so they are rebuilt after a destroy.
    override fun onDestroy() {
        dismissDialog()
        mPresenter?.detachView()
        mBindCardDialog = null
        mBoardDialog = null
        EventBus.getDefault().unregister(this)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?) {
        showLoadingDialog(title, msg, false)
    }

    // Any previous loading dialog is always dismissed first, so at most one exists. When hidden,
    // no new one is created.
    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?, cancelable: Boolean) {
        dismissLoadingDialog()
        if (!isShowing) return
        mLoadingDialog = BwtLoadingDialog(context).setLoadingMessage(msg)
        mLoadingDialog?.setCancelable(cancelable)
        mLoadingDialog?.show()
    }

    // The reference is cleared only when the dialog was showing. A hidden dialog stays referenced
    // until the next showLoadingDialog replaces it.
    override fun dismissLoadingDialog() {
        mLoadingDialog?.run {
            if (isShowing) {
                dismiss()
                mLoadingDialog = null
            }
        }
    }

    // The message is dropped while hidden but is also logged under TAG_ERROR.
    override fun toastMessage(msg: String?) {
        if (!isShowing) return
        ToastUtil.showMessage(context, msg)
        Logger.e("TAG_ERROR", msg)
    }

    // Suppressed while hidden. An open alert is dismissed and replaced. Button 0 runs the callback
    // and then posts BUS_STOP_VISIBLE, so the next visibility change skips its resume or pause.
    override fun showAlertDialog(title: CharSequence?, msg: CharSequence?, buttons: Array<out CharSequence>?, callback: BaseView.OnAlertDialogCallback?) {
        if (!isShowing) return

        if (mBwtAlertDialog != null && mBwtAlertDialog!!.isShowing) {
            mBwtAlertDialog!!.dismiss()
            mBwtAlertDialog = null
        }
        mBwtAlertDialog = BwtAlertDialog.Builder(context).setTitle(title).setMessage(msg).setButtons(buttons) { dialog, which ->
            if (null != callback) {
                callback.onClick(context, which)
            }
            if (which == 0) {
                EventBus.getDefault().post(CommBizEvent("BUS_STOP_VISIBLE", ""))
            }
        }
                .create()

        // Empty listener. Callers that need dismiss handling, such as loadQrCodeFail, set their
        // own after this method returns.
        mBwtAlertDialog?.setOnDismissListener {
        }

        mBwtAlertDialog?.show()
    }

    // Same builder, but the dialog is neither shown nor stored and posts no event. The caller owns
    // it.
    override fun createAlertDialog(title: CharSequence?, msg: CharSequence?, buttons: Array<out CharSequence>?, callback: BaseView.OnAlertDialogCallback?): Dialog {
        return BwtAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setButtons(buttons) { dialog, which ->
                    if (null != callback)
                        callback.onClick(context, which)
                }.create()
    }

    override fun hideSoftKeyboard() {
        getCurrentActivity()?.let {
            KeyBoardUtil.hideKeyboard(it)
        }
    }

    override fun showSoftKeyboard() {
        getCurrentActivity()?.let {
            KeyBoardUtil.openKeyboard(it)
        }
    }

    // Sizes the square code image in three ways: screens of 480 px or less, the display mode that
    // is not normal, and the normal mode. Every branch copies the current params and anchors the
    // image to ride_tv_refresh and cl_code_layout.
    private fun setRideCodeSize() {
        val qr_size = convertMmToPx(context, RideCodeManager.getQrCodeSize())
        Logger.d("ridecode", javaClass.name, "initViews", "-->qr size:$qr_size")
        val screenWidth = ScreenUtil.getScreenWidth(context)
        val ivCodeSize = DensityUtil.dp2px(context, 210f)
        // For example, at 480 px wide with 1.5 density: sSize is 360, dSize is 480 - 66 = 414 and
        // ivCodeSize is 315. A qr_size of 300 gives min(min(360, 300), min(414, 315)) = 300.
        if (screenWidth <= 480) {
            // The cast requires the image's current params to be ConstraintLayout params.
            val lp = ConstraintLayout.LayoutParams(ride_iv_code?.layoutParams as ConstraintLayout.LayoutParams)
            val sSize = DensityUtil.dp2px(context, 240f)
            val dSize = screenWidth - DensityUtil.dp2px(context, 44f)
            val max = min(sSize, qr_size)
            val size = min(dSize, ivCodeSize)
            lp.width = min(max, size)
            lp.height = min(max, size)
            lp.bottomToTop = R.id.ride_tv_refresh
            lp.leftToLeft = R.id.cl_code_layout
            lp.rightToRight = R.id.cl_code_layout
            lp.topToTop = R.id.cl_code_layout
            ride_iv_code?.layoutParams = lp
        } else if (!RideCodeManager.isDisplayModeNormal()) {
            val lp = ConstraintLayout.LayoutParams(ride_iv_code?.layoutParams as ConstraintLayout.LayoutParams)
            val dSize = screenWidth - DensityUtil.dp2px(context, 44f)
            val sSize = min(dSize, ivCodeSize)
            val min = min(sSize, qr_size)
            var cSize: Int = 0
            val ca: Float = min / screenWidth.toFloat()
            if (ca > 0.6326389f) {
                cSize = (screenWidth * 0.6326389f).toInt()
            } else if (ca < (135f / 305f)) {
                cSize = (screenWidth * (135f / 305f)).toInt()
            }
            if (!RideCodeManager.isFlagSecure())
                ToastUtil.showLongMessage(context, "qw size:$qr_size-$min-$cSize")
            // cSize is still 0 when the ratio was already inside the bounds, so the unclamped size
            // is used.
            lp.width = if (cSize == 0) min else cSize
            lp.height = if (cSize == 0) min else cSize
            lp.bottomToTop = R.id.ride_tv_refresh
            lp.leftToLeft = R.id.cl_code_layout
            lp.rightToRight = R.id.cl_code_layout
            lp.topToTop = R.id.cl_code_layout
            ride_iv_code?.layoutParams = lp
        } else {
            val lp = ConstraintLayout.LayoutParams(ride_iv_code?.layoutParams as ConstraintLayout.LayoutParams)
            val size = screenWidth - DensityUtil.dp2px(context, 44f)
            lp.width = min(size, ivCodeSize)
            lp.height = min(size, ivCodeSize)
            lp.bottomToTop = R.id.ride_tv_refresh
            lp.leftToLeft = R.id.cl_code_layout
            lp.rightToRight = R.id.cl_code_layout
            lp.topToTop = R.id.cl_code_layout
            ride_iv_code?.layoutParams = lp
        }
    }

    // Divides mm by 10 to get cm, multiplies by 0.3937008 to get inches and by xdpi to get pixels,
    // then rounds by adding 0.5 and flooring. For example, 30 mm at 400 xdpi gives 1.181 in, 472.4
    // px and then 472. With a null context the result is 0.
    private fun convertMmToPx(context: Context?, mm: Int): Int {
        var dm: DisplayMetrics? = null
        context?.resources?.let { dm = it.displayMetrics }
        return Math.floor((mm / 10.0 * 0.3937008 * if (null == dm) 0f else dm!!.xdpi) + 0.5).toInt()
    }

    /**
     * 公交码
     */

    private fun initBusCode() {
        // Registration comes first so push and logout events reach this view before the first
        // request starts.
        EventBus.getDefault().register(this)
        requestPhoneStatePermission()
        requestQrCode()
    }

    // May be null, and every caller then skips its action.
    private fun getCurrentActivity() : Activity? {
        return BaseApplication.getINSTANCE().helper.currentActivity
    }

    /**
     * 获取被动扫码成功，展示二维码
     */
    override fun showQRCode(response: ConsumptionQrCodeResponse) {
        // Draws the code as a 300 dp square with the logo, saves it to a file, then decodes it
        // back for display. The display updates only when writing succeeds, but the batch is
        // stored and polling starts either way.
        mQrCodeStr = response.qr_no
        // 生成的二维码
        if (mLogoBitmap == null || mLogoBitmap!!.isRecycled) {
            mLogoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        }
        // Fixed file name, so each new code overwrites the previous image.
        val url = CommonUtil.getFileRoot(context) + File.separator + "passivity_qr_code.jpg"

        val qrcode = mQrCodeStr

        val result = QRCodeUtil.createQRImage(
                qrcode,
                DensityUtil.dp2px(context, 300f),
                DensityUtil.dp2px(context, 300f),
                mLogoBitmap, url)
        if (result) {
            val bitmap = BitmapFactory.decodeFile(url)
            loadQrCodeSuccess(bitmap)
        }
        // 被动付查询状态
        mOrderBatch = response.order_batch
        if (!TextUtils.isEmpty(mOrderBatch)) {
            // Polls the pay status of this batch. The results come back through getPayResult.
            mPresenter?.getQRCodePayStatus(mOrderBatch, 3, UPLOAD_PAY_RESULT_SECOND)
        }
    }

    /**
     * 展示支付成功或失败页面
     */
    override fun getPayResult(resultResponse: ConsumptionResultResponse?) {
        // 到结果页面
        mOrderBatch = ""
        // Clears the batch so the next fetch starts a new order, then opens the result page with
        // the response as a parcelable.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/passive_result").withParcelable("passivity_scan_key", resultResponse).navigation(context)
    }

    /**
     * 是否智能加ticket验证回调
     */
    override fun verifyAdditionResult(verifyResult: Boolean, errMsg: String?) {
        // A failed check shows the message and reopens the password board. Success resumes
        // pay-status polling for the current batch.
        if (!verifyResult) {
            toastMessage(errMsg)
            // 加ticket支付，校验不通过，再弹出支付密码
            showPasswordBoardDialog()
            return
        }
        // 被动付查询状态
        if (!TextUtils.isEmpty(mOrderBatch)) {
            mPresenter?.getQRCodePayStatus(mOrderBatch, 3, UPLOAD_PAY_RESULT_SECOND)
        }
    }

    /**
     * 验证码--激活重置按钮功能
     */
    override fun enableSendCodeBtn() {
        // Also empties the code input, so the user types a fresh code after the countdown.
        mBindCardDialog?.run {
            clearInputContent()
            setResetBtnClickable(true)
        }
    }

    /**
     * 验证码--禁用重置按钮功能
     */
    override fun disableSendCodeBtn() {
        mBindCardDialog?.run {
            setResetBtnClickable(false)
        }
    }

    /**
     * 验证码--显示倒计时
     */
    override fun showSendCodeBtnTickText(tickText: String?) {
        mBindCardDialog?.run {
            setResetStr(tickText)
        }
    }

    /**
     * 发送验证码成功，验证密码
     */
    override fun onSendVerifyCodeSucc(checkType: Boolean) {
        // Opens or reuses the SMS code dialog, then starts the presenter's resend countdown, which
        // drives the three methods above.
        showMsgVerifyCodeDialog(checkType)
        mPresenter?.startCountDown()
    }

    /**
     * 查询支付通道
     */
    override fun queryAccountExternalListResult(payListResult: MutableList<QueryPayStyleResponse>?) {
        // A null list ends the chain here, and the code stays as it was.
        if (null == payListResult) {
            return
        }

        this.mPayListResult = payListResult
        // 记录默认支付方式的index
        var defaultIndex = 0
        // Picks the first entry that is marked default and is either not third-party or already
        // opened. With no such entry the first entry is used. For example, with [A not default, B
        // default but unopened third-party, C default card], C at index 2 wins.
        for (i in payListResult.indices) {
            if (payListResult!![i].isCard_default && (!payListResult[i].third_account || payListResult[i].is_opened)) {
                defaultIndex = i
                break
            }
        }

        // 赋值默认支付方式
        mPayStyle = payListResult[defaultIndex]
        // Continues the chain. The readiness callbacks below decide whether the code is fetched.
        mPresenter?.queryConsumeReady(UserManager.getInstance(context).userInfo.userId)

    }

    /**
     * 未查询到支付方式
     */
    override fun queryPayStyleEmpty() {
        // Button 1 opens the add-card page. Button 0 calls closeCurrPage, and showAlertDialog also
        // posts BUS_STOP_VISIBLE for it.
        val title = this.resources.getString(R.string.qrpay_hint)
        val content = this.resources.getString(R.string.qrpay_nocard)
        showAlertDialog(title, content, this.resources.getStringArray(R.array.qrpay_bind_card_dialog_button)) { context,which ->
            if (which == 0) {
                // 取消按钮
                closeCurrPage()
            } else if (1 == which) {
                //添加银行卡
                Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(context)
            }
        }
    }

    /**
     * 乘车条件满足，去扫码或支付密码验证
     */
    override fun doCusumeReadySuccess() {
        // Setting the flag lets later requestQrCode calls skip the readiness query. The current
        // batch and a last argument of 0 are passed.
        mPwdReady = true
        mPresenter?.getQRCodeInfo(mOrderBatch, mPayStyle?.card_id ?: "", mPayStyle?.card_type ?: "", mPayStyle?.card_name ?: "", 0)
    }
    /**
     * 未实名制
     */
    override fun doCusumeReadyNoVerify(errorMsg: String?) {
        // Only button 1 navigates. Button 0 just closes the alert, which also posts
        // BUS_STOP_VISIBLE.
        showAlertDialog(resources.getString(R.string.router_realname_verify_dialog_title), resources.getString(R.string.router_realname_verify_dialog_content), resources.getStringArray(R.array.router_dialog_realname)) { context,which ->
            if (1 == which) {
                Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(context)
            }
        }
    }
    /**
     * 未绑卡
     */
    override fun doCusumeReadyNoBindBankcard(errorMsg: String?) {
        // Unlike the other readiness alerts, this one shows the server's errorMsg as its body.
        showAlertDialog(resources.getString(R.string.qrpay_hint), errorMsg, resources.getStringArray(R.array.qrpay_bind_card_dialog_button)) { context,which ->
            if (1 == which) {
                //添加银行卡
                Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation(context)
            }
        }
    }
    /**
     * 未开通信用免密
     */
    override fun doCusumeReadyNoService(errorMsg: String?) {
        // Only button 1 opens the credit setup page. errorMsg is not shown; a fixed string is used
        // instead.
        showAlertDialog(resources.getString(R.string.qrpay_hint), resources.getString(R.string.qrpay_open_service), resources.getStringArray(R.array.qrpay_open_credit_dialog_button)) { context,which ->
            if (1 == which) {
                //免密支付开通界面
                Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/open").navigation(context)
            }
        }
    }

    /**
     * 刷新二维码
     */
    override fun refreshQrCodeInfo(second: Int) {
        // Runs only when both the presenter and a channel exist. It clears the batch and passes
        // the caller's second instead of 0.
        mPresenter?.run {
            mPayStyle?.run {
                mOrderBatch = ""
                getQRCodeInfo("", card_id ?: "", card_type ?: "", card_name ?: "", second)
            }
        }
    }

    // Kept only so verifyAddition can send them with the password.
    override fun setParamDatas(voucherNum: String, upReserved: String, qrNo: String) {
        mVoucherNum = voucherNum
        mUpReserved = upReserved
        mQrCodeStr = qrNo
    }

    /**
     * 监听推送，是否触发智能加ticket验证
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAddition(event: PushEvent?) {
        //调用智能加ticket判断逻辑
        event?.run {
            // Forwards every push with the current batch. The presenter decides whether extra
            // verification is needed.
            mPresenter?.analysisEvent(mOrderBatch,this)
        }
    }

    /**
     *退出登录，重置数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogoutEvent(event: LogoutEvent?) {
        //重置数据
        mPayStyle = null
        // The next requestQrCode queries the channel list again. mPwdReady is left as it is.
        mPayListResult.clear()
    }

    /**
     * 校验支付密码，后台验证是否进行智能加ticket验证
     */
    private fun verifyAddition(pw: String, randomKey: String) {
        // Without a channel, only an error toast is shown and nothing is sent.
        if (null == mPayStyle) {
            toastMessage(resources.getString(R.string.qrpay_app_error))
            return
        }
        mPresenter?.run {
            //"2":被动付
            verifyPassivityAddition(mQrCodeStr, pw, "2", mVoucherNum, mUpReserved, mPayStyle?.card_id ?: "", mPayStyle?.card_type ?: "", mOrderBatch, randomKey)
        }
    }

    /**
     * 进入支付渠道列表
     */
    private fun showChannelListDialog(context: Context) {
        // A new dialog is built on every call. It is shown before its window content is replaced
        // and is sized to the screen width minus 50 dp.
        mChannelListDialog = AlertDialog.Builder(context).create()
        mChannelListDialog?.setCanceledOnTouchOutside(true)
        mChannelListDialog?.show()
        val window = mChannelListDialog?.window
        window?.setContentView(R.layout.qrpay_dialog_modify_pay_setting)
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qrpay_yuan_jiao_white))
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        val wm = resources.displayMetrics
        val paddingX = 50
        layoutParams?.width = wm.widthPixels - DensityUtil.dp2px(context, paddingX.toFloat())
        window?.attributes = layoutParams
        // With five or fewer channels the scroll view wraps its content. Longer lists keep the
        // layout's own params.
        if (mPayListResult.size <= 5) {
            (window?.findViewById(R.id.sc_parent) as ScrollView).layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        val llPaychannel = window?.findViewById(R.id.ll_paychannel) as LinearLayout
        // 动态添加支付渠道
        for (pu in mPayListResult) {
            val item = LayoutInflater.from(context).inflate(R.layout.qrpay_item_dialog_paychannel, null)
            val tvTitle = item.findViewById<View>(R.id.tv_paychannel_title) as TextView
            val ivRight = item.findViewById<View>(R.id.iv_paychannel_choose) as ImageView
            val ivLogo = item.findViewById<ImageView>(R.id.iv_paychannel_logo)
            val tvToOpen = item.findViewById<TextView>(R.id.tv_paychannel_toopen)
            val tvDesc = item.findViewById<TextView>(R.id.tv_paychannel_desc)
            tvTitle.text = pu.card_name
            Glide.with(context).load(pu.logo).into(ivLogo)
            // The description line appears only for entries that are not enabled.
            tvDesc.visibility = if (pu.enable) View.INVISIBLE else View.VISIBLE
            // 第三方，且未开通
            if (pu.third_account && !pu.is_opened) {
                tvToOpen.text = resources.getString(R.string.qrpay_third_gotoopen)
                ivRight.setImageResource(R.mipmap.qrpay_dropmenu_arrow_right)
                ivRight.visibility = View.VISIBLE
            }
            item.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            item.setOnClickListener {
                // An unopened third-party channel opens its own page and leaves the picker open.
                if (pu.third_account && !pu.is_opened) {
                    // 第三方，且未开通
                    Router.getInstance().buildWithName("BWTMoneyMainPage").navigation()
                    return@setOnClickListener
                } else if (mPayStyle === pu) {// 和当前一致 return
                    mChannelListDialog?.dismiss()
                    return@setOnClickListener
                }
                mPayStyle = pu
                // Stores the new card id as the default, then fetches a new code for the current
                // batch with a last argument of 0.
                SharePreference.getInstance().setDefaultPayStyleCardId(mPayStyle?.card_id)
                mPresenter?.run {
                    getQRCodeInfo(mOrderBatch, mPayStyle?.card_id ?: "", mPayStyle?.card_type ?: "", mPayStyle?.card_name ?: "", 0)
                }
                mChannelListDialog?.dismiss()
            }
            llPaychannel.addView(item)
            // A 2 px divider follows every channel, including the last one.
            val line = View(context)
            line.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    2
            )
            line.setBackgroundColor(resources.getColor(R.color.bwt_background_color))
            llPaychannel.addView(line)
        }
        // 添加支付渠道
        val item = LayoutInflater.from(context).inflate(R.layout.qrpay_item_dialog_paychannel, null)

        val tvTitle = item.findViewById<View>(R.id.tv_paychannel_title) as TextView
        val ivRight = item.findViewById<View>(R.id.iv_paychannel_choose) as ImageView

        tvTitle.text = resources.getString(R.string.qrpay_use_new_bankcark)
        ivRight.setImageResource(R.mipmap.qrpay_ic_add_bank)
        ivRight.visibility = View.VISIBLE
        item.setOnClickListener { Router.getInstance().buildWithUrl(RouteConsts.URL_ADD_BANK_CARD).navigation() }
        llPaychannel.addView(item)
        // The window exists once the dialog has been shown, which happened above.
        window!!.findViewById<View>(R.id.ll_cancel).setOnClickListener { mChannelListDialog?.dismiss() }
    }
    // 相应的权限请求
    private fun requestPhoneStatePermission() {
        MPermission.with(context).setPermission(Manifest.permission.READ_PHONE_STATE).requestPermission(context)
    }
    /**
     * 验证码输入框
     */
    private fun showMsgVerifyCodeDialog(checkType: Boolean) {
        // The dialog is built on the first call. Later calls only update the phone hint and show
        // it again. Empty input is ignored.
        val phoneNum = UserManager.getInstance(context).userInfo.mobile
        if (mBindCardDialog == null) {
            mBindCardDialog = AuthCodeDialog.Builder(context).setContentHint(resources.getString(R.string.qrpay_verify_dialog_phone) + phoneNum).setInputListeren(object : AuthCodeDialog.OnInputPwListener {
                override fun returnPassword(password: String) {
                    if (!StringUtil.isEmpty(password)) {
                        if (checkType) {
                            mPresenter?.verifyMsgPass(password)
                        } else {
                            mPresenter?.verifyMsgPassByBas(password)
                        }
                    }
                }

                override fun clickReset() {}

                override fun dialogDismiss() {}

                // Opens the soft keyboard each time the dialog appears.
                override fun dialogShow() {
                    showSoftKeyboard()
                }
            }).create()
            mBindCardDialog?.show()
        } else {
            mBindCardDialog?.run {
                setContentStr(resources.getString(R.string.qrpay_verify_dialog_phone) + phoneNum)
                show()
            }
        }
    }
    /**
     * 支付密码键盘
     */
    override fun showPasswordBoardDialog() {
        // Built on demand and forgotten on dismiss. So the else branch only runs while the dialog
        // still exists, where it clears the input and shows it if hidden.
        if (null == mBoardDialog) {
            mBoardDialog = WtPayPasswordBoardDialog.Builder(this.context).setResetStr(resources.getString(R.string.qrpay_dialog_reset)).setInputListeren(object : WtPayPasswordBoardDialog.OnInputPwListener {
                override fun returnPassword(password: String, randomKey: String) {
                    if (!StringUtil.isEmpty(password)) {
                        verifyAddition(password, randomKey)
                    }
                }

                // Starts the reset flow: sending the SMS code leads to onSendVerifyCodeSucc and
                // the code dialog.
                override fun clickResetPassword() {
                    // 重置密码
                    mPresenter?.sendMsgVerifyCode()
                }

                override fun dialogDismiss() {
                    // 弹框消失，重新初始化被动扫码
                    mBoardDialog = null
                    if (mPresenter != null && mPayStyle != null) {
                        mOrderBatch = ""
                        mPresenter?.getQRCodeInfo(mOrderBatch, mPayStyle?.card_id ?: "", mPayStyle?.card_type ?: "", mPayStyle?.card_name ?: "", 0)
                    }
                }

                override fun inputError() {
                }
            }).create()
            mBoardDialog?.show()
        } else {
            mBoardDialog?.run {
                clearInputContent()
                if (!isShowing) {
                    show()
                }
            }
        }
    }

    /**
     * 设置支付密码弹框
     */
    override fun showDialogToSetPayPassword(title: String?, errorMsg: String?) {
        // Button 0 calls closeCurrPage and button 1 opens the set-password page. Like every alert
        // here, button 0 also posts BUS_STOP_VISIBLE.
        showAlertDialog(title, errorMsg, this.resources.getStringArray(R.array.qrpay_set_password_dialog_button)) { context, which ->
            if (which == 0) {
                closeCurrPage()
            } else if (1 == which) {
                //设置支付密码
                Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/restpwd").navigation(context)
            }
        }
    }

    /**
     * 完善免密信息弹框
     */
    override fun showDialogToOpenFree(title: String?, errorMsg: String?) {
        // Uses the same button labels as the set-password alert, but button 1 opens the payment
        // management page.
        showAlertDialog(title, errorMsg, this.resources.getStringArray(R.array.qrpay_set_password_dialog_button)) { context, which ->
            if (which == 0) {
                closeCurrPage()
            } else if (1 == which) {
                //信用支付免密设置
                Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/paymanager").navigation(context)
            }
        }
    }

    /**
     * 清空验证码输入框内容；校验短信密码--不成功的回调
     */
    override fun clearMsgDialogInputContent() {
        // Empties the input only while the dialog is on screen.
        mBindCardDialog?.run {
            if (isShowing) {
                clearInputContent()
            }
        }
    }

    // These contract callbacks have empty bodies in this view, so calls such as closeCurrPage from
    // the alerts above change nothing on screen.
    override fun closeCurrPage() {
    }

    override fun setStatusBarColor(i: Int) {
    }

    override fun showBottomMenu(moduleGroupV3: ModuleGroupV3?) {
    }

    override fun showNetWarning(show: Boolean) {
    }
}
