package torderix.com.bwtonpay;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torderix.router.Router;

import com.torderix.payability.PayTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import torderix.com.bwtonpay.business.parkingpay.ParkingConfirmPayActivity;
import torderix.com.bwtonpay.business.pay.ConfirmPayActivity;

import static com.torderix.payability.PayTestSupport.app;
import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.post;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;

/**
 * Issue 9 job 7: confirm pay (route name BWTCashierPayPage) lists the channels, creates the order and hands
 * its pay data to the channel's SDK (WeChat, not installed here); parking pay (route bwtonpay/parking) pays
 * the parking order from the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest {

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
        Intent intent = Router.getInstance().buildWithName("BWTCashierPayPage")
                .withInt("business_type", 2).withInt("amount", 1000).withInt("frequency", 0)
                .withInt("meal_id", 1).withString("service_id", "00").parseIntent(app());
        ConfirmPayActivity activity = open(ConfirmPayActivity.class, intent);
        assertEquals("¥10.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        TextView mode = activity.findViewById(R.id.tv_pay_mode);
        await("channels", 10000, () -> "余额支付".contentEquals(mode.getText()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder weChat = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(weChat, 1);
        weChat.itemView.performClick();
        assertEquals("微信支付", mode.getText().toString());
        activity.findViewById(R.id.btn_confirm).performClick();
        // the order's pay data goes to WeChat's SDK, which is not installed on this device
        await("wechat answer", 10000, () -> "请先安装微信".equals(toast()) || "微信签约appid为空".equals(toast()));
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
    }
}
