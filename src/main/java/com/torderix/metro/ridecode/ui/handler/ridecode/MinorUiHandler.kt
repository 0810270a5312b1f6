/*
 * Declares the operations a screen exposes for reacting to ride errors and for driving its dialogs
 * and page navigation. Because callers only see this contract, wrappers can intercept some calls
 * and forward the rest to another implementation.
 */
package com.torderix.metro.ridecode.ui.handler.ridecode

import android.app.Dialog
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.ridecode.core._data.RideException

interface MinorUiHandler {
    fun handleError(exception: RideException?)
    fun setServiceId(serviceId: String?)
    /**
     * Takes a nullable listener; what a null does, and whether several listeners are kept, is left
     * to each implementation.
     */
    fun addRetryRequestListener(listener: (() -> Unit)?)
    fun retryRequest()
    fun enableShowingDialog(enable: Boolean)
    fun toastMessage(msg: String?)
    fun showLoadingDialog(title: CharSequence?, msg: CharSequence?)
    /**
     * Overload adding a cancelable flag to the two-argument form.
     */
    fun showLoadingDialog(
        title: CharSequence?,
        msg: CharSequence?,
        cancelable: Boolean
    )

    fun showReportDialog(errorCode: String?)
    fun updateGuideDialog()
    fun goPaymentPage()
    fun showGuideDialog()
    fun showAlertDialog(
        title: CharSequence?, msg: CharSequence?,
        buttons: Array<out CharSequence>?, callback: BaseView.OnAlertDialogCallback?
    )

    fun createAlertDialog(
        title: CharSequence?, msg: CharSequence?,
        buttons: Array<out CharSequence>?, callback: BaseView.OnAlertDialogCallback?
    ): Dialog?

    fun showAlert(title: Int? = null, content: String? = null, buttons: Int? = null, confirmListener: (() -> Unit)? = null)
    fun dismissLoadingDialog()
    fun dismissGuideDialog()
    fun dismissReportDialog()
    fun dismissAllDialog()
    fun goLoginPage()
    fun goBindPhonePage()
    fun goRealNamePage()
    fun goToMyTripPage()
    fun goRegisterTravelService()
}
