/*
 * Subclasses the cashier's password board so that every instance gets ApiConstants.WT_REGEX right
 * after construction. It adds a Builder whose setters return this subclass's Builder for chaining.
 * This class's OnInputPwListener is adapted into the parent's listener type, and newDialog
 * supplies an instance of this subclass.
 */
package com.torderix.qrcodepay.utils;

import android.content.Context;

import com.torderix.qrcodepay.api.ApiConstants;

/**
 * 一码通支付密码键盘：the cashier's PassGuard password board (same keys) with the weak-password
 * rule (ApiConstants.WT_REGEX) set; its listener gets the ciphertext and the key it was made with
 * (no digest, no close callback). Passwords matching the rule are reported through inputError.
 */
public class WtPayPasswordBoardDialog extends com.torderix.metro.cashier.widget.WtPayPasswordBoardDialog {

    public WtPayPasswordBoardDialog(Context context) {
        super(context);
        // The rule is set in the constructor, so any instance carries it, however it was created.
        setMatchRegex(ApiConstants.WT_REGEX);
    }

    public interface OnInputPwListener {
        void clickResetPassword();

        void returnPassword(String encryPassword, String randomKey);

        void dialogDismiss();

        void inputError();
    }

    public static class Builder extends com.torderix.metro.cashier.widget.WtPayPasswordBoardDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * These overrides only narrow the return type, so chained calls keep this Builder and can
         * reach setInputListeren.
         */
        @Override
        public Builder setErrorHint(String hintStr) {
            super.setErrorHint(hintStr);
            return this;
        }

        @Override
        public Builder setTitleStr(String titleStr) {
            super.setTitleStr(titleStr);
            return this;
        }

        @Override
        public Builder setResetStr(String resetStr) {
            super.setResetStr(resetStr);
            return this;
        }

        /**
         * Wraps the listener in the parent's listener type; the given listener must not be null,
         * because each forwarded event calls it directly.
         */
        public Builder setInputListeren(final OnInputPwListener listener) {
            super.setInputListeren(new com.torderix.metro.cashier.widget.WtPayPasswordBoardDialog.OnInputPwListener() {
                @Override
                public void clickResetPassword() {
                    listener.clickResetPassword();
                }

                @Override
                public void clickClose() {
                }

                @Override
                public void returnPassword(String encryPassword, String MD5Str, String randomKey) {
                    listener.returnPassword(encryPassword, randomKey);
                }

                @Override
                public void dialogDismiss() {
                    listener.dialogDismiss();
                }

                @Override
                public void inputError() {
                    listener.inputError();
                }
            });
            return this;
        }

        @Override
        public WtPayPasswordBoardDialog create() {
            // The cast needs the parent's dialog to be this subclass, which newDialog below
            // provides.
            return (WtPayPasswordBoardDialog) super.create();
        }

        @Override
        protected WtPayPasswordBoardDialog newDialog(Context context) {
            return new WtPayPasswordBoardDialog(context);
        }
    }
}
