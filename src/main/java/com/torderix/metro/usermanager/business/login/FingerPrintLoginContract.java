package com.torderix.metro.usermanager.business.login;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Description：指纹登录
 */
public interface FingerPrintLoginContract {
    /**
     * The view shows the last login number and opens the fingerprint dialog.
     */
    interface View extends BaseView {
        void showLastLoginMobile(String phone);

        void showFingerPrintDialog();
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void setMobile(String mobile);

        public abstract void switchAccount();

        public abstract void switchPwdLogin();
    }
}
