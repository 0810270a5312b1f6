/*
 * Shows a bus ride payment QR code and is the view half of an MVP pair whose logic lives in
 * RideBusLayoutPresenter. initData must run first: it creates and attaches the presenter and
 * registers this view on the EventBus. After that, onResume, visibility changes and taps call
 * requestQrCode, which hands a cached request to the presenter. The presenter answers through the
 * view callbacks (loadingQrCode, showQRCode, loadQrCodeSuccess or loadQrCodeFail, and the dialog
 * methods), which swap between the code panel and the error panel. The same view also hosts the
 * payment channel picker and the SMS verification dialog, and onDestroy closes every dialog and
 * unregisters.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.RideCodeManager
import com.torderix.biz.ridecodesdk.business.changzhou.QrCodePopWindow
import com.torderix.biz.ridecodesdk.business.changzhou.dialog.GuideDialog
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideBusLayoutContract
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusAdditionInfoRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusApplyPayQrcodeResponse
import com.torderix.biz.ridecodesdk.business.nanchang.entity.BusPushEntity
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PayExtendParams
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListRequest
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentListResponse
import com.torderix.biz.ridecodesdk.business.nanchang.entity.PaymentSortRequest
import com.torderix.biz.ridecodesdk.business.nanchang.presenter.RideBusLayoutPresenter
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.dialog.AuthCodeDialog
import com.torderix.metro.logger.Logger
import com.torderix.metro.qrcode.utils.QRCodeUtil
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
// ride_ride_qrcode_layout is shared with the ride-code part and holds its tip layout
import com.torderix.metro.ridecode.ui.widget.RideCodeTipLayout

/**
 * The inflated layout supplies every id looked up with findViewById, so any call that uses those
 * ids depends on init having inflated the layout first.
 */
class RideBusLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), RideBusLayoutContract.View, IItemView {
    private var mDialogMsg: String? = null
    /**
     * isParentShowing is set by onAttachedToWindow and onResume and cleared by onPause.
     * loadQrCodeFail, showReportDialog and showGuideDialog check it before showing dialogs.
     */
    private var isParentShowing = false  //该页面是否在页面容器中显示(用户页面切换)
    /**
     * isShowing is written only by onVisibleChange and starts false. Until that method is called
     * with true, every dialog, toast and loading dialog that checks it is skipped.
     */
    private var isShowing = false //该页面对用户是可见的，是在界面中正在显示的
    /**
     * Called after each successful QR load, once the image and the refresh description have been
     * updated.
     */
    var listener: (() -> Unit)? = null

    private var mLoadingDialog: Dialog? = null
    private var mCodeLogo: Uri? = null   //二维码logo图片
    private var mLogoBitmap: Bitmap? = null   //二维码中心的logo图片
    /**
     * Holds the raw QR content from the last showQRCode call, or an empty string when the response
     * or its qr_no was null.
     */
    private var mQrCodeStr: String = ""//二维码内容
    private var mPresenter: RideBusLayoutPresenter? = null
    private var mBwtAlertDialog: BwtAlertDialog? = null//提示对话框
    private var mGuideDialog: GuideDialog? = null //开通指引dialog
    private var mReportDialog: BwtAlertDialog? = null

    /**
     * Sent as the service type in both the QR request and the verification-code request. initData
     * overwrites it.
     */
    private var mServiceId = "02"   //接口请求业务类型，默认02

    private var mBindCardDialog: AuthCodeDialog? = null

    private var mChannelListDialog: Dialog? = null //支付方式列表dialog

    private var mCodePopWindow: QrCodePopWindow? = null //大图展示二维码的弹窗

    /**
     * Set to the latest successful QR bitmap and reset to null on failure.
     */
    private var mBitmap: Bitmap? = null //当前二维码图片


    /**
     * Keyed only by requestKey, so it holds at most one entry: the QR request built on the first
     * requestQrCode call.
     */
    private val mCacheMap: HashMap<String?, Any?> = HashMap()

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_ride_qrcode_layout, this)
        initView()
        initListener()
    }

    /**
     * Must be called before any other method that goes through mPresenter, because until then
     * mPresenter is null and those calls do nothing.
     */
    override fun initData(serviceId: String) {
        mServiceId = serviceId ?: "02"
        mPresenter = RideBusLayoutPresenter(context, serviceId)
        mPresenter?.attachView(this)

        // Registers this view with the EventBus so that onEventAddition receives PushEvent;
        // onDestroy performs the matching unregister.
        initBusCode()
    }

    /**
     * 点击付款
     */
    override fun onClickPayment() {
        Util.addStatistics("Travel_Bus_Pay")
        queryPaymentList()
    }




    /**
     * 初始化二维码大小
     */
    private fun initView() {

        setRideCodeSize()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isParentShowing = true
    }


    /**
     * 页面恢复时请求二维码
     */
    override fun onResume() {
        // The presenter is resumed before the container flag is set and the code is requested, so
        // the request runs with the presenter already in its resumed state.
        mPresenter?.onResume()
        isParentShowing = true
        requestQrCode()

    }

    /**
     * Does nothing until initData has created the presenter.
     */
    override fun requestQrCode() {
        mPresenter?.let {
            mPresenter?.initGetQrCodeStatus()
            // Only a user whose status equals STATUS_AUTHID after initGetQrCodeStatus gets a
            // network request; for any other status the presenter is left to drive the UI.
            if (mPresenter?.mUserStatus != mPresenter?.STATUS_AUTHID) {
                return
            }
            // The request is built only once per view. Later calls reuse it unchanged, including
            // the userId and device token read at that first call.
            if (mCacheMap[requestKey] == null) {
                val userId = UserManager.getInstance(context).userInfo.userId
                val payExtendParams = PayExtendParams(
                    SharePreference.getInstance().getDeviceToken(),
                    "android"
                )

                val gson = Gson()
                // The device token and the "android" platform tag travel as a JSON string inside
                // the request, not as separate fields.
                val json = gson.toJson(payExtendParams)
                val busApplyPayQrcodeRequest = BusApplyPayQrcodeRequest(
                    userId,
                    json,
                    mServiceId
                )
                mCacheMap[requestKey] = busApplyPayQrcodeRequest
            }

            mPresenter?.applyPayQrCode(mCacheMap[requestKey] as BusApplyPayQrcodeRequest)
        }

    }


    /**
     * The order matters: the presenter is paused, pending requests are cancelled, and then the
     * logo bitmap is released, so no response can arrive afterwards and draw with it.
     */
    override fun onPause() {
        mPresenter?.onPause()
        isParentShowing = false
        mPresenter?.removeAllRequest()
        if (mLogoBitmap != null) {
            // showQRCode checks isRecycled and decodes the logo again, so a QR that arrives after
            // a resume still has its centre logo.
            mLogoBitmap!!.recycle()
        }
        dismissLoadingDialog()
    }

    /**
     * A hidden view cancels its pending requests, and a view that becomes visible requests a fresh
     * code at once.
     */
    override fun onVisibleChange(visible: Boolean) {
        isShowing = visible
        mPresenter?.onVisibleChange(visible)
        if (visible) {
            requestQrCode()
        } else {
            mPresenter?.removeAllRequest()
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ride_iv_code)?.apply {
            setOnLongClickListener {
                // A long press on the code asks the presenter to show it enlarged, but only when a
                // current Activity exists. The lambda returns true to consume the event.
                getCurrentActivity()?.let { mPresenter?.showBigQrCode(it, this@RideBusLayout.findViewById<ImageView>(R.id.ride_iv_code)) };
                true
            }
        }
        findViewById<ImageView>(R.id.iv_ride_refresh)
            ?.setOnClickListener { requestQrCode() }

        findViewById<TextView>(R.id.ride_tv_refresh)
            ?.setOnClickListener {
                requestQrCode()
            }
        // A short tap on the code image refreshes it, just like the refresh icon and the refresh
        // text.
        findViewById<ImageView>(R.id.ride_iv_code)?.setOnClickListener {
            requestQrCode()
        }

        findViewById<Button>(R.id.btn_error)
            ?.let {
                it.setOnClickListener {
                    // The error button works through the same three cases that setErrorLayout uses
                    // to pick its label: not logged in goes to login, no real-name check goes to
                    // verification, and anything else retries the QR request.
                    if (!UserManager.getInstance(context)
                            .isLogin()
                    ) {
                        mPresenter?.clickLogin()
                    } else if (!UserManager
                            .getInstance(context).userInfo
                            .isRealNameAuth
                    ) {
                        mPresenter?.clickRealName()
                    } else {
                        requestQrCode()
                    }
                }
            }
    }


    override fun setQrCodeDescText(desc: String?) {

        findViewById<RideCodeTipLayout>(R.id.layout_ride_code_tips)
            ?.setRefreshTips(
                desc
            )
    }

    /**
     * Stores the URI as well as displaying it, so the logo source is kept even after the view's
     * visibility changes.
     */
    override fun showLogo(visibility: Int, uri: Uri?) {
        findViewById<SimpleDraweeView>(R.id.sdv_logo)?.visibility = visibility
        findViewById<SimpleDraweeView>(R.id.sdv_logo)?.setImageURI(uri)
        mCodeLogo = uri
    }

    override fun displayQrCodeImage(resId: Int) {
        findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(resId)
    }

    override fun displayQrCodeImage(bmp: Bitmap?) {
        findViewById<ImageView>(R.id.ride_iv_code)?.setImageBitmap(bmp)
    }


    private fun initBusCode() {
        EventBus.getDefault().register(this)
    }

    /**
     * May return null; every caller skips its action in that case.
     */
    private fun getCurrentActivity(): Activity? {
        return BaseApplication.getINSTANCE().helper.currentActivity
    }

    /**
     * Renders the code into a 300 dp square image file with the app icon in the centre, reads that
     * file back, and passes it to loadQrCodeSuccess. If createQRImage returns false, nothing on
     * screen changes.
     */
    override fun showQRCode(qrno: BusApplyPayQrcodeResponse?) {
        mQrCodeStr = qrno?.qr_no ?: ""
        if (mLogoBitmap == null || mLogoBitmap!!.isRecycled) {
            mLogoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        }
        // The same file path is overwritten on every call, so only the latest code is kept on
        // disk.
        val path = CommonUtil.getFileRoot(context) + File.separator + "passivity_qr_code" + ".jpg"
        if (QRCodeUtil.createQRImage(
                mQrCodeStr,
                DensityUtil.dp2px(context, 300f),
                DensityUtil.dp2px(context, 300f),
                mLogoBitmap,
                path
            )
        ) {
            //展示到界面上
            loadQrCodeSuccess(BitmapFactory.decodeFile(path))

        }
    }

    /**
     * The single key used for mCacheMap.
     */
    private val requestKey: String = "requestQRKey"
    override fun startRefreshRotateAnim() {
        findViewById<RideCodeTipLayout>(R.id.layout_ride_code_tips)?.startRefreshAnim()
    }

    override fun stopRefreshRotateAnim() {
        findViewById<RideCodeTipLayout>(R.id.layout_ride_code_tips)?.clearAnim()
    }

    override fun dismissDialog() {
        if (mGuideDialog?.isShowing == true) {
            mGuideDialog?.dismiss()
        }
        if (mBwtAlertDialog?.isShowing == true) {
            mBwtAlertDialog?.dismiss()
            // mDialogMsg is cleared only when an alert was actually dismissed here, which allows
            // the next retry alert in loadQrCodeFail to appear.
            mDialogMsg = null
        }
        if (mBindCardDialog?.isShowing == true) {
            mBindCardDialog?.dismiss()
        }
    }

    /**
     * Only one of the code panel and the error panel is ever visible. The error panel is refreshed
     * from the current login state each time it is shown.
     */
    override fun showQrCodeLayout(show: Boolean) {
        findViewById<ConstraintLayout>(R.id.cl_code_layout)
            ?.visibility = if (show) VISIBLE else GONE
        findViewById<LinearLayout>(R.id.ll_code_error)
            ?.visibility = if (show) GONE else VISIBLE

        if (!show) {
            setErrorLayout()
        }
    }

    /**
     * Picks the icon, description and button text for three states, checked in this order: logged
     * out, logged in without real-name verification, and fully verified. Only the last state shows
     * the error description text.
     */
    private fun setErrorLayout() {
        if (!UserManager
                .getInstance(context)
                .isLogin
        ) {
            findViewById<ImageView>(R.id.ride_iv_code_error)
                ?.setImageResource(R.mipmap.ride_code_unlogin)
            findViewById<TextView>(R.id.ride_tv_error)
                ?.visibility = View.GONE
            findViewById<Button>(R.id.btn_error)
                ?.text =
                context?.resources?.getString(R.string.ride_dialog_login)
        } else if (!UserManager
                .getInstance(context)
                .userInfo
                .isRealNameAuth
        ) {
            findViewById<ImageView>(R.id.ride_iv_code_error)
                ?.setImageResource(R.mipmap.ride_code_unlogin)
            findViewById<TextView>(R.id.ride_tv_error)
                ?.visibility = View.GONE
            findViewById<Button>(R.id.btn_error)
                ?.text =
                context?.resources?.getString(R.string.ride_dialog_realname)
        } else {
            findViewById<ImageView>(R.id.ride_iv_code_error)
                ?.setImageResource(R.mipmap.ride_code_fail)
            findViewById<TextView>(R.id.ride_tv_error)
                ?.setText(R.string.ride_code_error_desc)
            findViewById<TextView>(R.id.ride_tv_error)
                ?.visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_error)
                ?.text = context?.resources?.getString(R.string.ride_code_try_again)
        }
    }

    /**
     * 加载二维码
     */
    override fun loadingQrCode(refreshBackground: Boolean, drawable: Int) {

        // Switches back to the code panel first, so a retry after a failure hides the error panel
        // while loading.
        showQrCodeLayout(true)
        // The placeholder drawable is applied only when asked, so a refresh can keep the old code
        // visible underneath the spinner.
        if (refreshBackground) {
            findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(drawable)
        }
        startRefreshRotateAnim()
        setQrCodeDescText(context.getString(R.string.ride_loading_qrcode))
    }

    /**
     * 加载二维码成功
     */
    override fun loadQrCodeSuccess(bitmap: Bitmap?) {
        mBitmap = bitmap
        // Pushes the new bitmap into the enlarged popup when it is open, so both images stay in
        // sync.
        if (mCodePopWindow != null) {
            if (mCodePopWindow!!.isShowing) {
                mCodePopWindow!!.setCodeBitmap(mBitmap)
            }
        }
        findViewById<ImageView>(R.id.ride_iv_code)?.setImageBitmap(bitmap)
        stopRefreshRotateAnim()
        var desc = context.getString(R.string.ride_bus_code_desc)
        // The format step runs only when the string resource holds a placeholder. It uses the
        // presenter's auto-refresh interval, or 30 seconds when there is no presenter.
        if (desc.contains("%")) {
            desc = String.format(
                desc,
                mPresenter?.autoRefreshSecond ?: 30L
            )
        }
        setQrCodeDescText(desc)
        listener?.invoke()
    }

    /**
     * 加载二维码失败
     */
    override fun loadQrCodeFail(resourceId: Int, msg: String?) {
        // Drops the last bitmap so that nothing keeps the failed code.
        mBitmap = null
        // A resourceId of 0 leaves the current image in place.
        if (resourceId != 0) {
            findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(resourceId)
        }
        showQrCodeLayout(false)
        // The error layout is always switched in. The dialog below is skipped when the page is not
        // in its container; the refresh animation is stopped either way.
        if (!isParentShowing) {
            stopRefreshRotateAnim()
            return
        }
        if (!TextUtils.isEmpty(msg)) {
            // The dialog is shown only for the exact retry message, and only when the report
            // dialog is not showing. mDialogMsg stays set until the button is pressed or the alert
            // is closed or replaced, so repeated failures do not stack alert dialogs.
            if (
                mReportDialog?.isShowing != true
                && isShowing
                && resources.getString(R.string.ride_request_fail_and_retry) == msg
                && TextUtils.isEmpty(mDialogMsg)
            ) {
                showAlertDialog(
                    resources.getString(
                        R.string.ride_sorry
                    ),
                    resources.getString(
                        R.string.ride_request_fail_and_retry
                    ), arrayOf(
                        resources.getString(R.string.ride_dialog_konw)
                    )
                ) { _, _ ->
                    mDialogMsg = null
                }
                mDialogMsg = msg
            }
        }
        stopRefreshRotateAnim()
    }

    /**
     * 报错对话框，点击按钮后上传日志
     */
    override fun showReportDialog(errorCode: String?) {
        // The dialog is shown only when the page is both in its container and visible to the user.
        if (!isParentShowing || !isShowing) {
            return
        }
        // The dialog and its click handler are built only on the first call and reused after that,
        // so the errorCode written to the log is the value passed on that first call.
        if (mReportDialog == null) {
            mReportDialog = BwtAlertDialog.Builder(context)
                .setTitle(resources.getString(R.string.ride_sorry))
                .setMessage(resources.getString(R.string.ride_request_fail_and_retryfail))
                .setButtons(
                    arrayOf(
                        resources.getString(
                            R.string.bwt_cancel
                        ),
                        resources.getString(R.string.ride_one_key_report)
                    )
                ) { _, which ->
                    if (which != 0) {
                        // Button index 0 is cancel; any other index runs the report path: log the
                        // userId and errorCode, upload the log files, then show a loading dialog
                        // for 2 seconds followed by a toast.
                        val message = String.format(
                            "请求脱机码失败[一键报错]：userId=%1\$s,errorCode=%2\$s",
                            UserManager.getInstance(
                                context
                            ).userInfo.userId,
                            errorCode
                        )
                        Logger.e(
                            "",
                            this@RideBusLayout.javaClass.simpleName,
                            "showReportDialog",
                            message
                        )
                        CommBizManager.getInstance().uploadLogFiles(context)
                        showLoadingDialog("一键报错", "日志上传中。。。")
                        Handler().postDelayed({
                            dismissLoadingDialog()
                            ToastUtil.showToast(context, "日志上传成功")
                        }, 2000)
                    }
                }
                .create()
        }
        // Calling this again while the dialog is open does not show it a second time.
        if (mReportDialog?.isShowing != true) {
            mReportDialog?.show()
        }

    }

    /**
     * 指引开通乘车码弹框
     */
    override fun showGuideDialog() {
        // Unlike showReportDialog, visibility to the user is checked before creation, while the
        // container flag is checked only at show time, so the dialog may be built without being
        // shown.
        if (!isShowing) {
            return
        }
        if (mGuideDialog == null) {
            mGuideDialog =
                GuideDialog(context) { _, which ->
                    if (-1 == which) {
                        // which == -1 is the positive button. It routes the user to login, to
                        // real-name verification, or to opening the ride code, in that order of
                        // checks.
                        if (!UserManager
                                .getInstance(context)
                                .isLogin
                        ) {
                            mPresenter?.clickLogin()
                        } else if (!UserManager
                                .getInstance(context).userInfo
                                .isRealNameAuth
                        ) {
                            mPresenter?.clickRealName()
                        } else {
                            mPresenter?.clickOpenRideCode()
                        }
                    }
                }
        }
        // Refreshes the dialog's state on every call, including when the cached instance is
        // reused.
        mGuideDialog?.setStatus()
        if (mGuideDialog?.isShowing != true && isParentShowing) {
            mGuideDialog?.show()
        }
    }

    /**
     * onDestroy
     */
    override fun onDestroy() {
        // Every dialog and popup is closed before the presenter is detached, so no presenter
        // callback that arrives later finds an open window.
        dismissDialog()
        if (mReportDialog?.isShowing == true) {
            mReportDialog?.dismiss()
        }
        dismissLoadingDialog()
        if (mCodePopWindow?.isShowing == true) {
            mCodePopWindow?.dismiss()
        }
        mPresenter?.detachView()
        mBindCardDialog = null
        // Matches the register call made in initBusCode through initData.
        EventBus.getDefault().unregister(this)
    }

    override fun closeCurrPage() {

    }

    override fun setStatusBarColor(color: Int) {
    }

    override fun showBottomMenu(moduleGroup: ModuleGroupV3?) {
    }


    /**
     * loading dialog
     */

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?) {
        showLoadingDialog(title, msg, false)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?, cancelable: Boolean) {
        // Any previous loading dialog is dismissed first, so at most one is open; if the page is
        // not visible, the call ends with no dialog at all.
        dismissLoadingDialog()
        if (!isShowing) {
            return
        }
        (BwtLoadingDialog(context).setLoadingMessage(msg) as Dialog?).also {
            mLoadingDialog = it
            mLoadingDialog?.setCancelable(cancelable)
            mLoadingDialog?.show()
        }
    }

    override fun dismissLoadingDialog() {
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
            // The reference is cleared only when the dialog was showing; a dialog that was created
            // but not showing stays referenced.
            mLoadingDialog = null
        }
    }

    override fun toastMessage(msg: String?) {
        if (!isShowing) {
            return
        }
        // The message is logged only when it is also shown as a toast.
        ToastUtil.showMessage(context, msg)
        Logger.e("TAG_ERROR", msg)
    }

    /**
     * alert dialog
     */
    override fun showAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ) {
        if (!isShowing) {
            return
        }
        // A showing alert is replaced rather than stacked. This also clears mDialogMsg, which is
        // why loadQrCodeFail sets mDialogMsg only after calling this method.
        if (mBwtAlertDialog?.isShowing == true) {
            mBwtAlertDialog?.dismiss()
            mBwtAlertDialog = null
            mDialogMsg = null
        }
        // The button callback receives the Context and the button index, not the dialog.
        mBwtAlertDialog = BwtAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setButtons(buttons) { dialog, which ->
                callback?.onClick(
                    context, which
                )
            }
            .create()
        mBwtAlertDialog?.show()
    }

    override fun createAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ): Dialog {
        // Same construction as showAlertDialog, but this version neither shows nor stores the
        // dialog and ignores the visibility flags. The caller owns the returned dialog.
        return BwtAlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setButtons(buttons) { dialog, which ->
                callback?.onClick(
                    context, which
                )
            }
            .create()
    }


    /**
     * keyboard
     */
    override fun hideSoftKeyboard() {
        getCurrentActivity()?.let { KeyBoardUtil.hideKeyboard(it) }
    }

    override fun showSoftKeyboard() {
        getCurrentActivity()?.let { KeyBoardUtil.openKeyboard(it) }
    }

    /**
     * 根据屏幕宽度和显示模式设置二维码大小
     */
    private fun setRideCodeSize() {
        // Three cases: screens 480 px wide or narrower, other screens in the non-normal display
        // mode, and other screens in normal mode. Each builds new params from the current ones,
        // sets width equal to height, and anchors the image top-centre in cl_code_layout above
        // ride_tv_refresh.
        val qrSize = RideCodeManager.getQrCodeSize()// 二维码的大小（单位：毫米）
        // The physical size becomes a pixel size through the horizontal dpi, so the code keeps
        // roughly the same printed size across screens.
        val qrSizePx = convertMmToPx(context, qrSize)// 二维码的大小（单位：像素）
        Logger.d(
            "ridecode",
            javaClass.name,
            "initViews",
            "-->qr size:$qrSizePx"
        )
        // 手机屏幕的宽度
        val screenWidth: Int = ScreenUtil.getScreenWidth(context)


        // An upper bound of 210 dp used in all three branches.
        val Height560 = DensityUtil.dp2px(context, 210f)
        if (screenWidth <= 480) {
            // 小屏手机
            val layoutParamsLow =
                (findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as ConstraintLayout.LayoutParams)
            val layoutParams =
                ConstraintLayout.LayoutParams(layoutParamsLow)
            // On small screens the side is the smallest of 240 dp, the physical QR size, the
            // screen width minus 44 dp, and 210 dp.
            val mLayoutWidth = Math.min(DensityUtil.dp2px(context, 240f), qrSizePx)
            layoutParams.width = Math.min(
                mLayoutWidth,
                Math.min(
                    screenWidth - DensityUtil.dp2px(
                        context,
                        44f
                    ),
                    Height560
                )
            )

            layoutParams.height = Math.min(
                mLayoutWidth,
                Math.min(
                    screenWidth - DensityUtil.dp2px(
                        context,
                        44f
                    ),
                    Height560
                )
            )
            layoutParams.bottomToTop = R.id.ride_tv_refresh

            layoutParams.leftToLeft = R.id.cl_code_layout

            layoutParams.rightToRight = R.id.cl_code_layout

            layoutParams.topToTop = R.id.cl_code_layout
            findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = layoutParams
        } else {
            // Non-normal mode starts from the smallest of the screen width minus 44 dp, 210 dp and
            // the physical size, then clamps the width-to-screen ratio into a fixed band.
            if (!RideCodeManager.isDisplayModeNormal()) {
                val layoutParamsLow =
                    (findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as ConstraintLayout.LayoutParams)
                val layoutParams =
                    ConstraintLayout.LayoutParams(layoutParamsLow)
                val defaultWidth = Math.min(
                    Math.min(
                        screenWidth - DensityUtil.dp2px(
                            context,
                            44f
                        ),
                        Height560
                    ),
                    qrSizePx
                )
                // 二维码宽度占屏幕宽度的比例
                val ratio = defaultWidth.toFloat() / screenWidth.toFloat()
                var mLayoutWidth = 0
                val mCodeRatioDefault555: Float = 0.6326389f
                val mCodeRatioLow555: Float = 0.44262296f
                // A ratio above the upper bound or below the lower bound is replaced by the screen
                // width times that bound. Inside the band mLayoutWidth stays 0, and the default
                // width is used. For example, with a 1080 px screen, 210 dp at 630 px and a
                // physical size of 700 px, the default is 630, the ratio is about 0.58, and the
                // side stays 630.
                if (ratio > mCodeRatioDefault555) {
                    mLayoutWidth =
                        (screenWidth * mCodeRatioDefault555).toInt()
                } else if (ratio < mCodeRatioLow555) {
                    mLayoutWidth = (screenWidth * mCodeRatioLow555).toInt()
                }
                // Shows the physical, default and final sizes as a long toast when isFlagSecure()
                // returns false.
                if (!RideCodeManager.isFlagSecure()) {
                    ToastUtil.showLongMessage(
                        context, "qw size:" +
                                qrSizePx + "-" + defaultWidth + "-" + mLayoutWidth
                    )
                }
                layoutParams.width =
                    if (mLayoutWidth == 0) defaultWidth else mLayoutWidth

                layoutParams.height =
                    if (mLayoutWidth == 0) defaultWidth else mLayoutWidth

                layoutParams.bottomToTop = R.id.ride_tv_refresh


                layoutParams.leftToLeft = R.id.cl_code_layout

                layoutParams.rightToRight = R.id.cl_code_layout

                layoutParams.topToTop = R.id.cl_code_layout
                findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = layoutParams

            } else {
                // 普通屏
                val layoutParamsDefault =
                    (findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as ConstraintLayout.LayoutParams)
                val layoutParams =
                    ConstraintLayout.LayoutParams(
                        layoutParamsDefault
                    )
                // Normal mode ignores the physical size; the side is the smaller of the screen
                // width minus 44 dp and 210 dp.
                val mLayoutWidth = Math.min(
                    screenWidth - DensityUtil.dp2px(
                        context,
                        44f
                    ),
                    Height560
                )
                layoutParams.width = Math.min(
                    mLayoutWidth,
                    Height560
                )

                layoutParams.height = Math.min(
                    mLayoutWidth,
                    Height560
                )
                layoutParams.bottomToTop = R.id.ride_tv_refresh


                layoutParams.leftToLeft = R.id.cl_code_layout

                layoutParams.rightToRight = R.id.cl_code_layout

                layoutParams.topToTop = R.id.cl_code_layout
                findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = layoutParams
            }
        }
    }

    /**
     * 将毫米转换为像素
     *
     * @param context 上下文
     * @param mm      毫米
     * @return 像素
     */
    private fun convertMmToPx(context: Context?, mm: Int): Int {
        val dm: DisplayMetrics? = context?.resources?.displayMetrics
        // Millimetres are divided by 10 to get centimetres, multiplied by 0.3937008 to get inches,
        // and multiplied by xdpi to get pixels, then rounded half up. For 40 mm at 400 xdpi: 4 ×
        // 0.3937008 × 400 = 629.92, plus 0.5 and floored gives 630. A null context gives 0.
        val px = Math.floor(mm / 10.0 * 0.3937008 * (dm?.xdpi ?: 0.0f) + 0.5)
        return px.toInt()
    }

    /****  订阅消息的接收   ***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAddition(event: PushEvent?) {
        // Runs on the main thread; null events are ignored and the presenter parses the rest.
        if (event != null) {
            mPresenter?.analysisEvent(event)
        }
    }

    /**
     * 查询支付方式列表
     */
    private fun queryPaymentList() {
        // The list is always requested with this fixed code; the presenter answers through
        // showChannelListDialog.
        val request = PaymentListRequest("01000006")
        mPresenter?.getPaymentList(request)
    }

    override fun showChannelListDialog(response: PaymentListResponse?) {
        // A new dialog is created on every call and replaces the stored reference.
        mChannelListDialog = AlertDialog.Builder(context).create()
        mChannelListDialog?.setCanceledOnTouchOutside(true)
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when it is first shown.
        mChannelListDialog?.show()
        val window = mChannelListDialog?.window
        window?.setContentView(R.layout.qrpay_dialog_modify_pay_setting)
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qrpay_yuan_jiao_white))
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The window width is the screen width minus 50 dp, with no decor padding.
        window?.attributes?.let { lp ->
            lp.width = resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, 50f)
            window.attributes = lp
        }

        val payChannelList = response?.payWayList ?: emptyList()
        // With five channels or fewer, the ScrollView wraps its content; with more, it keeps the
        // height set in the layout and scrolls.
        if (payChannelList.size <= 5) {
            (window?.findViewById<View>(R.id.sc_parent) as ScrollView).layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        val layout = window?.findViewById<View>(R.id.ll_paychannel) as LinearLayout
        for (item in payChannelList.indices) {

            val customerPayWay = payChannelList[item]
            val view =
                View.inflate(context, R.layout.qrpay_item_dialog_paychannel, null)
            val titleTv = view.findViewById<View>(R.id.tv_paychannel_title) as TextView
            val checkIv = view.findViewById<View>(R.id.iv_paychannel_choose) as ImageView
            val logoIv = view.findViewById<ImageView>(R.id.iv_paychannel_logo)

            var cardTitle: CharSequence = ""
            // UnionPay quick-pay cards are titled with the bank name plus the last four characters
            // of the card display, for example "abcd12345678" becomes "Bank（5678）". A display
            // string of four characters or fewer is used whole; every other channel uses its
            // channel name.
            if (customerPayWay.channel_product_code == "UNIONPAY_UNBQP") {
                cardTitle = customerPayWay.account_center_detail.bank_name
                var lastCard: String = customerPayWay.account_center_detail
                    .bank_card_no_show
                if (lastCard.length > 4) {
                    lastCard = lastCard.substring(lastCard.length - 4)
                }
                cardTitle = "$cardTitle（$lastCard）"
            } else {
                cardTitle = customerPayWay.pay_channel_name
            }
            titleTv.text = cardTitle
            Glide.with(context)
                .load(customerPayWay.channel_logo).into(logoIv)
            // The check mark marks the channel whose default_pay_way is 1.
            checkIv.visibility =
                if (customerPayWay.default_pay_way == 1) VISIBLE else GONE

            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Choosing a channel sends the sort request, refreshes the QR code at once without
            // waiting for the sort result, and closes the picker.
            view.setOnClickListener(View.OnClickListener {
                //设置常用支付方式
                val request = PaymentSortRequest(customerPayWay.pay_account_no)
                mPresenter?.setPaymentSort(request)
                //二维码刷新
                requestQrCode()
                mChannelListDialog?.dismiss()
            })

            layout.addView(view)
            // A 2 px divider follows every channel row, including the last one.
            val line = View(context)
            line.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2
            )
            line.setBackgroundColor(resources.getColor(R.color.bwt_background_color))
            layout.addView(line)
        }

        // The last row is always the add-bank-card entry, built from the same item layout; it
        // closes the picker and routes to the add-card page.
        val addView = View.inflate(context, R.layout.qrpay_item_dialog_paychannel, null)
        val addTitleTv = addView.findViewById<View>(R.id.tv_paychannel_title) as TextView
        val addCheckIv = addView.findViewById<View>(R.id.iv_paychannel_choose) as ImageView
        addTitleTv.text = resources.getString(R.string.qrpay_use_new_bankcark)
        addCheckIv.setImageResource(R.mipmap.qrpay_ic_add_bank)
        addCheckIv.visibility = View.VISIBLE
        addView.setOnClickListener(View.OnClickListener {
            mChannelListDialog?.dismiss()

            Router.getInstance()
                .buildWithUrl(RouteConsts.URL_ADD_BANK_CARD)
                .navigation()
        })

        layout.addView(addView)


        // A null window causes a crash here; the earlier casts of sc_parent and ll_paychannel make
        // the same assumption.
        window!!.findViewById<View>(R.id.ll_cancel).setOnClickListener { mChannelListDialog?.dismiss() }
    }

    /**
     * The dialog is opened before the countdown starts; the presenter then drives the resend
     * button through disableSendCodeBtn, showSendCodeBtnTickText and enableSendCodeBtn.
     */
    override fun onSendVerifyCodeSucc(entity: BusPushEntity) {
        showMsgVerifyCodeDialog(entity)
        mPresenter?.startCountDown()
    }

    /**
     * 输入验证码的dialog
     */
    private fun showMsgVerifyCodeDialog(entity: BusPushEntity) {
        // An open verification dialog is closed before a new one replaces it, so only one exists
        // at a time.
        if (mBindCardDialog != null && mBindCardDialog!!.isShowing) {
            mBindCardDialog!!.dismiss()
        }
        val phone = UserManager.getInstance(context).userInfo.mobile
        mBindCardDialog =
            AuthCodeDialog.Builder(context)
                .setContentHint(resources.getString(R.string.qrpay_verify_dialog_phone) + hidePhoneNumberMiddle(phone))
                .setInputListeren(object : AuthCodeDialog.OnInputPwListener {
                    override fun returnPassword(password: String) {
                        // An empty code sends nothing. A non-empty code is sent together with the
                        // order number taken from the entity that opened this dialog.
                        if (!StringUtil.isEmpty(password)) {
                            val userId = UserManager.getInstance(context).userInfo.userId
                            val serveId = mServiceId
                            val payExtendParams = PayExtendParams(
                                SharePreference.getInstance().getDeviceToken(),
                                "android"
                            )
                            val gson = Gson()
                            val json = gson.toJson(payExtendParams)
                            val orderNo = entity.orderNo
                            val request =
                                BusAdditionInfoRequest(userId, orderNo, password, json, serveId)
                            mPresenter?.qrCodeAdditionInfo(request)
                        }
                    }

                    override fun dialogShow() {
                        showSoftKeyboard()
                    }

                    // Resend clears the typed code and asks the presenter to send a new SMS for
                    // the same entity.
                    override fun clickReset() {
                        mBindCardDialog?.clearInputContent()
                        mPresenter?.sendMsgVerifyCode(entity)
                    }

                    override fun dialogDismiss() {}
                })
                .create()
        // Input is limited to 6 characters; focus is requested after show.
        mBindCardDialog?.setMaxCount(6)
        mBindCardDialog?.show()
        mBindCardDialog?.requestFocus()
    }

    /**
     * Re-enabling resend also clears the input, so an old code is not submitted after a new one is
     * sent.
     */
    override fun enableSendCodeBtn() {
        mBindCardDialog?.clearInputContent()
        mBindCardDialog?.setResetBtnClickable(true)
    }

    override fun disableSendCodeBtn() {
        mBindCardDialog?.setResetBtnClickable(false)
    }


    override fun showSendCodeBtnTickText(text: String?) {
        mBindCardDialog?.setResetStr(text)
    }

    /**
     * Only 11-character strings are masked, keeping the first 3 and the last 4 characters:
     * "12345678901" becomes "123****8901". Any other length is returned unchanged.
     */
    private fun hidePhoneNumberMiddle(phone: String): String {
        return if (phone.length != 11) {
            phone
        } else phone.substring(0, 3) + "****" + phone.substring(7)
        //替换中间的4位为星号
    }

    /**
     * Clears the input only while the verification dialog is showing.
     */
    override fun clearMsgDialogInputContent() {
        if (mBindCardDialog?.isShowing == true) {
            mBindCardDialog?.clearInputContent()
        }
    }

}
