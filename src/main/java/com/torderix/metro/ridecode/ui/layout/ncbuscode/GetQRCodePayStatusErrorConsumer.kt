/*
 * Handles a failed QR code pay-status query. After the base consumer runs, the loading dialog is
 * dismissed. An unhandled API error goes to the presenter, and any other throwable shows its
 * message and then closes the current page.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException

class GetQRCodePayStatusErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?) : BaseApiErrorConsumer<Throwable>(context, view) {
    public override fun handleError(t: Throwable, handled: Boolean) {
        super.handleError(t, handled)
        presenter.view?.dismissLoadingDialog()
        // The dialog is dismissed before this check so that a handled error still clears the
        // loading state.
        if (handled) {
            return
        }
        if (t is ApiException) {
            presenter.handleException(t)
        } else {
            // Non-API failures end the flow by leaving the page, while API errors stay on it under
            // the presenter's handling.
            presenter.view?.toastMessage(t.message)
            presenter.view?.closeCurrPage()
        }
    }
}
