/*
 * Shows a ride QR code and switches to an error panel with a login, real-name, open-code or retry
 * action when no code is available. A presenter created in initData drives the view through the
 * contract callbacks: loadingQrCode starts the spinner, loadQrCodeSuccess or loadQrCodeFail ends
 * it, and showQrCodeLayout swaps the code and error panels. Two flags gate every popup. isShowing
 * comes from onVisibleChange, and isParentShowing comes from attach, resume and pause. The latest
 * bitmap is kept so a long press can open an enlarged pop-up window that later successful loads
 * keep current.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.RideCodeManager
import com.torderix.biz.ridecodesdk.business.changzhou.QrCodePopWindow
import com.torderix.biz.ridecodesdk.business.changzhou.dialog.GuideDialog
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideQrCodeLayoutContract
import com.torderix.biz.ridecodesdk.business.nanchang.presenter.RideQrcodeLayoutPresenter
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.DensityUtil
import com.torderix.metro.tools.KeyBoardUtil
import com.torderix.metro.tools.ScreenUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.metro.uikit.dialog.BwtLoadingDialog
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.min
// ride_ride_qrcode_layout is shared with the ride-code part and holds its tip layout
import com.torderix.metro.ridecode.ui.widget.RideCodeTipLayout

/**
 * The view is inflated, sized and wired in init, but it does nothing useful until initData
 * supplies a presenter. Until then every click and lifecycle call hits a null mPresenter and is
 * ignored.
 */
class RideQrCodeLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), RideQrCodeLayoutContract.View, IItemView {
    private var mLoadingDialog: Dialog? = null
    private var mBwtAlertDialog: BwtAlertDialog? = null
    private var mGuideDialog: GuideDialog? = null
    /**
     * Holds the retry-failure message while its alert is open, so repeated failures do not stack
     * the same dialog. The dialog's button clears it.
     */
    private var mDialogMsg: String? = null
    private var mCodeLogo: Uri? = null
    private var mCodePopWindow: QrCodePopWindow? = null
    /**
     * Holds the last successfully loaded code. It is reset to null on failure, so a long press
     * after a failure opens no pop-up.
     */
    private var mBitmap: Bitmap? = null
    private var mPresenter: RideQrcodeLayoutPresenter? = null
    /**
     * Set only through onVisibleChange. Toasts, alerts, loading dialogs, the guide and the
     * long-press pop-up all require it to be true.
     */
    private var isShowing: Boolean = false
    /**
     * True after attach or onResume and false after onPause. Failure dialogs and the guide stay
     * hidden while the host is paused.
     */
    private var isParentShowing: Boolean = false
    private var mReportDialog: BwtAlertDialog? = null
    /**
     * Invoked after each successful code load.
     */
    var listener: (() -> Unit)? = null

    init {
        // Inflation must come first, because initView and initListener look up the child views it
        // creates.
        LayoutInflater.from(context).inflate(R.layout.ride_ride_qrcode_layout, this)
        initView()
        initListener()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isParentShowing = true
    }

    override fun initData(mServiceId: String) {
        // A new presenter is created on every call. The view attaches before the status query, so
        // the presenter's first callbacks have a target.
        mPresenter = RideQrcodeLayoutPresenter(context, mServiceId)
        mPresenter?.attachView(this)
        mPresenter?.initGetQrCodeStatus()
    }

    private fun initView() {
        setRideCodeSize()

    }

    override fun onResume() {
        mPresenter?.onResume()
        isParentShowing = true

    }

    override fun onPause() {
        mPresenter?.onPause()
        isParentShowing = false
    }

    override fun onVisibleChange(isShowing: Boolean) {
        this.isShowing = isShowing
        if (isShowing) {
            // The guide is offered each time the view becomes visible. showGuideDialog still
            // checks both flags itself.
            mPresenter?.showGuideDialog()
        }
    }

    private fun initListener() {
        // Returning true consumes the long press, so the plain click listener set below on the
        // same image does not also trigger a refresh.
        findViewById<ImageView>(R.id.ride_iv_code)?.setOnLongClickListener {
            if (mBitmap != null) {
                if (mCodePopWindow == null) {
                    // The pop-up is built once, with the logo and bitmap current at that moment.
                    // Later long presses only push the newest bitmap into it.
                    mCodePopWindow = QrCodePopWindow.Builder(getContext())
                            .setLogo(mCodeLogo)
                            .setQrCode(mBitmap).build()
                } else {
                    mCodePopWindow?.setCodeBitmap(mBitmap)
                }
                if (isShowing) {
                    // The pop-up is anchored on fl_root and opens only while this view is visible.
                    mCodePopWindow?.show(findViewById<FrameLayout>(R.id.fl_root))
                }
            }
            true
        }
        findViewById<ImageView>(R.id.iv_ride_refresh)?.setOnClickListener {
            mPresenter?.clickRefresh()
        }
        findViewById<TextView>(R.id.ride_tv_refresh)?.setOnClickListener {
            mPresenter?.clickRefresh()
        }
        findViewById<ImageView>(R.id.ride_iv_code)?.setOnClickListener {
            mPresenter?.clickRefresh()
        }
        findViewById<Button>(R.id.btn_error)?.setOnClickListener {
            // The checks run in the same order as setErrorLayout, so the button's action matches
            // the label chosen there. Login comes first, then real-name verification, then
            // ride-code activation, and a retry only when all three pass.
            if (!UserManager.getInstance(getContext()).isLogin()) {
                mPresenter?.clickLogin()
            } else if (!UserManager.getInstance(getContext()).getUserInfo().isRealNameAuth()) {
                mPresenter?.clickRealName()
            } else if (!UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo().isRideCodeOpen()) {
                mPresenter?.clickOpenRideCode()
            } else {
                mPresenter?.clickRefresh()
            }
        }
    }

    override fun setQrCodeDescText(desc: String?) {
        findViewById<RideCodeTipLayout>(R.id.layout_ride_code_tips)?.setRefreshTips(desc)
    }

    override fun showLogo(visibility: Int, uri: Uri?) {
        findViewById<SimpleDraweeView>(R.id.sdv_logo)?.setVisibility(visibility)
        findViewById<SimpleDraweeView>(R.id.sdv_logo)?.setImageURI(uri)
        // Kept so a pop-up built later by a long press shows the same logo.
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

    override fun dismissDialog() {
        // Closes only the guide and the generic alert. onDestroy also closes the report dialog,
        // the loading dialog and the pop-up.
        if (mGuideDialog?.isShowing == true) {
            mGuideDialog?.dismiss()
        }
        if (mBwtAlertDialog?.isShowing == true) {
            mBwtAlertDialog?.dismiss()
        }
    }

    override fun showQrCodeLayout(isShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.cl_code_layout)?.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        // The code panel and the error panel are always shown opposite to each other.
        findViewById<LinearLayout>(R.id.ll_code_error)?.setVisibility(if (isShow) View.GONE else View.VISIBLE)
        if (!isShow) {
            // The error panel's image, text and button are refreshed from the current user state
            // each time it is shown.
            setErrorLayout()
        }
    }

    private fun setErrorLayout() {
        if (!UserManager.getInstance(getContext()).isLogin()) {
            // The three account-state cases share the same image and hide the description, and
            // differ only in the button label.
            findViewById<ImageView>(R.id.ride_iv_code_error)?.setImageResource(R.mipmap.ride_code_unlogin)
            findViewById<TextView>(R.id.ride_tv_error)?.setVisibility(View.GONE)
            findViewById<Button>(R.id.btn_error)?.setText(R.string.ride_dialog_login)
        } else if (!UserManager.getInstance(getContext()).getUserInfo().isRealNameAuth()) {
            findViewById<ImageView>(R.id.ride_iv_code_error)?.setImageResource(R.mipmap.ride_code_unlogin)
            findViewById<TextView>(R.id.ride_tv_error)?.setVisibility(View.GONE)
            findViewById<Button>(R.id.btn_error)?.setText(R.string.ride_dialog_realname)
        } else if (!UserManager.getInstance(BaseApplication.getINSTANCE()).getUserInfo().isRideCodeOpen()) {
            findViewById<ImageView>(R.id.ride_iv_code_error)?.setImageResource(R.mipmap.ride_code_unlogin)
            findViewById<TextView>(R.id.ride_tv_error)?.setVisibility(View.GONE)
            findViewById<Button>(R.id.btn_error)?.setText(R.string.ride_dialog_open_ridecode)
        } else {
            findViewById<ImageView>(R.id.ride_iv_code_error)?.setImageResource(R.mipmap.ride_code_fail)
            findViewById<TextView>(R.id.ride_tv_error)?.setText(R.string.ride_code_error_desc)
            findViewById<TextView>(R.id.ride_tv_error)?.setVisibility(View.VISIBLE)
            findViewById<Button>(R.id.btn_error)?.setText(R.string.ride_code_try_again)
        }
    }

    override fun loadingQrCode(clearBitmap: Boolean, resId: Int) {
        if (clearBitmap) {
            // With clearBitmap false, the previous code stays on screen while the spinner runs.
            findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(resId)
        }
        startRefreshRotateAnim()
    }

    override fun loadQrCodeSuccess(bmp: Bitmap?) {
        mBitmap = bmp
        // Only a pop-up that is currently open is updated here. A closed one receives the new
        // bitmap on the next long press.
        if (mCodePopWindow?.isShowing == true) {
            mCodePopWindow?.setCodeBitmap(mBitmap)
        }
        findViewById<ImageView>(R.id.ride_iv_code)?.setImageBitmap(bmp)
        stopRefreshRotateAnim()
        listener?.invoke()
    }

    override fun loadQrCodeFail(resId: Int, errmsg: String?) {
        mBitmap = null
        // A resId of 0 leaves the current image in place.
        if (resId != 0) {
            findViewById<ImageView>(R.id.ride_iv_code)?.setImageResource(resId)
        }
        showQrCodeLayout(false)
        // While the host is paused, the error panel is still shown but no dialog or toast appears;
        // only the spinner is stopped.
        if (!isParentShowing) {
            stopRefreshRotateAnim()
            return
        }
        if (!TextUtils.isEmpty(errmsg)) {
            // Nothing is shown while the report dialog is open. An error that exactly matches the
            // retry-failure text gets a one-off alert, and any other message becomes a toast.
            if (mReportDialog?.isShowing != true) {
                if (resources.getString(R.string.ride_request_fail_and_retry) == errmsg) {
                    // If the message is already held, an identical alert is open and this failure
                    // adds nothing.
                    if (TextUtils.isEmpty(mDialogMsg)) {
                        mDialogMsg = errmsg
                        showAlertDialog(resources.getString(R.string.ride_sorry),
                                resources.getString(R.string.ride_request_fail_and_retry),
                                arrayOf<CharSequence>(resources.getString(R.string.ride_dialog_konw)),
                                { _, _ -> mDialogMsg = null })
                    }
                } else {
                    toastMessage(errmsg)
                }
            }
        }
        stopRefreshRotateAnim()
    }

    override fun showReportDialog(errmsg: String?) {
        // Needs both the host and this view visible. Otherwise the call is dropped, not queued.
        if (!isParentShowing || !isShowing) {
            return
        }
        if (mReportDialog == null) {
            // The dialog is built once and reused. Its click handler keeps the errmsg from that
            // first call, so the logged error code is always the one passed when the dialog was
            // created.
            mReportDialog = BwtAlertDialog.Builder(getContext())
                    .setTitle(resources.getString(R.string.ride_sorry))
                    .setMessage(getContext().getString(R.string.ride_request_fail_and_retryfail))
                    .setButtons(arrayOf<CharSequence>(getContext().getString(R.string.bwt_cancel), getContext().getString(R.string.ride_one_key_report)),
                            DialogInterface.OnClickListener { dialog, which ->
                                if (which != 0) {
                                    Logger.e("", javaClass.simpleName, "showReportDialog", String.format("请求脱机码失败[一键报错]：userId=%1\$s,errorCode=%2\$s", UserManager.getInstance(getContext()).getUserInfo().getUserId(), errmsg))
                                    CommBizManager.getInstance().uploadLogFiles(getContext())
                                    showLoadingDialog("一键报错", "日志上传中。。。")
                                    // The loading dialog closes and the success toast appears
                                    // after a fixed 2000 ms, without waiting on the upload call's
                                    // result.
                                    Handler().postDelayed({
                                        dismissLoadingDialog()
                                        ToastUtil.showToast(getContext(), "日志上传成功")
                                    }, 2000)
                                }
                            })
                    .create()
        }
        if (mReportDialog?.isShowing != true) {
            mReportDialog?.show()
        }
    }

    override fun showPermissionAlert() {
        val context = getAppCompatActivity(context)
        context?.apply {
            // Request code 7 comes back to the host activity's permission-result callback. If no
            // AppCompatActivity is found in the context chain, nothing is requested.
            ActivityCompat.requestPermissions(this as Activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 7)
        }
    }

    override fun showGuideDialog() {
        if (!isShowing) {
            return
        }
        if (mGuideDialog == null) {
            // The positive button reuses the login, real-name, activation order. It falls through
            // to opening the ride code, with no refresh case.
            mGuideDialog = GuideDialog(getContext()) { dialog, which ->
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    if (!UserManager.getInstance(getContext()).isLogin()) {
                        mPresenter?.clickLogin()
                    } else if (!UserManager.getInstance(getContext()).getUserInfo().isRealNameAuth()) {
                        mPresenter?.clickRealName()
                    } else {
                        mPresenter?.clickOpenRideCode()
                    }
                }
            }
        }
        // setStatus runs on every call, even when the dialog is already open. It is shown only if
        // it is not already open and the host is resumed.
        mGuideDialog?.setStatus()
        if (mGuideDialog?.isShowing != true && isParentShowing) {
            mGuideDialog?.show()
        }
    }

    override fun onDestroy() {
        // Closes every window this view may own before detaching from the presenter, so late
        // presenter callbacks find no attached view.
        dismissDialog()
        if (mReportDialog?.isShowing == true) {
            mReportDialog?.dismiss()
        }
        dismissLoadingDialog()
        if (mCodePopWindow?.isShowing == true) {
            mCodePopWindow?.dismiss()
        }
        mPresenter?.detachView()
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?) {
        showLoadingDialog(title, msg, false)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?, isCancel: Boolean) {
        // Any earlier loading dialog is closed even when this view is hidden. A hidden view
        // therefore ends with no loading dialog at all.
        dismissLoadingDialog()
        if (!isShowing) {
            return
        }
        mLoadingDialog = BwtLoadingDialog(getContext()).setLoadingMessage(msg)
        mLoadingDialog?.setCancelable(isCancel)
        mLoadingDialog?.show()
    }

    override fun dismissLoadingDialog() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    override fun toastMessage(msg: String?) {
        if (!isShowing) {
            return
        }
        ToastUtil.showMessage(getContext(), msg)
    }

    override fun showAlertDialog(title: CharSequence?, msg: CharSequence?, buttons: Array<CharSequence>?, callback: BaseView.OnAlertDialogCallback?) {
        if (!isShowing) {
            return
        }
        // A showing alert is replaced rather than stacked. The callback receives this view's
        // context and the index of the tapped button.
        if (mBwtAlertDialog != null && mBwtAlertDialog?.isShowing == true) {
            mBwtAlertDialog?.dismiss()
            mBwtAlertDialog = null
        }
        mBwtAlertDialog = BwtAlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setButtons(buttons, { dialog, which ->
                    callback?.onClick(getContext(), which)
                })
                .create()
        mBwtAlertDialog?.show()
    }

    /**
     * Builds the dialog without showing it and does not store it. The caller must show and dismiss
     * it.
     */
    override fun createAlertDialog(title: CharSequence?, msg: CharSequence?, buttons: Array<CharSequence>?, callback: BaseView.OnAlertDialogCallback?): Dialog {
        val dialog = BwtAlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setButtons(buttons, DialogInterface.OnClickListener { dialog, which ->
                    callback?.onClick(getContext(), which)
                })
                .create()
        return dialog
    }

    override fun hideSoftKeyboard() {
        val context = getAppCompatActivity(context)
        context?.apply {
            KeyBoardUtil.hideKeyboard(this as Activity)
        }
    }

    override fun showSoftKeyboard() {
        val context = getAppCompatActivity(context)
        context?.apply {
            KeyBoardUtil.openKeyboard(this as Activity)
        }
    }

    override fun setStatusBarColor(setDark: Int) {

    }

    override fun showNetWarning(show: Boolean) {

    }

    override fun closeCurrPage() {

    }

    override fun onClickPayment() {

    }

    private fun setRideCodeSize() {
        // The target size comes from RideCodeManager in millimetres and is turned into pixels
        // using the screen's horizontal dpi.
        val displaySizePX = convertMmToPx(context, RideCodeManager.getQrCodeSize())
        Logger.d("ridecode", javaClass.name, "initViews", "-->qr size:$displaySizePX")

        val screenWidthPx = ScreenUtil.getScreenWidth(context)
        // 210 dp is the upper bound for the code in every branch.
        val maxSizePX = DensityUtil.dp2px(context, 210f)
        // Small screens take the smallest of 240 dp, the requested size, screen width minus 44 dp,
        // and 210 dp. For example, at density 1.5 with a 480 px screen and a 500 px request: 240
        // dp is 360, 480 minus 66 is 414, and 210 dp is 315, so the result is 315 px.
        if (screenWidthPx <= 480) {
            val layoutParams1 = findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as LayoutParams
            // Each branch copies the existing params, which must be ConstraintLayout params on
            // ride_iv_code, and then re-anchors the image. Its top and sides attach to
            // cl_code_layout and its bottom sits above ride_tv_refresh.
            val layoutParams = LayoutParams(layoutParams1)
            val tempSize = min(DensityUtil.dp2px(context, 240f), displaySizePX)
            layoutParams.width = min(tempSize, min(screenWidthPx - DensityUtil.dp2px(context, 44f), maxSizePX))
            layoutParams.height = min(tempSize, min(screenWidthPx - DensityUtil.dp2px(context, 44f), maxSizePX))
            layoutParams.bottomToTop = R.id.ride_tv_refresh
            layoutParams.leftToLeft = R.id.cl_code_layout
            layoutParams.rightToRight = R.id.cl_code_layout
            layoutParams.topToTop = R.id.cl_code_layout
            findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = layoutParams
        } else if (!RideCodeManager.isDisplayModeNormal()) {
            val layoutParams1 = findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as LayoutParams
            val layoutParams = LayoutParams(layoutParams1)
            val minSizePX = min(screenWidthPx - DensityUtil.dp2px(context, 44f), maxSizePX)
            val size = min(minSizePX, displaySizePX)
            var sizePX = 0
            val screenWidthPXFloat = screenWidthPx.toFloat()
            // This is the ratio of the chosen size to the screen width. For example, on a 1080 px
            // screen a 400 px size gives about 0.37, which is below the lower bound, so sizePX
            // becomes 478.
            val heightPro = size / screenWidthPXFloat
            // Clamp the code size to a fixed share of the screen width
            if (heightPro > 0.6326389f) {
                sizePX = (screenWidthPXFloat * 0.6326389f).toInt()
            } else if (heightPro < 0.44262296f) {
                sizePX = (screenWidthPXFloat * 0.44262296f).toInt()
            }
            if (RideCodeManager.isFlagSecure()) {
            } else {
                ToastUtil.showLongMessage(context, "qw size:" + displaySizePX + "-" + size + "-" + sizePX)
            }
            // A sizePX of 0 means the ratio was inside both bounds, so the unclamped size is used
            // unchanged.
            layoutParams.width = if (sizePX == 0) size else sizePX
            layoutParams.height = if (sizePX == 0) size else sizePX
            layoutParams.bottomToTop = R.id.ride_tv_refresh
            layoutParams.leftToLeft = R.id.cl_code_layout
            layoutParams.rightToRight = R.id.cl_code_layout
            layoutParams.topToTop = R.id.cl_code_layout
            findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = layoutParams
        } else {
            val layoutParams1 = findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams as LayoutParams
            val layoutParams = LayoutParams(layoutParams1)
            // For example, on a 1080 px screen at density 3: 1080 minus 132 is 948, and the 210 dp
            // cap is 630, so the code becomes 630 px square.
            val size = screenWidthPx - DensityUtil.dp2px(context, 44f)
            layoutParams.width = min(size, maxSizePX)
            layoutParams.height = min(size, maxSizePX)
            layoutParams.bottomToTop = R.id.ride_tv_refresh
            layoutParams.leftToLeft = R.id.cl_code_layout
            layoutParams.rightToRight = R.id.cl_code_layout
            layoutParams.topToTop = R.id.cl_code_layout
            findViewById<ImageView>(R.id.ride_iv_code)?.layoutParams = layoutParams
        }
    }

    private fun convertMmToPx(context: Context?, value: Int): Int {
        val displayMetrics = context?.resources?.displayMetrics
        // The input is divided by 10 and multiplied by the inches-per-centimetre factor, giving
        // inches to scale by xdpi. For example, 50 becomes 1.9685 inches, which at 400 xdpi is 787
        // px after rounding. Missing display metrics give 0.
        val mmDpi = value / 10.0 * 0.3937008
        return kotlin.math.floor(mmDpi * (displayMetrics?.xdpi
                ?: 0f) + 0.5).toInt()
    }

    fun getAppCompatActivity(context: Context): AppCompatActivity? {
        var mcontext = context
        // Unwraps base contexts until an AppCompatActivity is reached. Reaching a context that is
        // not a ContextWrapper makes the cast throw, and that returns null.
        while (mcontext !is AppCompatActivity) {
            try {
                mcontext = (mcontext as ContextWrapper).baseContext
            } catch (e: Exception) {
                return null
            }
        }
        return mcontext
    }

}
