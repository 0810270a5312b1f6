/*
 * Pairs the password-login screen with its presenter. The presenter receives account edits, login
 * attempts, login-type switches and forgot-password taps. It drives the view by enabling the
 * submit button, setting the password hint and choosing how the forgot button is shown.
 */
package com.torderix.metro.usermanager.business.login;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Description：密码登录
 */
public interface PwdLoginContract {
    interface View extends BaseView {
        void updateSubmitButtonStatus(boolean enable);

        void updatePasswordHint(String hint);

        void showForgotButton(boolean showAdvancedStrategy);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void onInputContentChanged(String account);

        public abstract void doLogin(String account, String password);

        public abstract void switchLoginType(String loginType);

        public abstract void onForgotClick(String account);
    }
}
