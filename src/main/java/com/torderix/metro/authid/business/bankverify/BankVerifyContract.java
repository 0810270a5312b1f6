/*
 * Splits the bank verification page into a passive View and a Presenter. The View only toggles the
 * confirm button and drives the code dialog. The Presenter receives the raw field text and makes
 * the decisions, and it extends AuthPresenter bound to this View.
 */
package com.torderix.metro.authid.business.bankverify;

import com.torderix.metro.authid.business.AuthPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Contract of the bank-card verification page (name, ID, card, phone; SMS code on request).
 */
public interface BankVerifyContract {

    interface View extends BaseView {

        void verifyClickable();

        void verifyUnClickable();

        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void showSendCodeBtnTickText(String text);

        /**
         * 显示短信验证码弹窗
         */
        void showVerifyPhoneDialog(String phone);
    }

    abstract class Presenter extends AuthPresenter<View> {

        public abstract void onTextChanged(String name, String cardNo, String phone);

        public abstract void clickAgreement();

        /**
         * Carries the agreement flag, where BankVerify carries the SMS code instead.
         */
        public abstract void toVerify(String name, String idNo, String cardNo, String phone, boolean isAgreementChecked);

        public abstract void BankVerify(String name, String idNo, String cardNo, String phone, String smsCode);
    }
}
