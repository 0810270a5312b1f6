/*
 * Handles a failed QR code info request for the ride-bus layout. The base consumer runs first,
 * then the presenter always shows the QR code load failure with the error message. Only unhandled
 * errors get further treatment.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException

class GetQRCodeInfoErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?)
    : BaseApiErrorConsumer<Throwable>(context, view) {

    public override fun handleError(t: Throwable, handled: Boolean) {
        super.handleError(t, handled)
        presenter.showLoadQrCodeFail(t.message)
        // If the error was already handled, stop after the failure display so that no toast or
        // presenter exception handling follows.
        if (handled) {
            return
        }
        // API errors go to the presenter's shared exception handling, and any other throwable
        // becomes a plain toast of its message.
        if (t is ApiException) {
            presenter.handleException(t)
        } else {
            presenter.view?.toastMessage(t.message)
        }
    }
}
