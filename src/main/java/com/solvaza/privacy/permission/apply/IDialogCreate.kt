/*
 * Builds a Dialog from display text and a click listener, and ShowDialogEnum implements it once
 * per dialog style.
 */
package com.solvaza.privacy.permission.apply

import android.app.Dialog
import android.content.Context
import com.solvaza.privacy.permission.apply.entity.DialogUIEntity

internal interface IDialogCreate {
    fun create(context: Context, entity: DialogUIEntity, listener: IDialogClickListener): Dialog
}
