/*
 * Builds a SuzhouPaymentLayout in a bare Activity after clearing the token and login status, calls
 * getPaymentInfo, and reads the payment title, which must keep its default text.
 */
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

/** The Suzhou payment card of a logged-out user shows the default title (a user's card: QrCodeTabCardsTest). */
@RunWith(RobolectricTestRunner.class)
public class CityCardsTest {

    @Test
    public void loggedOutUserSeesTheDefaultTitle() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty token together with a false login status puts the app in the logged-out state
        // before the layout is built.
        UserManager.getInstance(app).setTokenAndLoginStatus("", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuzhouPaymentLayout layout = new SuzhouPaymentLayout(activity, null);
        layout.getPaymentInfo();
        // Compared against the literal title, so changing that resource text breaks this test.
        assertEquals("支付方式", ((TextView) layout.findViewById(R.id.tv_payment_title)).getText().toString());
    }
}
