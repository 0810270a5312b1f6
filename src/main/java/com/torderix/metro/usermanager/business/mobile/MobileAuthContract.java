/*
 * Declares a presenter contract, tied to a BaseView subtype, whose one added call starts mobile
 * login.
 */
package com.torderix.metro.usermanager.business.mobile;

import com.torderix.metro.base.mvp.BasePresenter;
import com.torderix.metro.base.mvp.BaseView;

public interface MobileAuthContract {

    interface Presenter<T extends BaseView> extends BasePresenter<T> {
        void initAndStartMobileLogin();
    }


    interface View extends BaseView {

    }
}
