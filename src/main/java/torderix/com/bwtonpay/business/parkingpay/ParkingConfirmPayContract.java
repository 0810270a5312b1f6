/*
 * Declares the calls between the parking confirm page and its presenter. The presenter loads pay
 * ways, places and pays orders, sends SMS codes and runs a countdown; the View methods receive
 * each result.
 */
package torderix.com.bwtonpay.business.parkingpay;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

import torderix.com.bwtonpay.api.entity.ParkPayEntity;
import torderix.com.bwtonpay.api.entity.ParkPayListResponse;

/**
 * 停车缴费确认：支付方式、下单、短信验证码
 */
public interface ParkingConfirmPayContract {

    interface View extends BaseView {
        void setNeedSmsAuth(boolean needSmsAuth);

        void showData(List<ParkPayListResponse.ParkPayListData> channels);

        void goBind(boolean goBind, String tip, String alert);

        void showFootView(boolean show, String text);

        /**
         * Receives the pay entity for the order, or null with a message to show. payChannelId is
         * what the page hands to BwtPayManager.startPay.
         */
        void doPay(ParkPayEntity payEntity, String payFlowNo, int payChannelId, String msg);

        void onSendVerifyCodeSucc(String payFlowNo);

        void onSendVerifyCodeFail(String code, String msg);

        void onCountDownTick(boolean finished, int second);
    }

    abstract class Presenter extends AbstractPresenter<View> {
        abstract void getPayStyleList(boolean businessFrom, String park_id, String plate_num);

        /**
         * Takes the order, its fee as a string, the pay channel, and the chosen way's card, name
         * and mobile. The page passes the rest as empty strings.
         */
        abstract void toPay(String parkId, String orderId, String order_fee, int pay_channel_id, String bankCardNo, String bankCardName,
                            String bankCardKind, String certNo, String mobile, String orderDate, String billNo, String memcardNo);

        public abstract void sendVerifyCode(String bankCardNo, String mobile, String orderNo, String payFlowNo);

        public abstract void startCountDown();

        abstract void createOrder(String parkId);

        abstract void getParkList();
    }
}
