/*
 * Declares the paging contract for the card-usage detail list: the presenter loads pages, and the
 * view sets or adds rows and switches between empty, success and no-more-data states.
 */
package com.torderix.metro.wallet.business.recharge.newui;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetail;

import java.util.List;

public interface RechargeDetailContract {

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void getUserFreCardUseDetailLoadMore(String usedType);

        public abstract void loadMoreFreCardUseDetail();
    }

    interface View extends BaseView {

        void setCardUsedInfoList(List<UserFreCardUseDetail> cardList);

        void addCardUsedInfoList(List<UserFreCardUseDetail> cardList);

        void onFinishLoadMore();

        void onNoMoreData();

        void onEmptyStatus();

        void onSuccessStatus();
    }
}
