package torderix.com.bwtonpay;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torderix.metro.lanuch.StartTestSupport.EventCollector;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.router.Router;

import com.torderix.payability.PayTestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torderix.com.bwtonpay.business.parkingpay.ParkingConfirmPayActivity;
import torderix.com.bwtonpay.business.pay.ConfirmPayActivity;

import backend.AccountsEndpoints;

import static com.torderix.metro.lanuch.StartTestSupport.findText;
import static com.torderix.metro.tabindicator.HomeTestSupport.tap;
import static com.torderix.payability.PayTestSupport.app;
import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.post;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Confirm pay (route name BWTCashierPayPage) lists the channels, creates the order and hands
 * its pay data to the channel's SDK (WeChat, not installed here); parking pay (route bwtonpay/parking) pays
 * the parking order from the balance. An order paid by order/create itself (a bank card with its
 * SMS code, the balance) posts its event and closes the page; the stand-in prices it from its meals.
 * The bank card's texted code is asked for in the code dialog, and a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest {
    @Rule
    public final EventCollector<CommBizEvent> events = new EventCollector<>(CommBizEvent.class,
            event -> event.key.equals("BWTPaySuccess") || event.key.equals("BWTRefreshParkingPay"));

    @After
    public void tearDown() {
        PayTestSupport.closeAll();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmPayCreatesTheOrderAndStartsTheChannel() {
        login("13800009301", true);
        ConfirmPayActivity activity = open(ConfirmPayActivity.class, cashier(2, 1000, 0, 1, "00"));
        assertEquals("¥10.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        TextView mode = activity.findViewById(R.id.tv_pay_mode);
        // a balance top-up is not offered the balance: WeChat first, then the bank card
        await("channels", 10000, () -> "微信支付".contentEquals(mode.getText()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        activity.findViewById(R.id.btn_confirm).performClick();
        // the order's pay data goes to WeChat's SDK, which is not installed on this device
        await("wechat answer", 10000, () -> "请先安装微信".equals(toast()) || "微信签约appid为空".equals(toast()));
    }

    @Test
    public void paidHereOrdersPostTheirEventAndClose() {
        login("13800009303", true);
        // a 50.00 top-up (meal 2) by bank card: the user types the code the bank texted, which pays
        ConfirmPayActivity topUp = open(ConfirmPayActivity.class, cashier(2, 1, 0, 2, "00"));
        Dialog code = askCardCode(topUp);
        assertEquals("验证码已发送至13800009303", ((TextView) code.findViewById(R.id.qrpay_dialog_content)).getText().toString());
        ((EditText) code.findViewById(R.id.qrpay_et_code)).setText(AccountsEndpoints.lastCode("13800009303", "qrpay"));
        await("top-up closes", 10000, topUp::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals("BWTPaySuccess", events.events.get(0).key);
        assertTrue(post("app/account/getAccountInfo", "{}").contains("\"balance\":6000"));

        // a ten-ride card (meal 11, 20.00) from the balance, whatever amount and rides the client names
        ConfirmPayActivity rides = open(ConfirmPayActivity.class, cashier(1, 1, 99, 11, "01"));
        TextView ridesMode = rides.findViewById(R.id.tv_pay_mode);
        await("channels", 10000, () -> "余额支付".contentEquals(ridesMode.getText()));
        rides.findViewById(R.id.btn_confirm).performClick();
        await("ride card closes", 10000, rides::isFinishing);
        assertEquals(2, events.events.size());
        String account = post("app/account/getAccountInfo", "{}");
        assertTrue(account, account.contains("\"balance\":4000") && account.contains("\"frequency\":13"));
    }

    @Test
    public void aWrongCardCodeIsRefused() {
        login("13800009304", true);
        ConfirmPayActivity topUp = open(ConfirmPayActivity.class, cashier(2, 1, 0, 2, "00"));
        Dialog code = askCardCode(topUp);
        String texted = AccountsEndpoints.lastCode("13800009304", "qrpay");
        ((EditText) code.findViewById(R.id.qrpay_et_code)).setText("000000".equals(texted) ? "111111" : "000000");
        await("refusal", 10000, () -> ShadowDialog.getLatestDialog() != code
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码错误") != null);
        assertTrue(events.events.isEmpty());
        assertTrue(post("app/account/getAccountInfo", "{}").contains("\"balance\":1000"));
    }

    /** The user taps the bank card in the list and confirms: the bank texts a code, which the page asks for. */
    private static Dialog askCardCode(ConfirmPayActivity page) {
        TextView mode = page.findViewById(R.id.tv_pay_mode);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await("channels", 10000, () -> "微信支付".contentEquals(mode.getText()) && list.findViewHolderForAdapterPosition(1) != null);
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("工商银行储蓄卡", mode.getText().toString());
        tap(page.findViewById(R.id.btn_confirm));
        await("code dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrpay_et_code) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent cashier(int businessType, int amount, int frequency, int mealId, String serviceId) {
        return Router.getInstance().buildWithName("BWTCashierPayPage")
                .withInt("business_type", businessType).withInt("amount", amount).withInt("frequency", frequency)
                .withInt("meal_id", mealId).withString("service_id", serviceId).parseIntent(app());
    }

    @Test
    public void parkingPayPaysFromTheBalance() {
        login("13800009302", true);
        // the parking order, made by the park's page (the user's own call)
        JsonObject order = JsonParser.parseString(post("app/park/v1/order/create", "{\"park_id\":\"P1\"}"))
                .getAsJsonObject().getAsJsonObject("result");
        ParkingConfirmPayActivity activity = open(ParkingConfirmPayActivity.class, route("msx://m.torderix.com/bwtonpay/parking",
                "park_id", "P1", "order_id", order.get("order_id").getAsString(), "order_fee", order.get("order_fee").getAsString(),
                "order_info", "苏A12345"));
        TextView style = activity.findViewById(R.id.tvPayStyle);
        await("channels", 10000, () -> "余额支付".contentEquals(style.getText()));
        activity.findViewById(R.id.btnPay).performClick();
        await("paid", 10000, () -> "支付成功".equals(toast()));
        assertTrue(activity.isFinishing());
        assertEquals("BWTRefreshParkingPay " + order.get("order_id").getAsString(),
                events.events.get(0).key + " " + events.events.get(0).content);
    }
}
