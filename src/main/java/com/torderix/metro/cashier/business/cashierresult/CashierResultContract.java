/*
 * Pairs the payment result view with its presenter: the presenter runs a countdown and polls the
 * order result by pay flow number, reporting back through onCountDownTick and showOrderStatus, and
 * stopCountDown ends the countdown.
 */
package com.torderix.metro.cashier.business.cashierresult;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.cashier.api.entity.QueryOrderInfo;

/**
 * 支付结果页：倒计时与轮询订单结果
 */
public interface CashierResultContract {

    interface View extends BaseView {
        void onCountDownTick(int second);

        void showOrderStatus(QueryOrderInfo payResult);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        public abstract void startCountDown(int second);

        public abstract void loopGetOrderResult(String payFlowNo, int second, int loopInterval);

        public abstract void stopCountDown();
    }
}
