/*
 * Handles a failed external account list query. It logs the message and whether the presenter's
 * view is null, runs the base consumer, then dismisses the loading dialog and shows the QR code
 * load failure. Unhandled errors go to the presenter or become a toast.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.logger.Logger
import com.torderix.metro.network.exception.ApiException

class QueryAccountExternalListErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?)
    : BaseApiErrorConsumer<Throwable>(context, view) {

    public override fun handleError(t: Throwable, handled: Boolean) {
        Logger.e("TAG","handleError: ${t.message}")
        // Logs true when the presenter has no view; the safe calls below then show nothing.
        Logger.e("TAG","view:${presenter.view == null} ")
        super.handleError(t, handled)
        presenter.view?.dismissLoadingDialog()
        presenter.showLoadQrCodeFail(t.message)
        // The dialog and failure display above run even for handled errors; only the follow-up
        // handling is skipped.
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
