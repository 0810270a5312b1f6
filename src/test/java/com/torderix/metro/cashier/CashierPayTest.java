/*
 * Drives the cashier screen against the local backend: login, order channels, SMS code, and the
 * password board. The tests also cover opening without an order, the pending result page, and the
 * discount sum. Events posted as CommBizEvent are collected while the test is registered on the
 * default EventBus. The teardown unregisters it, dismisses the password board and closes the
 * remaining screens, so nothing leaks into the next test.
 */
package com.torderix.metro.cashier;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AccountsEndpoints;

import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.post;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier (route cashier/pay) shows the order's channels, sends an SMS code for a
 * bound card and, the code typed, opens the password board for the six-digit pay password. The board's
 * PassGuard keyboard needs a licence, which is refused here: the flow ends at that refusal,
 * with nothing paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPayTest {
    /**
     * Amounts are in fen: totalAmount 1000 shows as 10.0 to pay. The discount test rewrites this
     * string, so its totalAmount text must stay exactly as written.
     */
    private static final String ORDER = "{\"outTradeNo\":\"OUT-1\",\"tradeType\":\"01\",\"serviceId\":\"00\",\"subject\":\"余额充值\","
            + "\"totalAmount\":\"1000\",\"enablepwd\":\"1\"}";
    /**
     * Keys of every CommBizEvent seen; only the SMS test registers, so this stays empty in the
     * other tests.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CommBizEvent event) {
        events.add(event.key);
    }

    @After
    public void tearDown() {
        // The check is needed because only the SMS test registers this object with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the password board held by the CashierManager singleton, so it does not carry
        // over into another test.
        CashierManager.getInstance().dissmissWTPassGuard();
        PayTestSupport.closeAll();
    }

    /**
     * Fails at once unless a dialog is up and showing, then returns it for lookups.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void payWithSmsStopsAtTheRefusedPasswordKeyboard() {
        // Logs in the phone number whose bound card and SMS codes the backend keeps.
        login("13800009101", true);
        // With a pay password set on the server, the cashier goes from the SMS step to the
        // password board.
        post("app/qrpay/v1/password/set", "{\"pay_pwd\":\"pwd-13800009101\"}");   // set earlier, on a licensed keyboard
        EventBus.getDefault().register(this);
        CashierPayActivity cashier = open(CashierPayActivity.class, route("msx://m.torderix.com/cashier/pay", "params", ORDER));
        TextView channel = cashier.findViewById(R.id.tv_cashier_channel);
        // The bound debit card's name appears as the channel only after the channel request
        // returns.
        await("channels", 10000, () -> "工商银行储蓄卡".contentEquals(channel.getText()));
        assertEquals(String.format(cashier.getString(R.string.cashier_pay_real_amount_money), "10.0"),
                ((TextView) cashier.findViewById(R.id.tv_cashier_realamount)).getText().toString());

        // Paying with this card first asks for an SMS code.
        cashier.findViewById(R.id.btn_cashier_pay_topay).performClick();
        await("sms dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrpay_et_code) != null);
        ((EditText) latestDialog().findViewById(R.id.qrpay_et_code)).setText(AccountsEndpoints.lastCode("13800009101", "qrpay"));
        // Typing the backend's last qrpay code for this number completes the SMS step and brings
        // up the password board.
        await("password board", 5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.pekboard_passguard) != null);

        View keyboard = latestDialog().findViewById(R.id.pekboard_passguard);
        assertFalse("licence refused: the keyboard takes no input", keyboard.isFocusable());
        assertFalse(keyboard.hasFocus());
        // Two seconds of main-looper time give any late payment callback a chance to start a page
        // or post success before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(PayTestSupport.app()).getNextStartedActivity());
        assertFalse(events.contains("BWTPaySuccess"));
        assertFalse(cashier.isFinishing());
    }

    /** Opened without an order, the cashier shows the parameter error and closes (it crashed). */
    @Test
    public void withoutAnOrderTheCashierShowsTheErrorAndCloses() {
        // The route carries no params, so the cashier has no order to parse.
        CashierPayActivity cashier = open(CashierPayActivity.class, route("msx://m.torderix.com/cashier/pay"));
        assertEquals(cashier.getString(R.string.cashier_pay_error_msg_params), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(cashier.isFinishing());
    }

    /** A tap on the result page's top bar while the payment is still pending shows no success. */
    @Test
    public void theResultPageTopBarShowsNoSuccessWhileThePaymentIsPending() {
        // The flow number names a payment the backend reports as still pending.
        CashierResultActivity result = open(CashierResultActivity.class,
                route("msx://m.torderix.com/cashier/resultv2", "pay_flow_no", "T-PENDING"));
        result.findViewById(R.id.topbar_header).performClick();
        assertEquals(result.getString(R.string.cashier_pay_result_waiting),
                ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The discount is taken off in fen, so 10.10 less 10.00 leaves 0.1 to pay. */
    @Test
    public void theDiscountIsTakenOffInFen() {
        login("13800009101", true);
        // totalAmount 1010 less discountableAmount 1000 leaves 10 fen to pay, shown as 0.1.
        CashierPayActivity cashier = open(CashierPayActivity.class, route("msx://m.torderix.com/cashier/pay", "params",
                ORDER.replace("\"totalAmount\":\"1000\"", "\"totalAmount\":\"1010\",\"discountableAmount\":\"1000\"")));
        assertEquals(String.format(cashier.getString(R.string.cashier_pay_real_amount_money), "0.1"),
                ((TextView) cashier.findViewById(R.id.tv_cashier_realamount)).getText().toString());
    }
}
