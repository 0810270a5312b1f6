/*
 * Wraps another MinorUiHandler and forwards every call to it, except that handleError first tries
 * two error-code lists of its own. A code in the server error list shows a retry alert whose
 * confirm switches the domain and then retries. A code in the unpaid list shows an
 * acknowledge-only alert, but only while CityHelper.isShiJiaZhuang() is true. Anything else,
 * including a null exception, goes to the wrapped handler's handleError. The alerts are raised
 * through this class's own showAlert, which forwards to the wrapped handler, so that handler
 * decides how they look.
 */
package com.torderix.metro.ridecode.ui.handler.ridecode

import android.app.Dialog
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core.business.domain.DomainManager
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.ui.R

class MinorUiHandlerImplDecorator constructor(
    private var handler: MinorUiHandler
) : MinorUiHandler {


    override fun handleError(exception: RideException?) {
        // && short-circuits, so a code matched by the server list never reaches the unpaid check
        // and at most one alert is shown; a code in neither list, such as a null code, reaches
        // handler.handleError.
        if (!handleServerError(exception) && !handleUnPaidException(exception)) {
            handler.handleError(exception)
        }

    }

    companion object {
        /**
         * Matched by exact string equality against RideException.code, so only these four values
         * count.
         */
        val SERVER_ERROR = listOf("500", "1010", "10002", "40002")

        val UNPAID_EXCEPTION = listOf("RISK_10051", "RISK_10100", "RISK_10067", "RISK_10086")
    }


    private fun handleServerError(exception: RideException?): Boolean {
        val code = exception?.code
        if (SERVER_ERROR.contains(code)) {
            showAlert(content = "乘车码请求失败", buttons = R.array.ride_dialog_retry ){
                // switch to another domain before retrying
                DomainManager.switchDomain()
                // Goes through this class's retryRequest, which forwards to the wrapped handler,
                // so the wrapped handler retries only after DomainManager.switchDomain() has
                // returned.
                retryRequest()
            }
            return true
        }
        return false
    }

    private fun handleUnPaidException(exception: RideException?): Boolean {
        val code = exception?.code
        // Both conditions are needed: an unpaid code in any other city returns false here and
        // falls through to the wrapped handler's handleError.
        if (CityHelper.isShiJiaZhuang() && UNPAID_EXCEPTION.contains(code)) {
            // No confirm listener is passed, so pressing the acknowledge button runs no extra
            // action from this class.
            showAlert(
                content = BaseApplication.getINSTANCE().getString(R.string.ride_alert_unpaid_bill),
                buttons = R.array.ride_dialog_acknowledge
            )
            return true
        }
        return false
    }


    override fun setServiceId(serviceId: String?) {
        handler.setServiceId(serviceId)
    }


    override fun addRetryRequestListener(listener: (() -> Unit)?) {
        handler.addRetryRequestListener(listener)
    }

    override fun retryRequest() {
        handler.retryRequest()
    }

    override fun enableShowingDialog(enable: Boolean) {
        handler.enableShowingDialog(enable)
    }

    override fun toastMessage(msg: String?) {
        handler.toastMessage(msg)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?) {
        handler.showLoadingDialog(title, msg)
    }

    override fun showLoadingDialog(title: CharSequence?, msg: CharSequence?, cancelable: Boolean) {
        handler.showLoadingDialog(title, msg, cancelable)
    }

    override fun showReportDialog(errorCode: String?) {
        handler.showReportDialog(errorCode)
    }

    override fun updateGuideDialog() {
        handler.updateGuideDialog()
    }

    override fun goPaymentPage() {
        handler.goPaymentPage()
    }

    override fun showGuideDialog() {
        handler.showGuideDialog()
    }

    override fun showAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ) {
        handler.showAlertDialog(title, msg, buttons, callback)
    }

    override fun createAlertDialog(
        title: CharSequence?,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ): Dialog? {
        return handler.createAlertDialog(title, msg, buttons, callback)
    }

    override fun showAlert(
        title: Int?,
        content: String?,
        buttons: Int?,
        confirmListener: (() -> Unit)?
    ) {
        handler.showAlert(title, content, buttons, confirmListener)
    }

    override fun dismissLoadingDialog() {
        handler.dismissLoadingDialog()
    }

    override fun dismissGuideDialog() {
        handler.dismissGuideDialog()
    }

    override fun dismissReportDialog() {
        handler.dismissReportDialog()
    }

    override fun dismissAllDialog() {
        handler.dismissAllDialog()
    }

    override fun goLoginPage() {
        handler.goLoginPage()
    }

    override fun goBindPhonePage() {
        handler.goBindPhonePage()
    }

    override fun goRealNamePage() {
        handler.goRealNamePage()
    }

    override fun goToMyTripPage() {
        handler.goToMyTripPage()
    }

    override fun goRegisterTravelService() {
        handler.goRegisterTravelService()
    }


}
