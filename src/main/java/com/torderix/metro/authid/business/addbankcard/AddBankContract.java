/*
 * Pairs the add-bank-card screen with its presenter. The View exposes button clickability and the
 * name and ID text. The Presenter, built on AuthPresenter, handles binding, agreement clicks and
 * filling those fields.
 */
package com.torderix.metro.authid.business.addbankcard;

import com.torderix.metro.authid.business.AuthPresenter;
import com.torderix.metro.base.mvp.BaseView;

public interface AddBankContract {
    interface View extends BaseView {
        void  setBtnClickable(boolean isClickable);

        void setNameStr(String nameStr);

        void setIdNum(String idnum);
    }

    public abstract class Presenter extends AuthPresenter<AddBankContract.View> {
       public abstract void clickToBindCard(String phone, String no, boolean agreementPass);

       /**
        * This method is package-private, so only presenters in this package can implement it.
        */
       abstract void clickAgreement();

        public abstract void setNameAndIdNo();
    }
}
