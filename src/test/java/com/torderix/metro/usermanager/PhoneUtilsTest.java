/*
 * Checks two PhoneUtils helpers: the masking of phone numbers, and the SIM-state test, which is
 * driven through Robolectric's TelephonyManager shadow.
 */
package com.torderix.metro.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.usermanager.utils.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The masked number the login pages show and the SIM check that gates one-tap login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void masksOnlyElevenDigitNumbers() {
        // Digits four to seven become stars, so 13812345678 gives 138****5678.
        assertEquals("138****5678", PhoneUtils.encryptPhoneNumber("13812345678"));
        // A 7-digit number comes back unchanged rather than partly masked.
        assertEquals("1381234", PhoneUtils.encryptPhoneNumber("1381234"));
    }

    @Test
    public void oneTapNeedsASim() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // ABSENT counts as no SIM; READY is the only state shown here to count as present.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(PhoneUtils.hasSimCard(context));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(PhoneUtils.hasSimCard(context));
    }
}
