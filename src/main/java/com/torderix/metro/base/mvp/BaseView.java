package com.torderix.metro.base.mvp;

import android.app.Dialog;
import android.content.Context;

/**
 * What every MVP page offers its presenter: loading and alert dialogs, toasts, keyboard and
 * closing the page.
 */
public interface BaseView {

    void setStatusBarColor(int color);

    void showLoadingDialog(CharSequence title, CharSequence message);

    void showLoadingDialog(CharSequence title, CharSequence message, boolean cancelable);

    void dismissLoadingDialog();

    void toastMessage(String message);

    void showAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback);

    Dialog createAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback);

    void closeCurrPage();

    void hideSoftKeyboard();

    void showSoftKeyboard();

    /**
     * Click on an alert dialog button; which is the index of the button in the array given.
     */
    interface OnAlertDialogCallback {
        void onClick(Context context, int which);
    }
}
