/*
 * The two tests drive the protocol page through the backend stub's per-phone state and the
 * UserManager singleton. The first logs in a real-named user, launches the page through the app's
 * own helper and checks that the checkbox gates Next. It then polls until the stub records the
 * phone as opened and the page finishes. The second clears the session, agrees and clicks, and
 * expects a toast with the page still open.
 */
package com.torderix.metro.ridecode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.business.OpenRideCodeWaringActivity;
import com.torderix.metro.sharedata.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The protocol page; Next only after agreeing; agreeing registers the user for the ride code and
 * closes the page; a refused registration keeps it open.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenRideCodeTest {

    @Test
    public void agreeAndNextRegistersTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The same phone keys both the login and the stub's opened check.
        String phone = "13900000004";
        RideCodeTestSupport.login(app, phone, true);
        RideCodeTestSupport.rearInit(app);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The companion helper builds the Intent carrying "01", and the host's shadow hands it
        // back so the page starts as the app starts it.
        OpenRideCodeWaringActivity.Companion.openWaringPage("01", host);
        Intent started = shadowOf(host).getNextStartedActivity();
        OpenRideCodeWaringActivity activity =
                Robolectric.buildActivity(OpenRideCodeWaringActivity.class, started).setup().get();

        Button next = activity.findViewById(R.id.btn_next);
        CheckBox agree = activity.findViewById(R.id.cb_agree);
        agree.setChecked(false);
        assertFalse(next.isEnabled());
        agree.setChecked(true);
        assertTrue(next.isEnabled());

        // Checking that the phone is not opened before the click shows the later await is met by
        // the click alone.
        assertFalse(backend.RidecodeEndpoints.isOpened(phone));
        next.performClick();
        // Registration answers asynchronously, so the test polls instead of asserting right after
        // the click.
        RideCodeTestSupport.await("ride code registered", 10_000, () -> backend.RidecodeEndpoints.isOpened(phone));
        // Back to the code page that opened it.
        RideCodeTestSupport.await("page closed", 5_000, activity::isFinishing);
    }

    @Test
    public void refusedRegistrationKeepsThePageOpen() {
        Application app = RuntimeEnvironment.getApplication();
        RideCodeTestSupport.rearInit(app);
        // No session: the server refuses the registration.
        UserManager.getInstance(app).setTokenAndLoginStatus("", false);
        // No Intent is passed here; refusal comes from the empty token, not from the extras.
        OpenRideCodeWaringActivity activity =
                Robolectric.buildActivity(OpenRideCodeWaringActivity.class).setup().get();
        activity.<CheckBox>findViewById(R.id.cb_agree).setChecked(true);
        activity.<Button>findViewById(R.id.btn_next).performClick();
        // The toast is the only sign of refusal the test waits for before checking the page stays
        // open.
        RideCodeTestSupport.await("refusal shown", 10_000, () -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());
    }
}
