/*
 * Defines the MVP pair for the bus ride code layout. The View adds QR code, logo, network warning,
 * refresh animation and dialog display calls to the passivity-scan bus view. The Presenter adds
 * lifecycle, visibility and click entry points to the passivity-scan bus presenter.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.graphics.Bitmap
import android.net.Uri

import com.torderix.qrcodepay.business.migrate.passivityscan.PassivityScanBusContract

interface RideBusLayoutContract {

    interface View : PassivityScanBusContract.View {

        fun showNetWarning(show: Boolean)
        fun showLogo(visibility: Int, uri: Uri?)
        fun showQrCodeLayout(show: Boolean)
        fun displayQrCodeImage(qrCodeBmp: Bitmap?)
        /**
         * This overload takes a string resource id where the other takes a bitmap, so callers can
         * fill the QR code area with text.
         */
        fun displayQrCodeImage(stringId: Int)
        fun loadQrCodeSuccess(qrCodeBmp: Bitmap?)
        /**
         * Takes both a resource id and an optional detail string; the error consumers pass the
         * throwable's message, which may be null.
         */
        fun loadQrCodeFail(stringId: Int, errorDetail: String?)
        fun setQrCodeDescText(descText: String?)
        fun startRefreshRotateAnim()
        fun stopRefreshRotateAnim()
        /**
         * The flag chooses whether the weak-network view is shown along with the prompt.
         */
        fun loadingQrCode(showNetWeakView: Boolean, promptStringId: Int)
        fun showGuideDialog()
        fun showPermissionAlert()
        fun showReportDialog(errorCode: String?)
        override fun dismissDialog()

    }

    interface Presenter : PassivityScanBusContract.Presenter<View> {
        fun onResume()
        fun onPause()
        /**
         * Receives visibility changes of the layout, separate from onResume and onPause.
         */
        fun onVisibleChange(visible: Boolean)
        fun reset()
        //初始化获取二维码状态
        fun initGetQrCodeStatus()
        fun clickRefresh()
        fun clickLogin()
        fun clickRealName()
        fun clickOpenRideCode()
    }
}
