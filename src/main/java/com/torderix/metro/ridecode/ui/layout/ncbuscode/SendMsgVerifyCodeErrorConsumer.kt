/*
 * Handles a failed request to send an SMS verification code. The base consumer runs, then the
 * loading dialog is dismissed. Unhandled API errors reach the presenter's send-failure callback as
 * a message, and other throwables are shown as a toast.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException

class SendMsgVerifyCodeErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?)
    : BaseApiErrorConsumer<Throwable>(context, view) {

    public override fun handleError(t: Throwable, handled: Boolean) {
        super.handleError(t, handled)
        presenter.view?.dismissLoadingDialog()
        // Handled errors return after clearing the dialog, so the send-failure callback never runs
        // for them.
        if (handled) {
            return
        }
        if (t is ApiException) {
            presenter.onSendVerifyCodeFail(t.message)
        } else {
            presenter.view?.toastMessage(t.message)
        }
    }
}
