package com.solvaza.privacy.permission.apply

internal interface IDialogClickListener {
    /**
     * Invoked only from the confirming right-hand button, after the dialog is dismissed.
     */
    fun onClick()

    /**
     * Invoked from the left-hand cancel button, after the dialog is dismissed.
     */
    fun onCancel() {}
}
