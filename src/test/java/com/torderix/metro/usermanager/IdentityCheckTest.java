/*
 * Logs in by password with a number the server flags and checks that the login goes on to
 * AuthenticationActivity instead of completing. Typing ID tails into that page decides the
 * outcome: a wrong tail leaves the user logged out, and the accepted tail logs the flagged number
 * in with a token and a success toast. Accounts are reset before each test.
 */
package com.torderix.metro.usermanager;

import static com.torderix.metro.usermanager.AccountsTestSupport.nextStarted;
import static com.torderix.metro.usermanager.AccountsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.usermanager.business.login.views.AuthenticationActivity;
import com.torderix.metro.usermanager.business.login.views.NewPwdLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Identity check after login: a login the server flags (check_status false) leaves the user
 * logged out on the identity page; the ID number's last six characters finish the login.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityCheckTest {

    /**
     * A number whose login answer from the server carries check_status false.
     */
    private static final String FLAGGED = "13800000003";

    @Before
    public void resetAccounts() throws Exception {
        AccountsTestSupport.resetAccounts();
    }

    @Test
    public void flaggedLoginGoesToIdentityCheck_idTailLogsIn() throws Exception {
        NewPwdLoginActivity login = Robolectric.buildActivity(NewPwdLoginActivity.class,
                new Intent().putExtra("phone", FLAGGED)).setup().get();
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.btn_next).performClick();

        Intent[] check = new Intent[1];
        // Polls until the login page starts a page; the one-slot array lets the lambda hand the
        // intent back.
        waitFor(() -> (check[0] = nextStarted(login)) != null);
        assertEquals(AuthenticationActivity.class.getName(), check[0].getComponent().getClassName());
        assertEquals(FLAGGED, check[0].getStringExtra("phone"));
        UserManager users = UserManager.getInstance(login);
        // The flagged login stores no session before the identity check is passed.
        assertFalse(users.isLogin());

        AuthenticationActivity page = Robolectric.buildActivity(AuthenticationActivity.class, check[0]).setup().get();
        EditText code = page.findViewById(R.id.et_code);
        // No button is pressed: filling the field with six characters is enough to submit the
        // check.
        code.setText("000000");
        Thread.sleep(300);
        AccountsTestSupport.waitFor(() -> true);
        assertFalse("a wrong ID tail keeps the user out", users.isLogin());

        // The tail the test expects the server to accept for this number; typing it completes the
        // login.
        code.setText("034567");
        waitFor(users::isLogin);
        assertEquals(FLAGGED, users.getUserInfo().getMobile());
        assertNotNull(users.getToken());
        // The success toast is awaited on its own, because it can appear after isLogin has turned
        // true.
        waitFor(() -> "登录成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
