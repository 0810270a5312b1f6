package com.torderix.metro.cashier.business;

import android.app.Activity;
import android.text.TextUtils;

import com.torderix.metro.cashier.api.entity.CashierOrderParamsEntity;
import com.torderix.metro.cashier.api.entity.OrderPayResult;
import com.torderix.metro.cashier.api.entity.ShowChannelInfo;
import com.torderix.payability.BwtPayManager;
import com.torderix.payability.IOnPayResultListener;
import com.torderix.payability.PayErrorCode;

/**
 * Finishes a created cashier order through its channel. An order without pay data was charged by
 * the server (balance, bound card): SUCCESS at once. Otherwise the pay data goes to the channel's
 * SDK through BwtPayManager, and its answer becomes SUCCESS, CANCEL (user cancelled) or FAIL.
 */
public class PayUtil {

    public enum PAY_STATE {
        SUCCESS, FAIL, CANCEL
    }

    public interface OnPayListener {
        void onPayState(PAY_STATE state, String extra);
    }

    public PayUtil(Activity activity, CashierOrderParamsEntity orderEntity, ShowChannelInfo channelInfo, OrderPayResult orderPayResult,
                   final OnPayListener listener) {
        if (orderPayResult == null || TextUtils.isEmpty(orderPayResult.getPayData())) {
            listener.onPayState(PAY_STATE.SUCCESS, "");
            return;
        }
        BwtPayManager.getInstance().setPayResultListener(new IOnPayResultListener() {
            @Override
            public void onPaySucc(String msg) {
                BwtPayManager.getInstance().setPayResultListener(null);
                listener.onPayState(PAY_STATE.SUCCESS, msg);
            }

            @Override
            public void onPayFailed(PayErrorCode errorCode, String msg) {
                BwtPayManager.getInstance().setPayResultListener(null);
                listener.onPayState(errorCode == PayErrorCode.USER_CANCEL ? PAY_STATE.CANCEL : PAY_STATE.FAIL, msg);
            }
        });
        BwtPayManager.getInstance().startPay(activity, orderPayResult.getPayData(), channelInfo == null ? 0 : channelInfo.getPayChannel());
    }
}
