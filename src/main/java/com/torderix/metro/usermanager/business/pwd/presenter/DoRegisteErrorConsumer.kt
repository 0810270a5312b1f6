/*
 * Error handler for the registration request that doRegiste starts: after the base consumer runs,
 * it clears the presenter's guard, dismisses loading and reports errors the base left unhandled.
 */
package com.torderix.metro.usermanager.business.pwd.presenter

import android.content.Context

import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.usermanager.business.pwd.IOldResetPwdView

internal class DoRegisteErrorConsumer(val presenter: ResetPwdPresenter, context: Context, view: IOldResetPwdView?) : BaseApiErrorConsumer<Throwable>(context, view as BaseView?) {

    override fun handleError(throwable: Throwable, handled: Boolean) {
        super.handleError(throwable, handled)
        // Clearing mRegisteDisposable reopens doRegiste's in-flight guard, which otherwise makes
        // every later submit return early.
        presenter.mRegisteDisposable = null
        presenter.view?.dismissLoadingDialog()
        if(!handled) {
            // Unhandled API errors go to handleException, which chooses alert or toast by error
            // code; other throwables toast their message.
            if (throwable is ApiException) {
                presenter.handleException(throwable)
            } else {
                presenter.view?.toastMessage(throwable.message)
            }
        }
    }
}
