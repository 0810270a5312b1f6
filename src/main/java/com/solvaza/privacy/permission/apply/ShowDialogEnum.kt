/*
 * Provides the dialog styles that DialogFactory can select, each building a CommTipsDialog from a
 * DialogUIEntity. Both constants wire the left button to cancel and the right button to confirm.
 * Each button dismisses the dialog before forwarding to the IDialogClickListener, so the listener
 * can open another dialog or start a request with the old one already dismissed.
 */
package com.solvaza.privacy.permission.apply

import android.app.Dialog
import android.content.Context
import com.solvaza.privacy.permission.apply.entity.DialogUIEntity
import com.solvaza.privacy.permission.widget.CommTipsDialog

/**
 * Each constant is itself an IDialogCreate, so DialogFactory can call create directly on the
 * chosen constant.
 */
internal enum class ShowDialogEnum : IDialogCreate {
    Comm {
        override fun create(
            context: Context,
            entity: DialogUIEntity,
            listener: IDialogClickListener
        ): Dialog {
            return CommTipsDialog.Builder(context)
                .setTitle(entity.title)
                .setMsg(entity.msg)
                .setLeftText(entity.leftText,
                    object : CommTipsDialog.DialogClickListener {
                        // The dialog parameter is nullable, so dismiss is skipped when it is null,
                        // but onCancel still runs.
                        override fun onClick(dialog: Dialog?) {
                            dialog?.dismiss()
                            listener.onCancel()
                        }
                    })
                .setRightText(
                    entity.right,
                    object : CommTipsDialog.DialogClickListener {
                        // Dismissal happens first because the listener's onClick may start the
                        // system permission request.
                        override fun onClick(dialog: Dialog?) {
                            dialog?.dismiss()
                            listener.onClick()
                        }
                    }).create()
        }
    },

    Other {
        override fun create(
            context: Context,
            entity: DialogUIEntity,
            listener: IDialogClickListener
        ): Dialog {
            return CommTipsDialog.Builder(context)
                .setTitle(entity.title)
                .setMsg(entity.msg)
                .setLeftText(entity.leftText,
                    object : CommTipsDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            dialog?.dismiss()
                            listener.onCancel()
                        }
                    })
                .setRightText(
                    entity.right,
                    object : CommTipsDialog.DialogClickListener {
                        override fun onClick(dialog: Dialog?) {
                            dialog?.dismiss()
                            listener.onClick()
                        }
                    }).create()
        }
    };
}
