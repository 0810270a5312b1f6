/*
 * Pairs a view and a presenter for the pay password. The presenter takes new (and sometimes old)
 * passwords with a key, and answers through the view's loading dialog, success message or failure
 * step.
 */
package com.torderix.qrcodepay.business.migrate.changepaypw;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * 修改/设置/重置支付密码
 */
public interface ChangePayPWContract {

    interface View extends BaseView {

        void showToastLoadingDialog(String message);

        void dismissToastLoadingDialog();

        void resetPayPwSuccess(String message);

        void doSubmitFail(int step);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void modifyConsumePass(String oldPwd, String newPwd, String pwd_key);

        /**
         * ChangePayPWActivity passes its reserved extra as code and null as oldPwd here.
         */
        public abstract void resetPayPassword(String code, String oldPwd, String newPwd, String pwdKey);

        public abstract void setPayPassword(String newPwd, String pwdKey);
    }
}
