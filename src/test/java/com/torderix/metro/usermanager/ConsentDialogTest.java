/*
 * Checks the agreement checkbox on MobileActivity in login mode, and the protocol-link activity.
 * The remembered agreement lives in KvTool under LOGIN_SP_IS_PROTOCOL_REMINDED, which outlives any
 * one activity. It is reset to false before and after each test, or an agreeing test would stop
 * the dialog from showing in the next. The second test resolves an intent by its action to
 * AuthProtocolActivity and checks the extras it forwards.
 */
package com.torderix.metro.usermanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.torderix.metro.usermanager.business.login.views.dialog.ProtocolDialog;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;

import com.torderix.metro.tools.KvTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Consent dialog: ticking the agreement on the phone hub the first time opens the protocol
 * dialog; "quit" unticks it, "agree" keeps it ticked and is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {

    @Before
    @After
    public void forgetTheAgreement() {
        KvTool.obtain().put(LoginConstants.LOGIN_SP_IS_PROTOCOL_REMINDED, false);
    }

    @Test
    public void protocolDialogQuitUnticks_agreeIsRemembered() {
        MobileActivity activity = Robolectric.buildActivity(MobileActivity.class,
                new Intent().putExtra("mobile_type", MobileActivity.TYPE_LOGIN)).setup().get();
        CompoundButton agreement = activity.findViewById(R.id.cbAgreement);

        // Ticking posts the dialog; idling the main looper shows it before getLatestDialog is
        // read.
        agreement.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof ProtocolDialog);
        assertTrue(first.isShowing());
        // Quit closes the dialog and unticks the box without remembering anything, so the next
        // tick shows the dialog again.
        first.findViewById(R.id.tv_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertFalse("quitting the protocol unticks the agreement", agreement.isChecked());

        agreement.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        // A new ProtocolDialog instance proves the second tick opened a fresh dialog.
        assertNotSame(first, second);
        // btn_next in the dialog is the agree button; it keeps the box ticked and stores the
        // agreement.
        second.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreement.isChecked());

        // Unticks and ticks again after agreeing. If no newer dialog was shown, the latest dialog
        // is still the second one.
        agreement.setChecked(false);
        agreement.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("agreed once, no dialog again", ShadowDialog.getLatestDialog() == second);
    }

    // The one-tap page's protocol links reach AuthProtocolActivity by its intent action; it hands
    // the link to the app's H5 page and closes.
    @Test
    public void protocolLinkOpensTheH5Page() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent link = new Intent(app.getPackageName() + ".com.bwnton.android.alipay.protocolWeb")
                .putExtra("url", "https://example.test/agreement?a=1&b=2")
                .putExtra("name", "用户协议");
        // Resolving through the package manager checks that the manifest maps this action to
        // AuthProtocolActivity.
        android.content.ComponentName target = link.resolveActivity(app.getPackageManager());
        org.junit.Assert.assertEquals(AuthProtocolActivity.class.getName(), target.getClassName());

        // Only create is run: the link is forwarded and the activity is finishing after create
        // alone.
        AuthProtocolActivity activity = Robolectric.buildActivity(AuthProtocolActivity.class,
                link.setComponent(target)).create().get();
        Intent h5 = AccountsTestSupport.nextStarted(activity);
        org.junit.Assert.assertNotNull(h5);
        // The url arrives with its query string intact, and the name extra arrives as the title
        // extra.
        org.junit.Assert.assertEquals("https://example.test/agreement?a=1&b=2", h5.getStringExtra("url"));
        org.junit.Assert.assertEquals("用户协议", h5.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }
}
