/*
 * Handles a failed consume-ready query. The base consumer runs, then the presenter always shows
 * the QR code load failure with the message. Unhandled API errors go to the presenter, and other
 * throwables are shown as a toast.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException

class QueryConsumeReadyErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?)
    : BaseApiErrorConsumer<Throwable>(context, view) {

    public override fun handleError(t: Throwable, handled: Boolean) {
        super.handleError(t, handled)
        presenter.showLoadQrCodeFail(t.message)
        // A handled error stops here, so the user sees only the failure state and no second
        // message.
        if (handled) {
            return
        }
        if (t is ApiException) {
            presenter.handleException(t)
        } else {
            presenter.view?.toastMessage(t.message)
        }
    }
}
