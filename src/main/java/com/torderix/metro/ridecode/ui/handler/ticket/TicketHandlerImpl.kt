/*
 * Prompts the user to ride with a term ticket. showTermTicketDialog goes on only with a non-null
 * context, term tickets enabled in configuration and a logged-in user. It then requests the
 * term-ticket list and shows the dialog only for a non-empty result. The dialog lives in a field
 * of the handler, so a dialog built with one context keeps being reshown even when a later call
 * passes another context.
 */
package com.torderix.metro.ridecode.ui.handler.ticket

import android.content.Context
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.core.sdk.RegisterSdkHelper
import com.torderix.metro.ridecode.ui.api.TicketApi
import com.torderix.metro.ridecode.ui.entity.response.TermTicketEntity
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.router.Router

class TicketHandlerImpl : TicketHandler {

    private var alertDialog: BwtAlertDialog? = null

    override fun showTermTicketDialog(context: Context?) {
        if (context == null) return
        if (ConfigHelper.isTermTicketEnable()) {
            if (!UserHelper.isLogin()) return
            RegisterSdkHelper.exec0<BaseResponse<List<TermTicketEntity>>>(TicketApi.getTermTicketList()
            ) {
                // A null response or a null result counts as empty, so no dialog appears.
                if (it?.result?.isNotEmpty()==true) {
                    showDialog(context)
                }
            }
        }
    }

    private fun showDialog(context: Context) {
        // A fresh dialog is built when none exists; otherwise the earlier
        // dialog is shown again.
        if (alertDialog == null){
            alertDialog = BwtAlertDialog.Builder(context)
                .setTitle("")
                .setMessage("您有可用的计期票，是否使用计期票乘车？")
                .setButtons("暂不使用", "去使用") { _, which ->
                    if (which == 1) {
                        // Navigation uses the context captured when the dialog was first built.
                        Router.getInstance().buildWithUrl("BWTElectricTicketPage").navigation(context)
                    }
                }
                .create()
            alertDialog?.show()
        }else{
            alertDialog?.show()
        }
    }

}
