package com.torderix.metro.cashier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.metro.cashier.business.cashierpay.CashierPayActivity;
import com.torderix.metro.cashier.business.cashierresult.CashierResultActivity;
import com.torderix.metro.sharedata.event.CommBizEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.torderix.payability.PayTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.awaitStarted;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9 job 4: the cashier (route cashier/pay) shows the order's channels, sends an SMS code for a
 * bound card, takes the six-digit password on the password board, pays, and the result page polls the
 * result, posts BWTPaySuccess and returns OK to the cashier, which returns it to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPayTest {
    private static final String ORDER = "{\"outTradeNo\":\"OUT-1\",\"tradeType\":\"01\",\"serviceId\":\"00\",\"subject\":\"余额充值\","
            + "\"totalAmount\":\"1000\",\"enablepwd\":\"1\"}";
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CommBizEvent event) {
        events.add(event.key);
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        CashierManager.getInstance().dissmissWTPassGuard();
        PayTestSupport.closeAll();
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void payWithSmsAndPasswordReachesTheResult() {
        login("13800009101", true);
        EventBus.getDefault().register(this);
        CashierPayActivity cashier = open(CashierPayActivity.class, route("msx://m.torderix.com/cashier/pay", "params", ORDER));
        TextView channel = cashier.findViewById(R.id.tv_cashier_channel);
        await("channels", 10000, () -> "工商银行储蓄卡".contentEquals(channel.getText()));
        assertEquals(String.format(cashier.getString(R.string.cashier_pay_real_amount_money), "10.0"),
                ((TextView) cashier.findViewById(R.id.tv_cashier_realamount)).getText().toString());

        cashier.findViewById(R.id.btn_cashier_pay_topay).performClick();
        await("sms dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrpay_et_code) != null);
        ((EditText) latestDialog().findViewById(R.id.qrpay_et_code)).setText("123456");
        await("password board", 5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.pekboard_passguard) != null);
        ((EditText) latestDialog().findViewById(R.id.pekboard_passguard)).setText("135790");

        Intent resultPage = awaitStarted(CashierResultActivity.class, 10000);
        CashierResultActivity result = PayTestSupport.started(Robolectric.buildActivity(CashierResultActivity.class, resultPage).setup()).get();
        await("paid", 15000, () -> events.contains("BWTPaySuccess")
                && result.getString(R.string.cashier_pay_payresult_success_title)
                .contentEquals(((TextView) result.findViewById(R.id.tvTitle)).getText()));
        result.findViewById(R.id.tvFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        Intent back = shadowOf(result).getResultIntent();
        assertEquals("000", back.getStringExtra("code"));

        shadowOf(cashier).receiveResult(resultPage, Activity.RESULT_OK, back);
        assertTrue(cashier.isFinishing());
        assertEquals("000", shadowOf(cashier).getResultIntent().getStringExtra("code"));
    }
}
