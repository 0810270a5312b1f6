/*
 * Error handler for the new-API forgot-password request: after the base consumer runs, it
 * dismisses the presenter's loading dialog and, only when handled is false, toasts the message.
 */
package com.torderix.metro.usermanager.business.pwd.presenter

import android.content.Context

import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.usermanager.business.pwd.IOldResetPwdView

internal class ResetPwdErrorConsumer(val presenter: ResetPwdPresenter, context: Context, view: IOldResetPwdView?) : BaseApiErrorConsumer<Throwable>(context, view as BaseView?) {

    override fun handleError(throwable: Throwable, handled: Boolean) {
        super.handleError(throwable, handled)
        presenter.view?.dismissLoadingDialog()
        if (!handled) {
            presenter.view?.toastMessage(throwable.message)
        }
    }
}
