/*
 * Handles a failed SMS verification. After the base consumer runs, the loading dialog is
 * dismissed. Unhandled API errors go to the presenter's exception handling, and other throwables
 * become a toast of their message without leaving the page.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException

class VerifyMsgPassErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?)
    : BaseApiErrorConsumer<Throwable>(context, view) {

    public override fun handleError(t: Throwable, handled: Boolean) {
        super.handleError(t, handled)
        presenter.view?.dismissLoadingDialog()
        // Handled errors stop after the dialog is dismissed, which avoids a duplicate message.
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
