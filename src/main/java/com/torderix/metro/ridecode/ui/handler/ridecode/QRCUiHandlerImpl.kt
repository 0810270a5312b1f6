/*
 * Drives the ride QR code view through loading, success and error states by switching views on a
 * bound layout. qrcViewBinding must run first, because every view access goes through the nullable
 * binding and does nothing until it is set. uiSuccess builds a bitmap from QrCodeData and shows
 * it. It keeps that bitmap and the logo uri for the enlarged popup opened by a long press, and it
 * notifies the registered listener. uiError recycles the kept bitmap and picks an error layer from
 * the exception's error type. The no-network dialog is built once and reused.
 */
package com.torderix.metro.ridecode.ui.handler.ridecode

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.net.toUri
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.entity.result.QrCodeData
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideLayoutMrcBinding
import com.torderix.metro.ridecode.ui.dialog.QRCPopWindow
import com.torderix.metro.ridecode.ui.helper.GenerateCodeHelper
import com.torderix.metro.uikit.dialog.BwtAlertDialog

class QRCUiHandlerImpl(val context: Context) : QRCUiHandler {
    var binding: RideLayoutMrcBinding? = null
    /**
     * Holds the last code bitmap. It is set only when buildQrCodeInfo returns a non-null bitmap
     * and is cleared and recycled by uiError.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Overwritten by every setShowingLogo call, so the defaults used in loading and error states
     * reset it to null.
     */
    private var mCodeLogo: Uri? = null
    private var mLoadSuccessListener: (() -> Unit)? = null
    private var errorDialog: BwtAlertDialog? = null
    private var mNETDialog: BwtAlertDialog? = null

    override fun qrcViewBinding(binding: RideLayoutMrcBinding?) {
        this.binding = binding

        initView()
    }

    private fun initView() {
        initListener()
    }

    private fun initListener() {
        // Returning true marks the long press as handled.
        binding?.rideIvCode?.setOnLongClickListener {
            showCodePopWindow()
            true

        }

    }
    override fun showCodePopWindow() {
        // Before the first success, or after an error has cleared the bitmap, a long press opens
        // nothing.
        if (mBitmap != null) {
            val qrcPopWindow: QRCPopWindow = QRCPopWindow.Builder(context).setLogo(mCodeLogo).setQrCode(mBitmap).build()
            qrcPopWindow.show(binding?.root)
        }
    }

    override fun uiDefault() {
        showQrCodeLayout()
        stopRefreshRotateAnim()
        setDescriptionBelowQrCode(GenerateCodeHelper.getInOrOutNotice())
    }

    override fun uiLoading(showDescription: Boolean?) {
        startRefreshRotateAnim()
        showQrCodeLayout()
        setDescriptionBelowQrCode(context.getString(R.string.ride_loading_qrcode))
        // Only an explicit true hides the logo and swaps in the loading image. With null or false
        // the previous code stays visible under the spinning tips.
        if (showDescription == true) {
            setShowingLogo()
            setLoadingImage()
        }
    }

    override fun uiSuccess(qrCodeData: QrCodeData?) {
        // The title is made visible only here and is never hidden again in this class.
        if (CityHelper.isHefei()) {
            binding?.rideIvCodeTitle?.visibility = View.VISIBLE
        }
        showQrCodeLayout()
        qrCodeData?.apply {
            val codeInfo = GenerateCodeHelper.buildQrCodeInfo(this)
            // If no bitmap was built, the previous bitmap and image stay and the listener is not
            // called, but the logo and notice are still updated.
            codeInfo.bitmap?.let {
                mBitmap = it
                setSuccessImage(codeInfo.bitmap)
                mLoadSuccessListener?.invoke()
            }
            // The logo is shown only if ConfigHelper.isShowQrCodeLogo also allows it. The uri is
            // kept for the popup either way.
            setShowingLogo(true, icon_url?.toUri())
            setDescriptionBelowQrCode(codeInfo.inOrOutNotice)
        }
        stopRefreshRotateAnim()
    }

    override fun uiError(exception: RideException?) {
        showQrCodeLayout(false)
        setShowingLogo()
        setErrorImage()
        // The image view has already been switched to the error resource, so the bitmap being
        // recycled is no longer drawn by it.
        clearBitmap()
        stopRefreshRotateAnim()
        // This runs after showQrCodeLayout(false), so showSingleWay can override the visibility
        // that call set.
        setFailedLayer(exception)
    }

    private fun setFailedLayer(exception: RideException?) {
        // A null exception or a null errorType falls through to the else branch and shows the
        // retry layout.
        when(exception?.errorType){
            RideException.ErrorType.NOT_LOGIN->{// 未登录
                setErrorDescriptionButton(R.string.ride_dialog_login)
                setErrorDescriptionImage(R.mipmap.ride_code_unlogin)
                setErrorDescriptionVisibleAndText(false)
            }
            // A missing bound phone and a missing real-name check share the real-name prompt.
            RideException.ErrorType.NOT_BIND_PHONE,
            RideException.ErrorType.NOT_REAL_NAME->{// 未实名
                setErrorDescriptionButton(R.string.ride_dialog_realname)
                setErrorDescriptionImage(R.mipmap.ride_code_unlogin)
                setErrorDescriptionVisibleAndText(false)
            }
            RideException.ErrorType.NOT_OPEN_PAY_WAY->{// 未开通
                setErrorDescriptionButton(R.string.ride_code_not_open_pay_way)
                setErrorDescriptionImage(R.mipmap.ride_code_fail)
                setErrorDescriptionVisibleAndText(false)
            }
            RideException.ErrorType.NOT_OPEN->{// 未开通
                setErrorDescriptionButton(R.string.ride_code_not_open)
                setErrorDescriptionImage(R.mipmap.ride_code_fail)
                setErrorDescriptionVisibleAndText(false)
            }
            RideException.ErrorType.SINGLE_WAY_LIMIT->{
                // Only the visibility changes here. The button, image and text keep whatever an
                // earlier error set.
                showSingleWay()
            }
            RideException.ErrorType.NONET->{// 网络异常
                showNoNetDialog()
                setErrorDescriptionButton(R.string.ride_code_try_again)
                setErrorDescriptionImage(R.mipmap.ride_code_fail)
                setErrorDescriptionVisibleAndText(true, R.string.ride_code_error_desc)
            }
            RideException.ErrorType.SHOW_DIALOG_TIP->{// 二维码生成失败弹窗
                ErrorBwtAlertDialog.showErrorDialog(context, exception?.msg)
                setErrorDescriptionButton(R.string.ride_code_try_again)
                setErrorDescriptionImage(R.mipmap.ride_code_fail)
                setErrorDescriptionVisibleAndText(true, R.string.ride_code_error_desc)
            }
            else -> {// 重试（统一的异常都走这里）
                setErrorDescriptionButton(R.string.ride_code_try_again)
                setErrorDescriptionImage(R.mipmap.ride_code_fail)
                setErrorDescriptionVisibleAndText(true, R.string.ride_code_error_desc)
            }
        }
    }

    private fun showNoNetDialog() {
        // The dialog is created on the first no-network error and reused by later calls.
        if (mNETDialog == null) {
            mNETDialog = BwtAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_code_nonet_title))
                .setMessage(context.getString(R.string.ride_code_nonet_content))
                .setButtons(
                    context.resources.getStringArray(R.array.ride_dialog_set_payway)
                ) { dialog: DialogInterface, position: Int ->
                    if (1 == position) {
                        // Position 1 is the second entry of the button string array. It opens the
                        // system settings, and this listener does nothing for other positions.
                        val intent = Intent(Settings.ACTION_SETTINGS)
                        context.startActivity(intent)
                    }
                }
                .create()
        }
        // The dialog is shown only when it is not already showing, so repeated no-network errors
        // do not stack dialogs.
        if (mNETDialog != null && !mNETDialog?.isShowing!!) {
            mNETDialog?.show()
        }
    }

    private fun setErrorDescriptionButton(info: Int) {
        binding?.btnError?.setText(info)
    }

    private fun setErrorDescriptionImage(res: Int) {
        binding?.rideIvCodeError?.setImageResource(res)
    }

    private fun showSingleWay() {
        binding?.llCodeError?.visibility = View.GONE
        binding?.llSingleError?.visibility = View.VISIBLE
    }

    private fun setErrorDescriptionVisibleAndText(visible: Boolean, info: Int? = null) {
        binding?.rideTvError?.visibility = if (visible) View.VISIBLE else View.GONE
        // A null info hides or shows the text without replacing it, so the last set message
        // remains.
        info?.let { binding?.rideTvError?.setText(it) }
    }

    override fun addLoadSuccessListener(listener: (() -> Unit)?) {
        mLoadSuccessListener = listener
    }

    /**
     * true shows the code and hides the error layer, and false does the reverse. The single-way
     * layer is hidden in both cases.
     */
    private fun showQrCodeLayout(show: Boolean = true) {
        binding?.llCodeLayout?.visibility = if (show) View.VISIBLE else View.GONE
        binding?.llCodeError?.visibility = if (show) View.GONE else View.VISIBLE
        binding?.llSingleError?.visibility = View.GONE
    }

    private fun startRefreshRotateAnim() {
        binding?.layoutRideCodeTips?.startRefreshAnim()
    }

    private fun stopRefreshRotateAnim() {
        binding?.layoutRideCodeTips?.clearAnim()
    }

    private fun setDescriptionBelowQrCode(title: String?) {
        binding?.layoutRideCodeTips?.setRefreshTips(title)
    }

    private fun setShowingLogo(show: Boolean = false, uri: Uri? = null) {
        // The logo is visible only when the caller asks for it and the config allows it. The
        // default arguments hide it and clear its image.
        binding?.sdvLogo?.visibility = if (show && ConfigHelper.isShowQrCodeLogo()) View.VISIBLE else View.GONE
        binding?.sdvLogo?.setImageURI(uri)
        mCodeLogo = uri
    }

    private fun setLoadingImage() {
        binding?.rideIvCode?.setImageResource(R.mipmap.ride_bg_qrcode_loading)
    }

    private fun setSuccessImage(bmp: Bitmap?) {
        binding?.rideIvCode?.setImageBitmap(bmp)
    }

    private fun setErrorImage() {
        binding?.rideIvCode?.setImageResource(R.mipmap.ride_qrcode_fail)
    }

    private fun clearBitmap() {
        if (mBitmap != null) {
            // Recycling frees the pixel memory and makes the bitmap unusable, so the reference is
            // dropped at once to keep the popup from using it.
            mBitmap!!.recycle()
            mBitmap = null
        }
    }
}
