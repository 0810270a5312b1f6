/*
 * Declares a QR-code-only MVP contract. Its View repeats the QR callbacks of
 * RideBusLayoutContract.View and adds showNetWarning and showPermissionAlert. The abstract
 * Presenter covers lifecycle, refresh, login, real-name, enabling and reset.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.contract

import android.graphics.Bitmap
import android.net.Uri
import com.torderix.metro.base.mvp.AbstractPresenter
import com.torderix.metro.base.mvp.BaseView

interface RideQrCodeLayoutContract {
    interface View : BaseView {
        fun dismissDialog()
        fun setQrCodeDescText(desc: String?)
        fun showLogo(visibility: Int, code: Uri?)
        fun showGuideDialog()
        fun showNetWarning(show: Boolean)
        fun showReportDialog(code: String?)
        fun showQrCodeLayout(show: Boolean)
        fun showPermissionAlert()
        fun displayQrCodeImage(result: Bitmap?)
        fun displayQrCodeImage(result: Int)
        fun startRefreshRotateAnim()
        fun stopRefreshRotateAnim()
        fun loadQrCodeSuccess(result: Bitmap?)
        fun loadQrCodeFail(errorCode: Int, errorMsg: String?)
        fun loadingQrCode(show: Boolean, rid: Int)
    }


    /**
     * Inside this interface, View resolves to the nested RideQrCodeLayoutContract.View, not
     * Android's View class.
     */
    abstract class Presenter : AbstractPresenter<View>() {

        abstract fun onResume()

        abstract fun onPause()

        abstract fun clickRefresh()

        abstract fun initGetQrCodeStatus()

        abstract fun clickLogin()

        abstract fun clickRealName()

        abstract fun clickOpenRideCode()

        abstract fun reset()

        /**
         * These two setters let the owner tell the presenter whether a card module and a money
         * module are present.
         */
        abstract fun setHasCardMudule(hasCardMudule: Boolean)

        abstract fun setHasMoneyMudule(hasMoneyMudule: Boolean)

    }

}
