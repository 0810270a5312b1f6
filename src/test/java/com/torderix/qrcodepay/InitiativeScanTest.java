/*
 * Drives the scan-to-pay page under Robolectric. The scan helper logs in, opens the page by its
 * route, checks that the page at once starts the scanner for a result, and hands back either a
 * scanned code or a cancellation. When a merchant code is posted to the test backend first, the
 * page shows that merchant and amount, and its pay button reaches the success text. A code the
 * backend was not given leaves the page blank with pay disabled.
 */
package com.torderix.qrcodepay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torderix.qrcodepay.business.migrate.initiativescan.views.InitiativeScanActivity;
import com.zxing.activity.CaptureActivity;

import com.torderix.payability.PayTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.login;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.post;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan-to-pay (route payqrcode/initiative, opened from the pay-code page): the scanner's
 * UnionPay merchant code (prefix https://qr.95516.com/) gives the order, paying it gives the result; any
 * other code is ignored, and leaving the scanner without a code closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class InitiativeScanTest {

    @After
    public void tearDown() {
        // Runs after every test, so pages opened through the support helpers don't carry over into
        // the next test.
        PayTestSupport.closeAll();
    }

    private static InitiativeScanActivity scan(String phone, String code) {
        login(phone, true);
        InitiativeScanActivity activity = open(InitiativeScanActivity.class, route("msx://m.torderix.com/payqrcode/initiative"));
        ShadowActivity page = shadowOf(activity);
        // The scanner must be the first activity the page starts for a result; if the page starts
        // anything else first, the class-name check below fails.
        ShadowActivity.IntentForResult scanner = page.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // A null code stands for leaving the scanner: RESULT_CANCELED with no data. Otherwise the
        // result is RESULT_OK with the code under the "result" extra.
        page.receiveResult(scanner.intent, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent().putExtra("result", code));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void merchantCodeGivesTheOrderAndPaysIt() {
        post("test/qrpay/merchant-code", "{\"qr_data\":\"https://qr.95516.com/00010000/0123456789\",\"merchant_name\":\"便利店\","
                + "\"amount\":\"12.50\",\"order_desc\":\"商品\"}");
        InitiativeScanActivity activity = scan("13800009401", "https://qr.95516.com/00010000/0123456789");
        // The order is loaded asynchronously, so the test polls for up to 10 s until the merchant
        // name appears.
        await("order", 10000, () -> "便利店".equals(text(activity, R.id.tv_initiative_merchant)));
        // The posted amount "12.50" is expected back with a leading ¥ sign.
        assertEquals("¥12.50", text(activity, R.id.tv_initiative_amount));

        activity.findViewById(R.id.btn_initiative_pay).performClick();
        // The result text is compared with the app's own success string, so changing that resource
        // doesn't break the test.
        await("pay result", 10000, () -> activity.getString(R.string.qrpay_passive_result_success)
                .equals(text(activity, R.id.tv_initiative_result)));
    }

    @Test
    public void otherCodesAreIgnoredAndNoCodeClosesThePage() {
        InitiativeScanActivity activity = scan("13800009402", "https://example.com/shop/1");
        // Right after the result is delivered, no order is loaded: the merchant text is empty and
        // pay stays disabled.
        assertEquals("", text(activity, R.id.tv_initiative_merchant));
        assertFalse(activity.findViewById(R.id.btn_initiative_pay).isEnabled());

        // A second scan call logs in again and opens a fresh page; cancelling the scanner must
        // leave that page finishing.
        assertTrue(scan("13800009402", null).isFinishing());
    }
}
