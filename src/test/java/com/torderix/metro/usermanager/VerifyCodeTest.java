/*
 * Opens VerifyCodeActivity for a registered number with a chosen code type and reads the code the
 * server recorded through AccountsEndpoints.lastCode, keyed by number and a type string ("0" for
 * login and "3" for forgot password here). The backend starts once per class. Before each test,
 * click handling, code countdowns, recorded codes and the session are cleared, so one test's wait
 * or login cannot leak into the next. The tests cover login by code, a reset code that is refused
 * and then accepted and leads to RepeatPwdActivity, and a resend wait that lasts across page
 * instances.
 */
package com.torderix.metro.usermanager;

import static com.torderix.metro.usermanager.AccountsTestSupport.nextStarted;
import static com.torderix.metro.usermanager.AccountsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.usermanager.business.code.views.VerifyCodeActivity;
import com.torderix.metro.usermanager.business.pwd.views.RepeatPwdActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.AccountsEndpoints;
import backend.BackendServer;

import java.time.Duration;

/**
 * SMS code: the page sends a code on opening; the right code logs in (type 1) or leads on
 * to set-password (type 2), where the repeated new password is saved; a wrong code shows
 * the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTest {

    private static final String REGISTERED = "13800000001";

    @BeforeClass
    public static void startBackend() {
        // Started once for all tests in the class, before any page sends a code.
        BackendServer.ensureStarted();
    }

    @Before
    public void resetAccounts() throws Exception {
        AccountsTestSupport.enableButterKnifeClicks();
        // The resend countdown outlives the page, as the last test shows, so a countdown left by
        // an earlier test would stop this test's code from being sent.
        AccountsTestSupport.clearCodeCountdowns();
        AccountsEndpoints.reset();
        // An empty token with false logs out, so every test starts with isLogin false.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
    }

    /**
     * setup() runs onCreate, which sends a code of the given type for the registered number.
     */
    private static VerifyCodeActivity open(String codeType) {
        return Robolectric.buildActivity(VerifyCodeActivity.class, new Intent()
                .putExtra("phone", REGISTERED).putExtra("code_type", codeType)).setup().get();
    }

    @Test
    public void loginCode_sentOnOpening_logsIn() throws Exception {
        VerifyCodeActivity activity = open(VerifyCodeActivity.TYPE_LOGIN);
        // The code is sent after opening, not during setup; "0" is the server's record key for
        // login codes.
        waitFor(() -> AccountsEndpoints.lastCode(REGISTERED, "0") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText(AccountsEndpoints.lastCode(REGISTERED, "0"));
        // Submits the typed code; when it is right, a session for the number is stored.
        activity.findViewById(R.id.btn_next).performClick();

        UserManager users = UserManager.getInstance(activity);
        waitFor(users::isLogin);
        assertEquals(REGISTERED, users.getUserInfo().getMobile());
    }

    @Test
    public void forgotPassword_wrongCodeRefused_rightCodeOpensSetPassword() throws Exception {
        VerifyCodeActivity activity = open(VerifyCodeActivity.TYPE_FORGOT_PWD);
        // typed once the page has the send's answer (its toast), which could otherwise replace the refusal's
        waitFor(() -> AccountsEndpoints.lastCode(REGISTERED, "3") != null
                && ShadowToast.showedToast(activity.getString(R.string.user_login_code_has_sent)));
        String code = AccountsEndpoints.lastCode(REGISTERED, "3");
        EditText input = activity.findViewById(R.id.et_code);

        // Changes only the last digit, 0 to 1 and anything else to 0, so the wrong code keeps its
        // length: 483920 becomes 483921.
        input.setText(code.substring(0, code.length() - 1) + (code.endsWith("0") ? "1" : "0"));
        activity.findViewById(R.id.btn_next).performClick();
        // The refusal is the server's message shown as a toast, and no session is stored.
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.getInstance(activity).isLogin());

        input.setText(code);
        activity.findViewById(R.id.btn_next).performClick();
        Intent[] setPwd = new Intent[1];
        // The right reset code starts the set-password page, which the array hands back out of the
        // lambda.
        waitFor(() -> (setPwd[0] = nextStarted(activity)) != null);
        assertEquals(REGISTERED, setPwd[0].getStringExtra("phone"));
        // The -1 default makes a missing extra fail the assert rather than match.
        assertEquals(1, setPwd[0].getIntExtra("pwd_type", -1));

        // The new password entered twice is saved and the page closes.
        RepeatPwdActivity repeat = Robolectric.buildActivity(RepeatPwdActivity.class,
                new Intent(setPwd[0]).putExtra("pwd", "newpass123")).setup().get();
        ((EditText) repeat.findViewById(R.id.et_pwd)).setText("newpass123");
        // The repeated entry matches the pwd extra, so the new password is sent and the page
        // finishes with the reset-success toast.
        repeat.findViewById(R.id.btn_next).performClick();
        waitFor(repeat::isFinishing);
        assertEquals(repeat.getString(R.string.user_reset_succ), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The resend wait outlives the page: reopened within the minute it sends no new code; once the
     * wait has run out, the next opening sends one again.
     */
    @Test
    public void loginCode_resendWaitSurvivesReopening() throws Exception {
        Intent intent = new Intent().putExtra("phone", REGISTERED).putExtra("code_type", VerifyCodeActivity.TYPE_LOGIN);
        try {
            ActivityController<VerifyCodeActivity> first = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup();
            // The sent toast shows that the first send finished before the page is torn down.
            waitFor(() -> ShadowToast.showedToast(first.get().getString(R.string.user_login_code_has_sent)));
            first.pause().stop().destroy();
            // Clearing recorded codes means any send from the second page would show up as a
            // non-null lastCode.
            AccountsEndpoints.reset();

            ActivityController<VerifyCodeActivity> second = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup();
            // Real time passes so that a send, if one were made, would have reached the server
            // before the check.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(AccountsEndpoints.lastCode(REGISTERED, "0"));
            // The resend link stays disabled while the first page's countdown is still running.
            assertFalse(second.get().findViewById(R.id.tv_resend_code).isClickable());

            // Moves the main looper's clock 61 seconds on, past the one-minute wait, so the
            // countdown ends and the link turns clickable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(second.get().findViewById(R.id.tv_resend_code).isClickable());
            second.pause().stop().destroy();
            // A fresh opening after the wait sends a new code, which the poll then finds.
            open(VerifyCodeActivity.TYPE_LOGIN);
            waitFor(() -> AccountsEndpoints.lastCode(REGISTERED, "0") != null);
        } finally {
            // Clears the countdown even when an assert fails, since a running one would block
            // sends in later tests.
            AccountsTestSupport.clearCodeCountdowns();
        }
    }
}
