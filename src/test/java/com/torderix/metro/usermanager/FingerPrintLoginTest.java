package com.torderix.metro.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.business.login.views.FingerPrintLoginActivity;
import com.torderix.metro.usermanager.business.login.views.NewPwdLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 5 (fingerprint login): the page shows the last logged-in number (as the login stored it),
 * offers the fingerprint dialog, and "password login" goes on for that number.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintLoginTest {

    @Before
    public void enableButterKnifeClicks() throws Exception {
        StartTestSupport.enableButterKnifeClicks();
    }

    @Test
    public void showsTheLastNumberAndSwitchesToPasswordLogin() {
        SPUtil.put(RuntimeEnvironment.getApplication(), LoginConstants.LOGIN_SP_FILE_NAME,
                LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, KeyUtil.encryptByXor("13800000001", "torderix"));

        FingerPrintLoginActivity activity = Robolectric.buildActivity(FingerPrintLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.user_tv_phone)).getText().toString());
        assertNotNull("the fingerprint dialog is offered", ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.user_tv_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AccountsTestSupport.nextStarted(activity);
        assertNotNull(next);
        assertEquals(NewPwdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertTrue(activity.isFinishing());
    }
}
