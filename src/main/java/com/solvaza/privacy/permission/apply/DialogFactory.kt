/*
 * Maps a string dialog type to one of the ShowDialogEnum builders and returns the resulting
 * Dialog. PermissionHelper then calls show() on it. The DialogType annotation limits the type
 * argument to the Comm and Other constants, but only at compile time.
 */
package com.solvaza.privacy.permission.apply

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringDef
import com.solvaza.privacy.permission.apply.entity.DialogUIEntity
import kotlin.jvm.JvmStatic

internal class DialogFactory {
    companion object {
        const val Comm = "Comm"
        const val Other = "Other"

        @JvmStatic
        fun getDialog(
            context: Context, @DialogType type: String,
            entity: DialogUIEntity, listener: IDialogClickListener
        ): Dialog {
            // Any string other than Other falls back to the Comm style, including values that get
            // past the lint check.
            return when (type) {
                Comm -> {
                    ShowDialogEnum.Comm.create(context, entity, listener)
                }
                Other -> {
                    ShowDialogEnum.Other.create(context, entity, listener)
                }
                else -> {
                    ShowDialogEnum.Comm.create(context, entity, listener)
                }
            }
        }

        /**
         * 对话框类型
         */
        @StringDef(
            value = [
                Comm,
                Other
            ]
        )
        /**
         * SOURCE retention drops the annotation after compilation, so nothing checks the value at
         * runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(
            AnnotationTarget.TYPE_PARAMETER,
            AnnotationTarget.TYPE,
            AnnotationTarget.VALUE_PARAMETER
        )
        internal annotation class DialogType
    }
}
