/*
 * Handles a failed passivity addition verification. The base consumer runs, then the loading
 * dialog is dismissed. An unhandled API error goes to the presenter, and any other throwable shows
 * its message and then closes the current page.
 */
package com.torderix.metro.ridecode.ui.layout.ncbuscode

import android.content.Context

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException

class VerifyPassivityAdditionErrorConsumer(private val presenter: RideBusLayoutPresenter, context: Context, view: RideBusLayoutContract.View?) :
        BaseApiErrorConsumer<Throwable>(context, view) {

    public override fun handleError(t: Throwable, handled: Boolean) {
        super.handleError(t, handled)
        presenter.view?.dismissLoadingDialog()
        if (handled) {
            return
        }
        if (t is ApiException) {
            presenter.handleException(t)
        } else {
            presenter.view?.toastMessage(t.message)
            // Non-API failures leave the page after the toast, while API errors stay under the
            // presenter's handling.
            presenter.view?.closeCurrPage()
        }
    }
}
