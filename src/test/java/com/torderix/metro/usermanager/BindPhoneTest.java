/*
 * Runs BindPhoneActivity the way a third-party login would open it, with opentype, openid and a
 * next-page route as extras, and drives it against the local backend. The resend button asks for a
 * code, the backend's last code for the number is typed in, and the bind button completes the
 * login. Before and after each test, code countdowns, backend accounts and the app's login are
 * cleared, so a leftover countdown or session cannot block or skew the next send.
 */
package com.torderix.metro.usermanager;

import static com.torderix.metro.usermanager.AccountsTestSupport.nextStarted;
import static com.torderix.metro.usermanager.AccountsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.usermanager.business.mobile.views.BindPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.AccountsEndpoints;
import backend.BackendServer;

/**
 * Bind phone for a third-party login: the number is checked as unbound, a code is sent,
 * and number + code bind the third-party account and log in; the page then opens the next page it
 * was given.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private static final String PHONE = "13800000002";

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    @After
    public void resetAccounts() {
        // A running resend countdown stops the page from sending a new code, so each one is
        // cleared.
        AccountsTestSupport.clearCodeCountdowns();
        AccountsEndpoints.reset();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
    }

    @Test
    public void codeBindsTheThirdPartyAccountAndLogsIn() throws Exception {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, new Intent()
                .putExtra("opentype", "1")
                .putExtra("openid", "wx-open-1")
                .putExtra(BindPhoneActivity.NameFiled.NEXT_PAGE_ROUTER, "msx://m.torderix.com/mine/setting"))
                .setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        activity.findViewById(R.id.tv_resend_code).performClick();
        // This page sends SMS type 19. lastCode stays null until the send request reaches the
        // backend, so this wait confirms the send went out.
        waitFor(() -> AccountsEndpoints.lastCode(PHONE, "19") != null);

        ((EditText) activity.findViewById(R.id.et_code)).setText(AccountsEndpoints.lastCode(PHONE, "19"));
        // Sends the number and code to bind the third-party account; success logs the app in.
        activity.findViewById(R.id.btn_bind_phone).performClick();

        UserManager users = UserManager.getInstance(activity);
        waitFor(users::isLogin);
        assertEquals(PHONE, users.getUserInfo().getMobile());
        // The next intent is read only after the page is finishing, since the wait gives the bind
        // flow time to close the page and start the next one.
        waitFor(activity::isFinishing);
        Intent next = nextStarted(activity);
        // The next page is the one passed as NEXT_PAGE_ROUTER, the setting route, which resolves
        // to SettingActivity.
        assertEquals("com.torderix.metro.mine.common.business.views.SettingActivity", next.getComponent().getClassName());
        assertTrue(users.getToken().length() > 0);
    }
}
