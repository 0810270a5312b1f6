/*
 * Covers real naming and card binding by bank card, and how a real-named user's name is masked.
 * Both flows share submitAndEnterCode, which waits for the card check to hide the expiry row,
 * clicks confirm, and types the code recorded for the phone under "bindcard". The real-name page
 * is opened through its route and must finish with RESULT_OK, a success toast, and real_name_auth
 * 1 on the server. The bind-card page is built directly and finishes only after its result
 * dialog's "确定" is clicked. Endpoints are reset before each test and the user is logged out after
 * it.
 */
package com.torderix.metro.authid;

import static com.torderix.metro.authid.AuthidTestSupport.findText;
import static com.torderix.metro.authid.AuthidTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.metro.authid.business.addbankcard.AddBankActivity;
import com.torderix.metro.authid.business.bindcard.BindCardActivity;
import com.torderix.metro.authid.business.realnameauth.RealNameAuthVerifyActivity;
import com.torderix.metro.authid.business.setrealname.SetRealNameActivity;
import com.torderix.metro.basebiz.dialog.AuthCodeDialog;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.Sessions;

/**
 * Real name by bank card; bind card: a debit card hides the expiry row; the first submit
 * makes the bank text a code, the code dialog sends it back, and the server's success closes the
 * page with RESULT_OK (real name: the account is now real-named; bind card: after the result dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCardTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void enableButterKnifeClicks() throws Exception {
        StartTestSupport.enableButterKnifeClicks();
        // Reset in @Before, so every test starts with fresh accounts and no codes left from an
        // earlier one.
        AccountsEndpoints.reset();
    }

    @After
    public void logout() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void realNameByBankCard() throws Exception {
        UserManager.getInstance(RuntimeEnvironment.getApplication())
                .setTokenAndLoginStatus(login("13800000002"), true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates on a bare host and reads the intent the router started, instead of letting it
        // run.
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(RealNameAuthVerifyActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the routed intent so the page gets the route's extras.
        RealNameAuthVerifyActivity page = Robolectric.buildActivity(RealNameAuthVerifyActivity.class, opened).setup().get();
        ((EditText) page.findViewById(R.id.authid_et_name)).setText("李雷");
        ((EditText) page.findViewById(R.id.authid_et_id_num)).setText("110101199003071233");
        ((EditText) page.findViewById(R.id.authid_et_bankcard_no)).setText("6222020200112233");
        ((EditText) page.findViewById(R.id.authid_et_phone_no)).setText("13800000002");
        ((CheckBox) page.findViewById(R.id.cb_Agreement)).setChecked(true);
        // The card's phone is the login phone here, so the code is looked up under that same
        // number.
        submitAndEnterCode(page, "13800000002");

        // The page closes only on the server's success, which arrives through the main looper, so
        // the test polls for it.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.authid_realname_authverify_success), String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The server's legacy record for this phone must now carry the real-name flag.
        assertTrue(AccountsEndpoints.legacyUserOf("13800000002").toString()
                .contains("\"real_name_auth\":1"));
    }

    @Test
    public void bindCardOfRealNamedUser() throws Exception {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-card");
        user.setMobile("13800000001");
        user.setUserName("张三");
        user.setIdNo("110101199001011234");
        user.setIdType(1);
        user.setRealNameAuth(true);
        users.updateOrSaveUserInfo(user);
        // The user info is saved first, then the token is set together with the logged-in status.
        users.setTokenAndLoginStatus(login("13800000001"), true);

        // No first-commit caller opens the page: it is opened by its class (manifest entry).
        BindCardActivity page = Robolectric.buildActivity(BindCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindCardActivity.class)).setup().get();
        ((EditText) page.findViewById(R.id.authid_verify_card_no)).setText("6222020200445566");
        ((EditText) page.findViewById(R.id.authid_verify_phone)).setText("13800000001");
        ((CheckBox) page.findViewById(R.id.cbAgreement)).setChecked(true);
        // The card's phone is again the account's phone, 13800000001.
        submitAndEnterCode(page, "13800000001");
        // the debit card asks no expiry or CVN
        assertFalse(page.findViewById(R.id.authid_et_month).isShown() || page.findViewById(R.id.authid_et_year).isShown()
                || page.findViewById(R.id.authid_et_cvn).isShown());

        // Waits for a dialog that is not the code dialog and shows the bind-card result string,
        // which means the server accepted the code.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof AuthCodeDialog) && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.authid_bind_card_result)) != null);
        // Finishing is asserted right after the click with no idling, so the click must close the
        // page at once.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** Waits for the debit card's check (expiry row hidden), submits, and types the bank's code. */
    private static void submitAndEnterCode(Activity page, String phone) throws Exception {
        // A hidden expiry row means the card check has come back and judged the card a debit card;
        // confirm is clicked only after that.
        waitFor(() -> page.findViewById(R.id.authid_ll_date).getVisibility() == View.GONE);
        View confirm = page.findViewById(R.id.authid_btn_confirm);
        // Asserted so that a disabled button cannot silently swallow the click.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        // Taken after the wait, so this is the showing AuthCodeDialog.
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.qrpay_et_code))
                .setText(AccountsEndpoints.lastCode(phone, "bindcard"));
    }

    /**
     * Thin wrapper over Sessions.login that returns the session token.
     */
    private static String login(String phone) throws Exception {
        return Sessions.login(phone);
    }

    @Test
    public void aRealNamedUsersNameShowsItsFirstCharacterOnly() throws Exception {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-card");
        user.setMobile("13800000001");
        user.setUserName("丽丽");
        user.setIdNo("110101199001011234");
        user.setIdType(1);
        user.setRealNameAuth(true);
        users.updateOrSaveUserInfo(user);
        users.setTokenAndLoginStatus(login("13800000001"), true);

        Activity setName = Robolectric.buildActivity(SetRealNameActivity.class).setup().get();
        assertEquals("丽*", ((EditText) setName.findViewById(R.id.et_name)).getText().toString());
        Activity addCard = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        assertEquals("真实姓名: 丽**", ((TextView) addCard.findViewById(R.id.tv_name)).getText().toString());
    }
}
