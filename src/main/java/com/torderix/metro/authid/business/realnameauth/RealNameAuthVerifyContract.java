/*
 * Defines the two sides of the real-name verification screen. The View takes display commands:
 * certificate-type dialog and selection, bind-card dialog, credit-card date fields, send-code
 * countdown text and button state, submit button state, and a loading indicator for the type list.
 * The Presenter receives the typed values and clicks from the View and decides which of those
 * commands to issue.
 */
package com.torderix.metro.authid.business.realnameauth;

import com.torderix.metro.authid.business.AuthPresenter;
import com.torderix.metro.authid.entity.CertInfoResult;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

/**
 * Description 实名认证校验契约接口
 */
public interface RealNameAuthVerifyContract {

    interface View extends BaseView {
        void showCertTypeDialog(List<CertInfoResult> idTypeList);

        void showCertTypeInfo(CertInfoResult certInResult);

        void clearDialogContent();

        void showBindCardDialog(String phoneNum);

        void showCreditDate();

        void realNameVerifySuccess();

        void showSendCodeBtnTickText(String text);

        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void submitClickable();

        void submitUnClickable();

        void dismissCreditDate();

        void startLoadCertTypeList();

        void stopLoadCertTypeList();
    }

    abstract class Presenter extends AuthPresenter<View> {
        /**
         * canSubmit decides whether this validation pass may also start a remote card-type check.
         */
        public abstract void onTextChanged(String name, String idNum, String phoneNum, String bankCardNo, boolean canSubmit);

        public abstract void showIdTypeDialog();

        /**
         * The flag picks between showing the fetched list in the dialog and silently preselecting
         * its identity-card entry.
         */
        public abstract void getSupportCertList(boolean showCertListDialog);

        public abstract void selectCertType(int idTypePos);

        /**
         * hasCreditDate tells the presenter whether expiry year, month and CVN must be present
         * before sending.
         */
        public abstract void submitToRealName(String name, String idNum, String bankCardNo, boolean hasCreditDate, String validityYear, String validityMonth, String validityCode, String phoneNum, String verifyCode);

        public abstract void getDefaultCertInfo();

        public abstract void showCanNotBindToast();

        public abstract void checkBankCardType(String bankCardNo);

        public abstract void clickPayAgreement();

        public abstract void clickPrivacyAgreement();
    }
}
