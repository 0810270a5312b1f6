package com.torderix.metro.ridecode;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.layout.SuzhouPaymentLayout;
import com.torderix.metro.sharedata.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: the Suzhou payment card shows the pay channel the user put first; logged out shows the default. */
@RunWith(RobolectricTestRunner.class)
public class CityCardsTest {

    @Test
    public void suzhouPaymentCardShowsTheChosenChannel() {
        Application app = RuntimeEnvironment.getApplication();
        RideCodeTestSupport.login(app, "13900000081", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuzhouPaymentLayout layout = new SuzhouPaymentLayout(activity, null);
        activity.setContentView(layout);
        layout.getPaymentInfo();

        TextView title = layout.findViewById(R.id.tv_payment_title);
        RideCodeTestSupport.await("pay channel", 10_000, () -> "工商银行".contentEquals(title.getText()));
        assertTrue(UserManager.getInstance(app).getUserInfo().isRideCodeOpen());
    }

    @Test
    public void loggedOutUserSeesTheDefaultTitle() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance(app).setTokenAndLoginStatus("", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuzhouPaymentLayout layout = new SuzhouPaymentLayout(activity, null);
        layout.getPaymentInfo();
        assertEquals("支付方式", ((TextView) layout.findViewById(R.id.tv_payment_title)).getText().toString());
    }
}
