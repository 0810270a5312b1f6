/*
 * Pairs the deduction-order screen with its presenter: the presenter reads and sets the
 * intelligent-pay switch, loads the pay ways for a user id, and submits a new order. The view
 * shows the list, the current pay way, the intelligent-pay row and the top module, confirms a
 * save, and can be told to close.
 */
package com.torderix.metro.wallet.business.payorder;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleInfo;
import com.torderix.metro.wallet.api.entity.PayOrderResult;
import com.torderix.metro.wallet.entity.WalletPayOrderEntity;

import java.util.List;

/**
 * 扣款顺序：支付方式排序与智能支付开关
 */
public interface PayOrderContract {

    interface View extends BaseView {
        void showList(List<PayOrderResult> list);

        void setCurrentPayWay(String payWay);

        void showUpdateSuccess();

        void showIntelligentPay(String name, boolean show);

        void showTopModule(ModuleInfo module);

        void finishPage();
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void setAIPayStatus(boolean hasOpen);

        public abstract void getPayOrder(String value);

        /**
         * Takes the full order as account id and priority pairs, plus whether to set the
         * intelligent-pay switch and to which state.
         */
        public abstract void updatePayOrder(List<WalletPayOrderEntity> list, boolean needSetAI, boolean hasOpen);

        /**
         * Package-private abstract, so only presenters in this package can implement it.
         */
        abstract void getIntelligentPayStatus();
    }
}
