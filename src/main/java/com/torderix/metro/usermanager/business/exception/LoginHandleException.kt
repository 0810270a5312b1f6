/*
 * Maps login errors to on-screen feedback. Errors that are not ApiException, and unknown codes,
 * become toasts, and codes 0100 to 0103 become plain alert dialogs. Code 10136 shows a dialog with
 * button labels from a string array. Its second button opens MobileAuthActivity when a SIM card is
 * present and shows a toast otherwise.
 */
package com.torderix.metro.usermanager.business.exception

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.tools.BwtToast
import com.torderix.metro.usermanager.R
import com.torderix.metro.usermanager.business.mobile.views.MobileAuthActivity
import com.torderix.metro.usermanager.utils.PhoneUtils

class LoginHandleException : IHandleException {

    override fun handleException(context: Context, view: BaseView, throwable: Throwable) {
        // Only ApiException carries a code, so any other Throwable goes straight to a toast of its
        // message, which may be null.
        if (throwable !is ApiException) {
            view.toastMessage(throwable.message)
            return
        }
        throwable.printStackTrace()


        when (throwable.code) {
            "0100", "0101", "0102", "0103" -> {
                view.showAlertDialog(null, throwable.message, null, null)
            }

            "10136" -> {
                view.showAlertDialog(null,
                        context.getString(R.string.login_user_internal_employees_msg),
                        context.resources.getStringArray(R.array.login_user_internal_employees_button)
                ) { dialogContext, which ->
                    if (which == 1) {
                        if (PhoneUtils.hasSimCard(dialogContext)) {
                            val intent = Intent(dialogContext, MobileAuthActivity::class.java)
                            intent.putExtra("hide_switch_button", true)
                            // An Activity context can start the screen in its own task. Any other
                            // context has no task, so it needs FLAG_ACTIVITY_NEW_TASK or
                            // startActivity fails.
                            if (dialogContext is Activity) {
                                dialogContext.startActivity(intent)
                            } else {
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                dialogContext.startActivity(intent)
                            }
                        } else {
                            BwtToast.showShort(dialogContext.getString(R.string.login_user_has_not_sim_card_msg))
                        }
                    }
                }
            }
            else -> view.toastMessage(throwable.message)
        }
    }
}
