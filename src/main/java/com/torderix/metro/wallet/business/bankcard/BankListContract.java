/*
 * Pairs the bank-card list screen with its presenter: the presenter loads the accounts, unbinds
 * one by its external id along with a row position, and opens card binding; the view receives the
 * account list or a row position.
 */
package com.torderix.metro.wallet.business.bankcard;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.wallet.api.entity.AccountListEntityResult;

import java.util.List;

/**
 * 我的银行卡：列表、解绑、去绑卡
 */
public interface BankListContract {

    interface View extends BaseView {
        void showAccountList(List<AccountListEntityResult> list);

        void unBindResult(int position);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void getAccountList();

        public abstract void unBindAccount(String externalId, int position);

        public abstract void gotoBindCard();
    }
}
