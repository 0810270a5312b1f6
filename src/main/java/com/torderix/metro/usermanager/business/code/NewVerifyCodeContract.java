/*
 * Declares the verification-code screen's view/presenter contract. The view exposes only UI
 * switches (send-code state, Next button, focus, countdown text, per-type layout), and the
 * presenter receives user events from that view. The authType and authOpenid arguments to
 * onNextBtnClick are null in the activity unless the screen was opened for the bind-phone type.
 */
package com.torderix.metro.usermanager.business.code;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

public interface NewVerifyCodeContract {
    interface View extends BaseView {
        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void focusCodeEditText();

        void setNextBtnEnabled(boolean enabled);

        void onComplete();

        void switchViewByType(String type);

        void showResendCodeText(String timeString);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void checkCarbon(boolean b);

        public abstract void sendVerifyCode(String mobile);

        public abstract void checkNextBtnStatus(String code);

        /**
         * The activity passes code as null until every code cell is filled.
         */
        public abstract void onNextBtnClick(String mobile, String code, String authType, String authOpenid);

        public abstract void onLoginByPwdClick(String mobile);

        public abstract void init(String type);

        public abstract void onCarbonAgreementClick();

        public abstract void onCannotReceiveCodeClick();
    }
}
