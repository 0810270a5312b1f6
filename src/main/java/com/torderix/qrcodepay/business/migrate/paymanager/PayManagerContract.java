/*
 * Declares the contract between the payment management screen and its presenter. The Presenter, an
 * AbstractPresenter over this View, starts module loading, readiness queries, password and SMS
 * verification and the resend countdown. It reports back through the View callbacks. Only
 * signatures are declared here, and nothing in them fixes the order of calls.
 */
package com.torderix.qrcodepay.business.migrate.paymanager;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.qrcodepay.entity.wt.ConsumeReadyStatusEntity;

import java.util.List;

/**
 * 支付管理：免密开关、忘记/重置支付密码、功能模块
 */
public interface PayManagerContract {

    interface View extends BaseView {

        void onSendVerifyCodeSucc();

        void returnConsumeStatus(BaseResponse<ConsumeReadyStatusEntity> readyStatusResult);

        void verifyConsumePassResult(String payPassword, String randomKey);

        void doCusumeReadyNoVerify();

        void doCusumeReadyNoBindBankcard();

        void setModuleListInfos(List<ModuleInfo> moduleList);

        void showPasswordBoardDialog(String title, String hint);

        /**
         * Carries everything the reset page needs in one call: the password with its key, the SMS
         * code, and an authId of the kind CheckCodeEntity holds.
         */
        void routeToResetPayPasswordPage(String payPassword, String msgCode, String authId, String randomKey);

        void showDialogToSetPayPassword(String msg);

        void clearMsgDialogContent();

        /**
         * This callback, disableSendCodeBtn and showSendCodeBtnTickText let the presenter drive
         * the send-code button's state and its countdown text without touching the views itself.
         */
        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void showSendCodeBtnTickText(String text);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void getModuleInfo();

        public abstract void queryConsumeReady();

        public abstract void getConsumeStatus();

        public abstract void clearConsumeStatus();

        public abstract void verifyConsumeStatus(BaseResponse<ConsumeReadyStatusEntity> response);

        public abstract void verifyConsumePass(String pass, String randomKey);

        public abstract void sendMsgVerifyCode();

        public abstract void startCountDown();

        public abstract void verifyMsgPass(String pass);
    }
}
