/*
 * Drives the fingerprint login page under Robolectric after a real password login has stored the
 * last-used number. Each test first runs logInThenOut, which resets accounts, logs in through
 * NewPwdLoginActivity, waits until the login's preferences file holds the number in its
 * KeyUtil-encoded form, then logs out so the fingerprint page opens for a logged-out user. One
 * test checks the masked number, the fingerprint dialog and the switch to password login. The
 * other binds the device on the server while it briefly holds a session, fakes an enrolled sensor,
 * and checks that a match logs in and that the page finishes about two seconds later.
 */
package com.torderix.metro.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.basebiz.api.CommonBizApi;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.business.login.views.FingerPrintLoginActivity;
import com.torderix.metro.usermanager.business.login.views.NewPwdLoginActivity;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Fingerprint login: the page shows the last logged-in number (as the login stored it),
 * offers the fingerprint dialog, and "password login" goes on for that number; a recognised finger
 * logs in and ends the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintLoginTest {

    @Before
    public void enableButterKnifeClicks() throws Exception {
        // Prepares ButterKnife click handling before each test, since both tests press bound
        // buttons through performClick.
        StartTestSupport.enableButterKnifeClicks();
    }

    /** 13800000001 logs in by password, the login stores the number the page reads, then logs out. */
    private void logInThenOut() throws Exception {
        // Clears accounts left by earlier tests so the password login below starts from a known
        // state.
        AccountsTestSupport.resetAccounts();
        NewPwdLoginActivity login = Robolectric.buildActivity(NewPwdLoginActivity.class,
                new Intent().putExtra("phone", "13800000001")).setup().get();
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.btn_next).performClick();
        // Polls until the stored current mobile equals the number encoded by KeyUtil.encryptByXor
        // with the same key; the fingerprint page reads this entry, so the page is opened only
        // after it exists.
        AccountsTestSupport.waitFor(() -> KeyUtil.encryptByXor("13800000001", "torderix").equals(SPUtil.getString(login,
                LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_CURR_MOBILE_KEY, "")));
        // Logging out keeps the stored number, as the masked number asserted later shows, and
        // leaves the user logged out for the fingerprint page.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void showsTheLastNumberAndSwitchesToPasswordLogin() throws Exception {
        logInThenOut();

        FingerPrintLoginActivity activity = Robolectric.buildActivity(FingerPrintLoginActivity.class).setup().get();
        // Runs the work posted to the main looper so the number and the dialog, set up after
        // onCreate, are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // An 11-digit number keeps its first three and last four digits with four stars between,
        // so 13800000001 becomes 138****0001.
        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.user_tv_phone)).getText().toString());
        assertNotNull("the fingerprint dialog is offered", ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.user_tv_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks up the intent the page started, which is null if the switch started nothing.
        Intent next = AccountsTestSupport.nextStarted(activity);
        assertNotNull(next);
        assertEquals(NewPwdLoginActivity.class.getName(), next.getComponent().getClassName());
        // Password login receives the full number, not the masked text shown on the page.
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertTrue(activity.isFinishing());
    }

    // A recognised finger logs the stored number in (its fingerprint login is bound to this
    // device on the server) and the page ends once the success has been shown.
    @Test
    public void aRecognisedFingerLogsInAndEndsThePage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        backend.BackendServer.ensureStarted();
        // the device id the fingerprint is bound to is kept once the privacy agreement is accepted
        boolean agreed = BwtAutoModuleRegister.getInstance().isAgreeProtocol();
        BwtAutoModuleRegister.getInstance().setAgreeProtocol(true);
        logInThenOut();
        UserManager users = UserManager.getInstance(app);
        // Binding needs a logged-in session, so a server token for the number is set only for the
        // bind call.
        users.setTokenAndLoginStatus(backend.Sessions.login("13800000001"), true);
        Object[] bind = new Object[1];
        // Binds the stored device token to the account; the success value and the error are both
        // stored, so the wait ends either way, and neither is asserted.
        CommonBizApi.bindFingerPrint("u-13800000001", SharePreference.getInstance().getDeviceToken())
                .subscribe(r -> bind[0] = r, t -> bind[0] = t);
        AccountsTestSupport.waitFor(() -> bind[0] != null);
        // Drops the session again so the fingerprint page itself has to perform the login.
        users.setTokenAndLoginStatus("", false);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Reports sensor hardware and one enrolled fingerprint, so the page has something to
        // authenticate against.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        try {
            FingerPrintLoginActivity activity = Robolectric.buildActivity(FingerPrintLoginActivity.class).setup().get();
            // Delivers a successful match to the authentication the page started during setup.
            sensor.authenticationSucceeds();
            AccountsTestSupport.waitFor(users::isLogin);
            // Login alone does not end the page; it stays open while the success is shown.
            assertFalse(activity.isFinishing());
            // Moves the main looper's clock on by 2100 ms, long enough for the page's delayed
            // finish to run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
            assertTrue(activity.isFinishing());
        } finally {
            // Restores shared state even if an assert failed: session, basebiz endpoint records
            // and the saved agreement flag.
            users.logout();
            backend.BasebizEndpoints.reset();
            BwtAutoModuleRegister.getInstance().setAgreeProtocol(agreed);
        }
    }
}
