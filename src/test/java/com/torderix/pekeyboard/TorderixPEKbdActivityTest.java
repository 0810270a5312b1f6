/*
 * Drives the secure keyboard activity by clicking its key views, found by tags of the form key_
 * plus a digit or del. It reads the masked input, the finishing state, and the result code and
 * intent from Robolectric's shadow. Each press is followed by a short pause, so the keyboard's
 * handling of a click settles before the next assertion.
 */
package com.torderix.pekeyboard;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.torderix.metro.basebiz.BasebizTestSupport;
import com.torderix.pekeyboard.business.TorderixPEKbdActivity;
import com.torderix.pekeyboard.widget.PayPsdInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Six digits on the secure keyboard close the page with the RSA-encrypted password in extra
 * "bwtonresult"; fewer digits keep it open; "forgot" opens the reset-password route.
 */
@RunWith(RobolectricTestRunner.class)
public class TorderixPEKbdActivityTest {

    /**
     * Keys are looked up by tag across the whole window; a missing key fails with its name.
     */
    private static void press(Activity activity, String digit) {
        View key = activity.getWindow().getDecorView().findViewWithTag("key_" + digit);
        assertNotNull("key " + digit, key);
        key.performClick();
        BasebizTestSupport.pause(50);
    }

    @Test
    public void sixDigitsReturnTheEncryptedPassword() {
        ActivityController<TorderixPEKbdActivity> controller = Robolectric.buildActivity(TorderixPEKbdActivity.class).setup();
        TorderixPEKbdActivity activity = controller.get();
        PayPsdInputView stars = activity.findViewById(R.id.ppiView);

        // Five digits: one short of the length that completes input, so the page must stay open.
        for (String d : new String[]{"1", "3", "5", "7", "9"}) {
            press(activity, d);
        }
        assertEquals("*****", stars.getText().toString());
        assertFalse(activity.isFinishing());

        // Deleting one star and then adding two digits gives 5 − 1 + 2 = 6, which completes input.
        press(activity, "del");
        assertEquals("****", stars.getText().toString());
        press(activity, "0");
        press(activity, "2");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        String encrypted = result.getStringExtra(TorderixPEKbdActivity.PE_KEYBOARD_RESULT);
        assertNotNull(encrypted);
        // one 2048-bit RSA block
        assertEquals(256, Base64.decode(encrypted, Base64.DEFAULT).length);
        // Only this test keeps its controller, and it ends the activity here.
        controller.pause().stop().destroy();
    }

    @Test
    public void forgotPasswordOpensTheResetRoute() {
        TorderixPEKbdActivity activity = Robolectric.buildActivity(TorderixPEKbdActivity.class).setup().get();
        activity.findViewById(R.id.tvForgetPw).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.torderix.qrcodepay.business.migrate.resetpaypw.views.ResetPayPWActivity",
                next.getComponent().getClassName());
    }

    @Test
    public void backCancels() {
        TorderixPEKbdActivity activity = Robolectric.buildActivity(TorderixPEKbdActivity.class).setup().get();
        // Back finishes the page with RESULT_CANCELED.
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
