package com.torderix.metro.usermanager.business.pwd;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Description：设置密码（第一次输入）
 */
public interface PwdContract {
    /**
     * The view shows the flow's title, the submit state and whether back may leave the page.
     */
    interface View extends BaseView {
        void showTitle(String title);

        void updateSubmitButtonStatus(boolean enable);

        void setCancelable(boolean cancelable);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void init(int flag);

        public abstract void onInputContentChanged(String pwd);

        public abstract void onNextBtnClick(String phone, String code, String authId, String pwd, int pwdType);
    }
}
