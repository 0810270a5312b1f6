/*
 * Declares the calls between the confirm pay page and its presenter. The presenter loads channels,
 * authorizes a channel, creates and pays orders, sends SMS codes and runs a countdown, and reports
 * through the View methods. The view answers with taps and typed codes.
 */
package torderix.com.bwtonpay.business.pay;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

import torderix.com.bwtonpay.api.entity.ExternalChannelInfo;
import torderix.com.bwtonpay.api.entity.OrderInfo;

/**
 * 确认支付：渠道、下单、短信验证码、渠道认证
 */
public interface PayContract {

    interface View extends BaseView {
        void showChannelLoading();

        void dismissChannelLoading();

        void onShowBindCard(boolean show);

        void goBind(boolean goBind, String tip, String alert);

        void setNeedSmsAuth(boolean needSmsAuth);

        void onGetChannelListSucc(List<ExternalChannelInfo> channels, boolean isFirst, String hint);

        void showPayLoading();

        void dismissPayLoading();

        /**
         * A null orderInfo means there is nothing to pay; msg may come with either case.
         */
        void doPay(OrderInfo orderInfo, String msg);

        void onStartSendingCode();

        void onSendVerifyCodeSucc(String payFlowNo);

        void onCountDownTick(boolean finished, int second);

        void exitWhenPaySucc();

        void authSuccess(String channelId);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        abstract void getChannelList(String serviceId);

        /**
         * One of two overloads. The page calls this one, passing its mNeedSmsAuth as
         * isNeedSendSmsCode, with a null code at first and the typed code after the dialog.
         */
        abstract void createPayOrder(int payChannelType, String channelId, String verifyCode, String extra, boolean isNeedSendSmsCode);

        abstract void createPayOrder(int payChannelType, String channelId, String verifyCode, String extra);

        abstract void delay2SecondExit();

        public abstract void sendVerifyCode(String channelId, String orderId);

        public abstract void startCountDown();

        public abstract void getShowBindCardStatus();

        public abstract void authPayChannel(String id, int payType);
    }
}
