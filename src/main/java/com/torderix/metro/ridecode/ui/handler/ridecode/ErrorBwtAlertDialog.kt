package com.torderix.metro.ridecode.ui.handler.ridecode

import android.content.Context
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.uikit.dialog.BwtAlertDialog

/**
 * Holds at most one error dialog: any earlier one is dismissed before a new one is built and shown
 * with a single acknowledge button. A dismissed dialog is let go, so it keeps no screen alive.
 */
object ErrorBwtAlertDialog {

    @JvmStatic
    private var errorDialog: BwtAlertDialog? = null

    fun showErrorDialog(context: Context, msg: String?) {
        if (null != errorDialog && errorDialog!!.isShowing) {
            errorDialog!!.dismiss()
        }
        errorDialog?.dismiss()
        errorDialog = BwtAlertDialog.Builder(context)
            .setTitle(context.getString(R.string.ride_dialog_tips))
            .setMessage(msg)
            .setButtons(context.resources.getStringArray(R.array.ride_dialog_acknowledge)) { _, _ -> }
            .create()
        // The earlier dialog's dismissal is delivered later, after the new one is assigned here.
        errorDialog!!.setOnDismissListener { if (errorDialog === it) errorDialog = null }
        if (errorDialog != null && !errorDialog!!.isShowing) {
            errorDialog!!.show()
        }
    }
}
