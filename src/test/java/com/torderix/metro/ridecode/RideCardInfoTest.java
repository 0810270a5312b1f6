/*
 * Checks with Robolectric that the ride card page fills its card number view from the server for a
 * logged-in user whose ride code is opened. The test logs the phone in, marks it opened on the
 * backend, builds the activity, then idles until the number shows.
 */
package com.torderix.metro.ridecode;

import android.app.Application;
import android.widget.TextView;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.business.ridecard.RideCardInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The card page shows the ride card number the server gives for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class RideCardInfoTest {

    @Test
    public void showsTheUsersRideCardNumber() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000005";
        RideCodeTestSupport.login(app, phone, true);
        // Marks the phone's ride code as opened on the backend before the page is built, so the
        // page's first request already sees it.
        backend.RidecodeEndpoints.OPENED.add(phone);

        RideCardInfoActivity activity = Robolectric.buildActivity(RideCardInfoActivity.class).setup().get();
        TextView cardNo = activity.findViewById(R.id.tv_ride_card_no);
        // The number arrives asynchronously, so the test waits only until the phone appears in the
        // text. The exact check follows once it has.
        RideCodeTestSupport.await("card number", 10_000, () -> cardNo.getText().toString().contains(phone));
        // The expected text is the literal "NO 8" followed by the phone, for example NO
        // 813900000005.
        assertEquals("NO 8" + phone, cardNo.getText().toString());
    }
}
