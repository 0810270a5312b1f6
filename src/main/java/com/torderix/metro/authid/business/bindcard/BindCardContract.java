package com.torderix.metro.authid.business.bindcard;

import com.torderix.metro.authid.business.AuthPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * The presenter and view pair for the bind-card and verify screen.
 */
public interface BindCardContract {

    public abstract class Presenter extends AuthPresenter<View> {
        public abstract void checkBankCardType(String str);

        public abstract void clickAgreement();

        /**
         * The boolean decides whether a valid-length card number also triggers a card type lookup.
         */
        public abstract void onTextChanged(String str, String str2, String str3, boolean z);

        public abstract void showCanNotBindToast();

        public abstract void toNoSupportBankPage();

        /**
         * This overload also carries the credit card expiry fields and cvn. The six-argument form
         * sends them empty.
         */
        public abstract void toSubmit(String str, String str2, String str3, String str4, String str5, String str6, boolean z, String str7, String str8);

        public abstract void toSubmit(String str, String str2, String str3, boolean z, String str4, String str5);
    }

    public interface View extends BaseView {
        void clearDialogContent();

        void disableSendCodeBtn();

        void dismissCreditDate();

        void enableSendCodeBtn();

        void showBindCardDialog(String str);

        void showBindCardResultDialog();

        void showCreditDate();

        void showSendCodeBtnTickText(String str);

        void showVerifyResultDialog();

        void submitClickable();

        void submitUnClickable();
    }
}
