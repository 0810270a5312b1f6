/*
 * Full-screen popup that shows a QR bitmap with an optional logo and is created through Builder.
 * Builder collects the bitmap and logo Uri, and build() passes itself to the private constructor.
 * init reads those values once, so changes made to the Builder after build() do not reach the
 * popup. show centers the popup over the parent's window, and a tap on the content view dismisses
 * it.
 */
package com.torderix.metro.ridecode.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.ui.R
import com.facebook.drawee.view.SimpleDraweeView

class QRCPopWindow private constructor(private val mBuilder: Builder) {
    private val mPopupWindow: PopupWindow
    private val mIvQrCode: ImageView
    private val mLogoView: SimpleDraweeView

    fun dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss()
        }
    }

    fun show(parent: View?) {
        if (mPopupWindow != null) {
            // Gravity.CENTER with zero offsets places the full-screen content centered in the
            // window of parent.
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }

    init {
        val view = View.inflate(mBuilder.mContext, R.layout.ride_pop_qrcode, null)
        mPopupWindow = PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mPopupWindow.animationStyle = R.style.ride_code_pop_anim_style
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Being focusable and outside-touchable lets the popup take key input and close on taps
        // outside its bounds.
        mPopupWindow.isFocusable = true
        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true

        mIvQrCode = mPopupWindow.contentView.findViewById(R.id.ride_iv_code)
        mLogoView = mPopupWindow.contentView.findViewById(R.id.pop_sdv_logo)

        // A null bitmap leaves the image view empty.
        mIvQrCode.setImageBitmap(mBuilder.mCodeBitmap)

        // The logo Uri is loaded only when the config flag allows it; otherwise the view is GONE
        // and takes no space.
        if (ConfigHelper.isShowQrCodeLogo()) {
            mLogoView.setImageURI(mBuilder.mLogo)
        } else {
            mLogoView.visibility = View.GONE
        }

        // The click handler is on the root view, so a tap on any child that does not handle clicks
        // itself closes the popup.
        view.setOnClickListener(object : SafeOnClickListener(800L) {
            override fun onSafeClick(v: View) {
                dismiss()
            }
        })
    }

    class Builder(val mContext: Context) {
        var mCodeBitmap: Bitmap? = null
        var mLogo: Uri? = null

        fun build(): QRCPopWindow {
            return QRCPopWindow(this)
        }

        fun setQrCode(codeBitmap: Bitmap?): Builder {
            mCodeBitmap = codeBitmap
            return this
        }

        fun setLogo(logo: Uri?): Builder {
            mLogo = logo
            return this
        }


    }

}
