/*
 * Error handler for the old-API initPwd request: after the base consumer runs, it resets the
 * guard, dismisses loading and toasts the message when handled is false.
 */
package com.torderix.metro.usermanager.business.pwd.presenter

import android.content.Context

import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.usermanager.business.pwd.IOldResetPwdView

internal class InitPwdErrorConsumer(val presenter: ResetPwdPresenter, context: Context, view: IOldResetPwdView?) : BaseApiErrorConsumer<Throwable>(context, view as BaseView?){

    override fun handleError(throwable: Throwable, handled: Boolean) {
        super.handleError(throwable, handled)
        // While mInitDisposable is non-null, initPwd returns early, so this reset is what allows
        // another attempt.
        presenter.mInitDisposable = null
        presenter.view?.dismissLoadingDialog()
        if (!handled) {
            presenter.view?.toastMessage(throwable.message)
        }
    }
}
