package com.torderix.metro.ridecode;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.RideBusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.RidecodeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 6: the bus code tab asks apply-pay-qrcode for a code and draws it; only real-named users get one. */
@RunWith(RobolectricTestRunner.class)
public class BusCodeTest {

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
        RideCodeTestSupport.await("bus code image", 10_000,
                () -> code.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) code.getDrawable()).getBitmap() != null);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        layout.onVisibleChange(false);
    }

    @Test
    public void userWithoutRealNameGetsNoCodeRequest() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        RideCodeTestSupport.login(app, "13900000062", false);
        int ordersBefore = RidecodeEndpoints.BUS_ORDERS.size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RideBusLayout layout = showBusTab(activity);
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(ordersBefore, RidecodeEndpoints.BUS_ORDERS.size());
        layout.onVisibleChange(false);
    }
}
