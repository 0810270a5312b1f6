/*
 * Logs a user in against the local backend, opens SettingActivity and taps its rows through the
 * list adapter's click listener. Each started intent is followed by building the next activity
 * from it. The change-phone test sends a code to the new number and checks that the backend moves
 * the account and session there. The change-password test confirms the send dialog, enters the
 * code sent to the user's own number and checks the extras handed to SetPwdActivity. Each step
 * waits on backend or intent state because requests complete off the main thread.
 */
package com.torderix.metro.usermanager;

import static com.torderix.metro.usermanager.AccountsTestSupport.nextStarted;
import static com.torderix.metro.usermanager.AccountsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.mine.common.business.views.SettingActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.usermanager.business.code.views.VerifyCodeActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;
import com.torderix.metro.usermanager.business.pwd.views.SetPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.Sessions;

/**
 * The settings page's rows
 * lead a logged-in user through the change-phone flow (new number, SMS code type 4), which changes the
 * number on the server, and into the change-password flow (code to the user's own number, type 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneAndPasswordTest {

    private static final String PHONE = "13800000002";
    /**
     * Created in logIn and ended in logOut, so every test gets its own settings page with menus
     * loaded from the backend.
     */
    private ActivityController<SettingActivity> settings;

    @Before
    public void logIn() throws Exception {
        BackendServer.ensureStarted();
        // ButterKnife clicks are turned back on first, since a debounce flag left off by an
        // earlier test would make btn_next taps ignored.
        AccountsTestSupport.enableButterKnifeClicks();
        AccountsTestSupport.clearCodeCountdowns();
        AccountsEndpoints.reset();
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo me = new BwtUserInfo();
        me.setUserId("u-settings");
        me.setMobile(PHONE);
        users.updateOrSaveUserInfo(me);
        // Sessions.login gives a token the backend accepts, so the settings page and later
        // requests act as this user.
        users.setTokenAndLoginStatus(Sessions.login(PHONE), true);
        settings = Robolectric.buildActivity(SettingActivity.class).setup();
    }

    @After
    public void logOut() {
        // The page is taken through pause, stop and destroy before logout so it does not outlive
        // the test.
        settings.pause().stop().destroy();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AccountsEndpoints.reset();
    }

    /** Taps the settings row of this utility code through the page's list, once the menus are there. */
    private Intent tapRow(String utilityCode) throws Exception {
        RecyclerView list = settings.get().findViewById(com.torderix.metro.R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A one-element array lets the lambda record the matching index, since locals captured by
        // a lambda must be effectively final.
        int[] row = {-1};
        // The menu list fills asynchronously, so the scan repeats until a row with the code
        // appears. If codes repeat, the last matching index wins.
        waitFor(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (utilityCode.equals(((ModuleItemV3) adapter.getData().get(i)).getUtilityCode())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // Calls the adapter's item-click listener directly rather than clicking a view, so no
        // laid-out item views are needed.
        adapter.getOnItemClickListener().onItemClick(adapter, list, row[0]);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        waitFor(() -> (next[0] = nextStarted(settings.get())) != null);
        return next[0];
    }

    @Test
    public void changePhoneRowChangesTheNumberOnTheServer() throws Exception {
        // The row with utility code 30000000610 opens MobileActivity.
        Intent mobile = tapRow("30000000610");
        assertEquals(MobileActivity.class.getName(), mobile.getComponent().getClassName());
        MobileActivity page = Robolectric.buildActivity(MobileActivity.class, mobile).setup().get();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13900000088");
        page.findViewById(R.id.btn_next).performClick();
        Intent[] code = new Intent[1];
        waitFor(() -> (code[0] = nextStarted(page)) != null);
        // Next on the phone page starts VerifyCodeActivity with code_type TYPE_CHANGE_PHONE.
        // Building that page sends the code to the new number as SMS type 4.
        assertEquals(VerifyCodeActivity.TYPE_CHANGE_PHONE, code[0].getStringExtra("code_type"));

        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, code[0]).setup().get();
        waitFor(() -> AccountsEndpoints.lastCode("13900000088", "4") != null);
        ((EditText) verify.findViewById(R.id.et_code)).setText(AccountsEndpoints.lastCode("13900000088", "4"));
        verify.findViewById(R.id.btn_next).performClick();
        waitFor(verify::isFinishing);
        // Once the code is accepted the page finishes, and the backend then holds an account under
        // the new number.
        assertNotNull(AccountsEndpoints.basUserOf("13900000088"));
        // the app's user refresh after the change stores the server's user (its id) before the test ends
        String userId = AccountsEndpoints.basUserOf("13900000088").get("user_id").getAsString();
        // Waits for the stored user id to match the server's, so the refresh is done before the
        // remaining checks and the end of the test.
        waitFor(() -> userId.equals(UserManager.getInstance(verify).getUserInfo().getUserId()));
        // The old number has no account left, so the change moved the account rather than copying
        // it.
        assertNull(AccountsEndpoints.basUserOf(PHONE));
        assertEquals("13900000088", UserManager.getInstance(verify).getUserInfo().getMobile());
        // the user stays logged in: the session now belongs to the new number
        assertEquals("13900000088", Sessions.phoneOf(UserManager.getInstance(verify).getToken()));
    }

    @Test
    public void changePasswordRowSendsTheCodeToTheUsersNumberAndGoesOnToTheNewPassword() throws Exception {
        // The row with utility code 30000000611 opens VerifyCodeActivity directly, with no number
        // to type.
        Intent code = tapRow("30000000611");
        assertEquals(VerifyCodeActivity.class.getName(), code.getComponent().getClassName());
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, code).setup().get();
        // "修改…的登录密码": confirming sends the code (SMS type 2) to the user's own number
        shadowOf(Looper.getMainLooper()).idle();
        StartTestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                verify.getString(R.string.bwt_confirm)).performClick();
        waitFor(() -> AccountsEndpoints.lastCode(PHONE, "2") != null);
        ((EditText) verify.findViewById(R.id.et_code)).setText(AccountsEndpoints.lastCode(PHONE, "2"));
        verify.findViewById(R.id.btn_next).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(verify)) != null);
        assertEquals(SetPwdActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(PHONE, next[0].getStringExtra("phone"));
        // The default of -1 makes a missing pwd_type extra fail instead of passing by accident.
        assertEquals(2, next[0].getIntExtra("pwd_type", -1));
    }
}
