package com.torderix.metro.authid.business.accountopen;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Contract of the open-account (set payment password) page.
 */
public interface AccountOpenContract {

    interface View extends BaseView {

        void setBtnClickable(boolean isClickable);
    }

    abstract class Presenter extends AbstractPresenter<View> {
    }
}
