/*
 * Runs RideBusLayout, the bus tab, in a bare Activity against test backend endpoints, after
 * logging a user in through RideCodeTestSupport with a real-name flag. showBusTab is the shared
 * setup, and each test ends by hiding and destroying the layout. Outcomes are polled with
 * RideCodeTestSupport.await for up to ten seconds, since code, order and SMS work finish
 * asynchronously. RidecodeEndpoints.BUS_ORDERS, which maps order numbers to phones, and
 * AccountsEndpoints are read back to tie what the UI does to what the backend saw.
 */
package com.torderix.metro.ridecode;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.torderix.metro.basebiz.dialog.AuthCodeDialog;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.RideBusLayout;
import com.torderix.metro.sharedata.event.PushEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountsEndpoints;
import backend.RidecodeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The bus code tab asks apply-pay-qrcode for a code and draws it; only real-named users get one. A
 * terminal's push asking for an SMS check sends a 6-digit code, which the 6-box dialog takes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BusCodeTest {

    /**
     * Mirrors the tab being shown: attach the layout as the content, initialise it with "02", then
     * report it visible. Tests undo the last step with onVisibleChange(false) before onDestroy.
     */
    private RideBusLayout showBusTab(Activity activity) {
        RideBusLayout layout = new RideBusLayout(activity, null);
        activity.setContentView(layout);
        layout.initData("02");
        layout.onVisibleChange(true);
        return layout;
    }

    @Test
    public void realNamedUserGetsABusCode() {
        Application app = RuntimeEnvironment.getApplication();
        RideCodeTestSupport.login(app, "13900000061", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RideBusLayout layout = showBusTab(activity);

        ImageView code = layout.findViewById(R.id.ride_iv_code);
        // A drawable of the wrong kind or an empty bitmap keeps the wait going; the code counts as
        // drawn only once a real bitmap is set.
        RideCodeTestSupport.await("bus code image", 10_000,
                () -> code.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) code.getDrawable()).getBitmap() != null);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        layout.onVisibleChange(false);
        layout.onDestroy();
    }

    @Test
    public void pushedSmsCheckTakesTheSixDigitCodeSent() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000063";
        RideCodeTestSupport.login(app, phone, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RideBusLayout layout = showBusTab(activity);
        // Waits for an order whose value is this user's phone, so the push below can name a real
        // order.
        RideCodeTestSupport.await("a bus order", 10_000, () -> RidecodeEndpoints.BUS_ORDERS.containsValue(phone));
        // The order number is the key of the first entry belonging to this phone.
        String orderNo = RidecodeEndpoints.BUS_ORDERS.entrySet().stream()
                .filter(e -> e.getValue().equals(phone)).findFirst().get().getKey();

        // The layout hears this through the default EventBus; the JSON content names the order
        // found above.
        EventBus.getDefault().post(new PushEvent(7, "", "{\"type\":\"10\",\"order_no\":\"" + orderNo + "\"}"));
        RideCodeTestSupport.await("the SMS dialog", 10_000, () -> ShadowDialog.getLatestDialog() instanceof AuthCodeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The code the test accounts backend recorded for this phone under "16"; its length of 6
        // matches the dialog's six boxes.
        String sent = AccountsEndpoints.lastCode(phone, "16");
        assertEquals(6, sent.length());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.torderix.metro.basebiz.R.id.qrpay_et_code)).setText(sent);
        RideCodeTestSupport.await("the check to pass", 10_000, () -> !dialog.isShowing());
        layout.onVisibleChange(false);
        layout.onDestroy();
    }

    @Test
    public void userWithoutRealNameGetsNoCodeRequest() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        RideCodeTestSupport.login(app, "13900000062", false);
        // Order count before the tab opens; a code request would raise it.
        int ordersBefore = RidecodeEndpoints.BUS_ORDERS.size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RideBusLayout layout = showBusTab(activity);
        // Twenty rounds of idling plus a 20 ms sleep give roughly 400 ms for background work to
        // post back before the count is compared.
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(ordersBefore, RidecodeEndpoints.BUS_ORDERS.size());
        layout.onVisibleChange(false);
        layout.onDestroy();
    }
}
