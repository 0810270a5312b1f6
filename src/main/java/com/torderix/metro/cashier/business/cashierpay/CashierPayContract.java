/*
 * Pairs the cashier payment screen with its presenter. The presenter loads pay channels, requests
 * SMS codes, submits the payment and checks pay-password readiness. It reports back only through
 * the View callbacks: the channel list, the SMS and password dialogs, the send-code button state
 * and the payment result.
 */
package com.torderix.metro.cashier.business.cashierpay;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.cashier.api.entity.CashierOrderParamsEntity;
import com.torderix.metro.cashier.api.entity.OrderPayResult;
import com.torderix.metro.cashier.api.entity.ShowChannelInfo;

import java.util.List;

public interface CashierPayContract {

    interface View extends BaseView {

        /**
         * needShowDiscount tells the view whether any payable channel in the list carries a
         * discount description.
         */
        void showPayChannel(List<ShowChannelInfo> list, boolean needShowDiscount);

        void showSMSCodeDialog(String phoneNum);

        void showDialogToSetPayPassword(String payPasswordDesc);

        void clearDialogContent();

        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void showSendCodeBtnTickText(String text);

        void orderCreateSuccess(OrderPayResult payResult);

    }

    abstract class Presenter extends AbstractPresenter<View> {

        /**
         * These three are package-private, so only classes in this package can start them;
         * queryConsumeReady alone is public.
         */
        abstract void queryPayChannel(String tradeType, String merchantId, String serviceId, String userId);

        abstract void sendSmsCode(final CashierOrderParamsEntity orderInfo, ShowChannelInfo channelInfo);

        abstract void toPay(CashierOrderParamsEntity orderInfo, ShowChannelInfo channelInfo, String inputPwd, String payCredential, String smsCode, String customerToken);

        public abstract void queryConsumeReady();
    }
}
