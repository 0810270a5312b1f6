/*
 * The two static methods show an indeterminate progress dialog at once and return it, so the
 * caller owns dismissing it. DialogBuilder gathers the message, cancelable flag, button text and
 * listener through chained setters, and builds the AlertDialog only in show(). Both paths need a
 * live Activity, since they show immediately.
 */
package com.melrerex.gzmetrolite.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The library's dialogs: a loading/progress dialog, and a message dialog with one button.
 */
public class DialogUtils {

    /**
     * Same dialog as showProgressDialog, under another name.
     */
    public static AlertDialog showLoadingDialog(Activity activity, String message, boolean cancelable) {
        return showProgressDialog(activity, message, cancelable);
    }

    public static AlertDialog showProgressDialog(Activity activity, String message, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setMessage(message)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    public static class DialogBuilder {
        private final Activity activity;
        private String message;
        /**
         * The dialog may be closed with back unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private String buttonText;
        private View.OnClickListener listener;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public DialogBuilder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** The button closes the dialog and then runs the listener. */
        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(cancelable);
            // A null or empty button text falls back to the default label.
            builder.setPositiveButton(StringUtils.isEmpty(buttonText) ? "确定" : buttonText, (d, which) -> {
                d.dismiss();
                if (listener != null) {
                    // The listener gets a null View, so it must not use its argument.
                    listener.onClick(null);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return dialog;
        }
    }
}
