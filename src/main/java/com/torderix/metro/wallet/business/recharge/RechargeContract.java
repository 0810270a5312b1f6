/*
 * Pairs the older recharge screen with its presenter: the presenter loads the money amounts, the
 * card packages, the local balance and the server modules, and opens the recharge agreement. The
 * view receives the amount options and the card packages, each with a balance, the remaining
 * values, and three separate modules.
 */
package com.torderix.metro.wallet.business.recharge;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.wallet.api.entity.CardInfoResult;
import com.torderix.metro.wallet.api.entity.RechargeInfoResult;

import java.util.List;

/**
 * 充值（旧版）：余额充值金额、次卡套餐、余额与功能模块
 */
public interface RechargeContract {

    interface View extends BaseView {
        /**
         * Both the amount and card setters receive the balance along with their options.
         */
        void setMoney(RechargeInfoResult result, int balance);

        void setCard(List<CardInfoResult.CardInfo> cards, int balance);

        void showLeft(long money, int meter);

        void showMoneyModule(ModuleInfo module);

        void showCardModule(ModuleInfo module);

        void showTradeRecord(ModuleInfo module);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void getMoney();

        public abstract void getFireCard();

        public abstract void getLocalMoney();

        public abstract void getModuleFromServer();

        public abstract void toRechargeAgreement();
    }
}
