/*
 * Defines both sides of the bank card screen. The Presenter, an AuthPresenter bound to this View
 * type, handles card type checks, input gating, agreement navigation and submission. The View
 * exposes the UI switches the presenter drives: submit enablement, the credit date section, the
 * SMS code button countdown and the result dialogs.
 */
package com.torderix.metro.authid.business.bindcard;

import com.torderix.metro.authid.business.AuthPresenter;
import com.torderix.metro.base.mvp.BaseView;

public interface BindCardContract {

    public abstract class Presenter extends AuthPresenter<View> {
        public abstract void checkBankCardType(String cardNo);

        public abstract void clickAgreement();

        public abstract void onTextChanged(String name, String cardNo, String phoneNo, boolean checkCardType);

        public abstract void showCanNotBindToast();

        public abstract void toNoSupportBankPage();

        /**
         * Used when the card needs a validity month, year and CVN; the overload below submits
         * without them.
         */
        public abstract void toSubmit(String name, String cardNo, String phoneNo, String validityMonth, String validityYear, String cvn, boolean isAgree, String smsCode, String idNo);

        public abstract void toSubmit(String name, String cardNo, String phoneNo, boolean isAgree, String smsCode, String idNo);
    }

    public interface View extends BaseView {
        void clearDialogContent();

        void disableSendCodeBtn();

        void dismissCreditDate();

        void enableSendCodeBtn();

        void showBindCardDialog(String phoneNum);

        void showBindCardResultDialog();

        void showCreditDate();

        void showSendCodeBtnTickText(String tickText);

        void showVerifyResultDialog();

        /**
         * submitClickable and submitUnClickable toggle the confirm action, driven by the
         * presenter's checks on the typed input.
         */
        void submitClickable();

        void submitUnClickable();
    }
}
