/*
 * Declares the callbacks of the reset-pay-password view and an abstract presenter that sends SMS
 * codes, counts down, and checks the ID number, phone and code entered.
 */
package com.torderix.qrcodepay.business.migrate.resetpaypw;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * 重置支付密码：身份证号、手机号与短信验证码校验
 */
public interface ResetPayPWContract {

    interface View extends BaseView {

        void setBtnEnabled(boolean enabled);

        void onStartSendingCode();

        void onSendVerifyCodeSucc();

        /**
         * finished tells the last tick from the others; time is the value shown with each tick.
         */
        void onCountDownTick(boolean finished, int time);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void sendVerifyCode(String type, String phone, String idNo);

        public abstract void startCountDown();

        public abstract void verifyUserInfo(String id_no, String phone, String verify_code);

        public abstract void verifyPaymentIdentity(String id_no, String phone, String userId, String verify_code, String type);
    }
}
