/*
 * Declares both sides of the recharge screen: the Presenter takes user actions from
 * RechargeActivity, and the View receives what the screen should display. RechargeActivity
 * implements the View and attaches itself to the presenter in onCreate.
 */
package com.torderix.metro.wallet.business.recharge.newui;

import android.text.SpannableString;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.wallet.api.entity.UserFreCardUseDetail;

import java.util.List;

public interface RechargeContract {

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void switchToMoneyRecharge();

        public abstract void switchToCountRecharge();

        public abstract void selectTabWithPosition(int position);

        /**
         * position is the adapter's selected index; input is the trimmed amount text, or "" when
         * the amount row is hidden.
         */
        public abstract void clickToPay(int position, String input);

        public abstract void toRechargeAgreement();

        public abstract void getModuleFromServer();

        /**
         * RechargeActivity passes null on its first request.
         */
        public abstract void getUserFreCardUseDetailLoadMore(String usedType);
    }

    interface View extends BaseView {
        void initBannerStyle(boolean money);

        void showSwitchTabs(String leftTitle, String rightTitle);

        void hideSwitchTabs(boolean money, boolean count);

        void showEditAmountWidget(boolean show);

        void setBalanceStr(SpannableString balanceStr);

        void setListData(List<RechargeInfo> rechargeData, boolean money);

        void showTradeRecordModule(ModuleInfo moduleInfo);

        void setCardUsedInfoList(List<UserFreCardUseDetail> cardList);

        void setCardUsedStatus(boolean show);

    }
}
