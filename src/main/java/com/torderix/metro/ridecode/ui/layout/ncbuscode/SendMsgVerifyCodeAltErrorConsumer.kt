/*
 * Handles a failed request to send an SMS verification code. The base consumer runs and the
 * loading dialog is dismissed. An unhandled API error is passed to the presenter's send-failure
 * callback with its message, and any other throwable becomes a toast.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException

class SendMsgVerifyCodeAltErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?)
    : BaseApiErrorConsumer<Throwable>(context, view) {

    override fun handleError(t: Throwable, handled: Boolean) {
        super.handleError(t, handled)
        presenter.view?.dismissLoadingDialog()
        if (handled) {
            return
        }
        if (t is ApiException) {
            // Unlike most consumers here, API errors skip handleException and give only the
            // message to the send-failure path.
            presenter.onSendVerifyCodeFail(t.message)
        } else {
            presenter.view?.toastMessage(t.message)
        }
    }
}
