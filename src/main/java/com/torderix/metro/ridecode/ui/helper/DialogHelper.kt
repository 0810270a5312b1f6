/*
 * Builds the ride-code alert dialogs. Every dialog goes through createAlertDialog, which wraps
 * BwtAlertDialog.Builder and passes the index of the pressed button to an OnAlertDialogCallback.
 * The preset dialogs differ only in their text, their button order and which index they act on.
 */
package com.torderix.metro.ridecode.ui.helper

import android.content.Context
import android.content.DialogInterface
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.uikit.dialog.BwtAlertDialog

object DialogHelper {

    /**
     * 核酸信息授权提醒
     */
    fun createNucleicAcidAuthDialog(context: Context, listener: () -> Unit): BwtAlertDialog {
        return createAlertDialog(context,
                title = "提醒",
                msg = "为了方便您乘车，我们将通过您的身份信息查询获取您的健康码及核酸检验信息，以便在乘车码页面显示健康信息。感谢您的支持与配合！",
                buttons = arrayOf("确认授权", "我再想想"),
                callback = { ctx, btnIndex ->
                    when(btnIndex){
                        // Index 0 is the first entry of buttons, 确认授权. It logs the authorization
                        // event before running listener. 我再想想 at index 1 runs no code here.
                        0 -> {  // 确认授权
                            BwtTraceManager.addEvent("c_click_ride_code_confirm_authorization")
                            listener.invoke()
                        }
                    }
                })
    }

    /**
     * 实名提醒
     */
    fun createRealNameDialog(context: Context?, listener: () -> Unit): BwtAlertDialog {
        return createAlertDialog(context,
                title = "实名提醒",
                msg = "为保障您的账户安全，请先进行实名认证。",
                buttons = arrayOf("取消", "去实名"),
                callback = { ctx, btnIndex ->
                    when(btnIndex){
                        // Here the confirming button comes second, so index 1 triggers listener
                        // and 取消 at index 0 runs no code here.
                        1 -> {  // 去实名
                            listener.invoke()
                        }
                    }
                })
    }

    fun createAlertDialog(context: Context?,
                          title: CharSequence?,
                          msg: CharSequence?,
                          buttons: Array<CharSequence>?,
                          callback: BaseView.OnAlertDialogCallback?): BwtAlertDialog{
        return BwtAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setButtons(buttons, DialogInterface.OnClickListener { dialog, which ->
                    callback?.onClick(context, which)
                })
                .create()
    }

    /**
     * The buttons are 否 then 是, so in callback index 1 means 是, upgrade the payment channel, and
     * index 0 means 否. All handling is left to callback.
     */
    fun createSwitchMerchantDialog(context: Context, callback: BaseView.OnAlertDialogCallback?): BwtAlertDialog{
        return createAlertDialog(context,
                title = context.getString(R.string.friendly_prompt),
                msg = "您的支付通道即将到期停止使用，是否现在升级支付通道，以免影响后续扫码乘车。",
                buttons = arrayOf("否", "是"),
                callback = callback)
    }

}
