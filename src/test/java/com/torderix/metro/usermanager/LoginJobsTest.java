package com.torderix.metro.usermanager;

import static com.torderix.metro.usermanager.AccountsTestSupport.nextStarted;
import static com.torderix.metro.usermanager.AccountsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.mine.newui.NewMineFragment;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.usermanager.business.code.views.VerifyCodeActivity;
import com.torderix.metro.usermanager.business.login.views.NewPwdLoginActivity;
import com.torderix.metro.usermanager.business.mobile.views.BindPhoneActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;
import com.torderix.metro.usermanager.business.pwd.views.RepeatPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AccountsEndpoints;


/**
 * Login jobs of the accounts part, run from the app's start (the manifest's Application) against
 * the backend stand-in: phone hub, password login, set-password repeat, WeChat login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static final String REGISTERED = "13800000001";
    private static final String PASSWORD = "abc12345";

    @Before
    public void resetAccounts() throws Exception {
        AccountsTestSupport.resetAccounts();
    }

    // The phone hub enables "next" only for 11 digits with the agreement ticked, and a
    // registered number goes on to password login.
    @Test
    public void phoneHub_registeredNumberGoesToPasswordLogin() throws Exception {
        MobileActivity activity = Robolectric.buildActivity(MobileActivity.class,
                new Intent().putExtra("mobile_type", MobileActivity.TYPE_LOGIN)).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        Button next = activity.findViewById(R.id.btn_next);
        android.widget.CompoundButton agreement = activity.findViewById(R.id.cbAgreement);

        phone.setText("1380000");
        agreement.setChecked(true);
        assertFalse("a short number keeps next disabled", next.isEnabled());

        phone.setText(REGISTERED);
        assertTrue(next.isEnabled());
        next.performClick();

        waitFor(() -> {
            Intent i = nextStarted(activity);
            if (i == null) {
                return false;
            }
            assertEquals(NewPwdLoginActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(REGISTERED, i.getStringExtra("phone"));
            return true;
        });
    }

    @Test
    public void phoneHub_unregisteredNumberGoesToRegistrationCode() throws Exception {
        MobileActivity activity = Robolectric.buildActivity(MobileActivity.class,
                new Intent().putExtra("mobile_type", MobileActivity.TYPE_LOGIN)).setup().get();
        ((android.widget.CompoundButton) activity.findViewById(R.id.cbAgreement)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000009");
        activity.findViewById(R.id.btn_next).performClick();

        waitFor(() -> {
            Intent i = nextStarted(activity);
            if (i == null) {
                return false;
            }
            assertEquals(VerifyCodeActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("0", i.getStringExtra("code_type"));
            return true;
        });
    }

    // The phone hub in modify-phone mode: the current number and a number in use are refused; a new one goes
    // on to the change-phone code page.
    @Test
    public void phoneHub_modifyModeAcceptsOnlyANewNumber() throws Exception {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        com.torderix.metro.sharedata.model.BwtUserInfo me = new com.torderix.metro.sharedata.model.BwtUserInfo();
        me.setUserId("u-modify");
        me.setMobile(REGISTERED);
        MobileActivity activity = Robolectric.buildActivity(MobileActivity.class,
                new Intent().putExtra("mobile_type", MobileActivity.TYPE_MODIFY)).setup().get();
        // Saved after the page is up: a user-info answer an earlier class left in flight lands while it starts.
        users.updateOrSaveUserInfo(me);
        users.setTokenAndLoginStatus(backend.Sessions.login(REGISTERED), true);
        android.widget.CompoundButton agreement = activity.findViewById(R.id.cbAgreement);
        if (agreement != null && agreement.isShown()) {
            agreement.setChecked(true);
        }
        EditText phone = activity.findViewById(R.id.et_phone);
        Button next = activity.findViewById(R.id.btn_next);

        phone.setText(REGISTERED);
        next.performClick();
        waitFor(() -> activity.getString(R.string.user_login_modify_phone_hint)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        phone.setText("13800000002");
        Thread.sleep(900);
        next.performClick();
        waitFor(() -> activity.getString(R.string.user_phone_been_used_warning)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        phone.setText("13900000077");
        Thread.sleep(900);
        next.performClick();
        waitFor(() -> {
            Intent i = nextStarted(activity);
            if (i == null) {
                return false;
            }
            assertEquals(VerifyCodeActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("4", i.getStringExtra("code_type"));
            assertEquals("13900000077", i.getStringExtra("phone"));
            return true;
        });
    }

    // Phone + password logs in and saves that user's session.
    @Test
    public void passwordLogin_logsInAndSavesTheUser() throws Exception {
        NewPwdLoginActivity activity = Robolectric.buildActivity(NewPwdLoginActivity.class,
                new Intent().putExtra("phone", REGISTERED)).setup().get();
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(PASSWORD);
        activity.findViewById(R.id.btn_next).performClick();

        UserManager users = UserManager.getInstance(activity);
        waitFor(users::isLogin);
        assertEquals(REGISTERED, users.getUserInfo().getMobile());
        assertNotNull(users.getToken());
    }

    // Without the login background the status bar stays opaque, so no gap sits above the header.
    @Test
    public void passwordLogin_plainPageHasNoGapAboveTheHeader() {
        NewPwdLoginActivity activity = Robolectric.buildActivity(NewPwdLoginActivity.class,
                new Intent().putExtra("phone", REGISTERED)).setup().get();
        assertEquals(0, activity.findViewById(R.id.rootview).getPaddingTop());
    }

    @Test
    public void passwordLogin_wrongPasswordShowsTheServerMessage() throws Exception {
        NewPwdLoginActivity activity = Robolectric.buildActivity(NewPwdLoginActivity.class,
                new Intent().putExtra("phone", REGISTERED)).setup().get();
        Button next = activity.findViewById(R.id.btn_next);
        EditText pwd = activity.findViewById(R.id.et_pwd);

        pwd.setText("12345");
        assertFalse("fewer than 6 characters keep login disabled", next.isEnabled());

        pwd.setText("wrongpass1");
        next.performClick();
        waitFor(() -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.getInstance(activity).isLogin());
    }

    // Set-password repeat: the second entry must match the first.
    @Test
    public void repeatPassword_mismatchIsRefused() throws Exception {
        Intent intent = new Intent()
                .putExtra("phone", REGISTERED)
                .putExtra("pwd", PASSWORD)
                .putExtra("pwd_type", 1);
        RepeatPwdActivity activity = Robolectric.buildActivity(RepeatPwdActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.et_pwd)).setText("abc12346");
        activity.findViewById(R.id.btn_next).performClick();

        waitFor(() -> activity.getString(R.string.user_register_twopwd_not_same)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    // Phone login hub: with the shipped config (one-tap off) the Mine tab's login prompt, from the
    // app's main tab, reaches the phone login page.
    @Test
    public void mineTabLoginPromptOpensThePhoneLoginPage() {
        NewMineFragment mine = HomeTestSupport.openHome(new Intent().putExtra("gototab", "2"), "the Mine tab", NewMineFragment.class);
        try {
            StartTestSupport.clearStarted();
            mine.requireView().findViewById(com.torderix.metro.R.id.mine_tv_top_unlogin).performClick();
            Intent login = StartTestSupport.awaitStarted(MobileActivity.class, 5000);
            MobileActivity page = Robolectric.buildActivity(MobileActivity.class, login).setup().get();
            assertEquals(page.getString(R.string.user_quick_login), page.getPageTitle());
            assertNull("a text made from its view's id", idAsText(page.getWindow().getDecorView()));
            page.finish();
        } finally {
            HomeTestSupport.endMainTab();
        }
    }

    // WeChat login: with WeChat on the phone, its button asks WeChat to authorise; WeChat's answer
    // to that request logs the new account in as a guest (the app's guest mode), the bind-phone page
    // follows; a wrong code is refused, and a number with its texted code binds the account and logs
    // that number in.
    @Test
    public void weChatLogin_newUserBindsAPhoneAndIsLoggedIn() throws Exception {
        AuthLoginManager.setOpenAuthLogin(true);
        AuthLoginManager.setOpenAuthWEIXIN(true);
        try {
            android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
            wechat.packageName = "com.tencent.mm";
            wechat.applicationInfo = new android.content.pm.ApplicationInfo();
            wechat.applicationInfo.packageName = "com.tencent.mm";
            java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE"); // the WeChat app's certificate, as the SDK knows it
            signature.setAccessible(true);
            wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) signature.get(null))};
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

            MobileActivity hub = Robolectric.buildActivity(MobileActivity.class,
                    new Intent().putExtra("mobile_type", MobileActivity.TYPE_LOGIN)).setup().get();
            ((android.widget.CompoundButton) hub.findViewById(R.id.cbAgreement)).setChecked(true);
            StartTestSupport.clearStarted();
            hub.findViewById(R.id.login_authlogin_weixin).performClick();
            Intent asked = nextStarted(hub);
            assertEquals("com.tencent.mm", asked.getComponent().getPackageName());
            com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
            answer.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
            answer.code = "wx-code-1";
            answer.state = asked.getStringExtra("_wxapi_sendauth_req_state");
            Robolectric.buildActivity(com.torderix.msx.ncb.wxapi.WXEntryActivity.class).setup().get().onResp(answer);

            Intent bind = StartTestSupport.awaitStarted(BindPhoneActivity.class, 15000);
            assertEquals("1", bind.getStringExtra("opentype"));
            BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
            ((EditText) page.findViewById(R.id.et_phone)).setText("13900000123");
            HomeTestSupport.tap(page.findViewById(R.id.tv_resend_code));
            // the user types the texted code once the page has the send's answer (its toast); typed earlier, that
            // answer's toast may come after the refusal's and replace it
            waitFor(() -> AccountsEndpoints.lastCode("13900000123", "19") != null
                    && ShadowToast.showedToast(page.getString(R.string.user_login_code_has_sent)));
            String code = AccountsEndpoints.lastCode("13900000123", "19");
            EditText codeBox = page.findViewById(R.id.et_code);
            View bindButton = page.findViewById(R.id.btn_bind_phone);
            UserManager users = UserManager.getInstance(page);

            // a wrong code of the texted length turns the button on; the server's check of the code refuses it
            type(codeBox, code.substring(0, code.length() - 1) + (code.endsWith("0") ? "1" : "0"));
            assertTrue(bindButton.isEnabled());
            HomeTestSupport.tap(bindButton);
            waitFor(() -> "验证信息已失效，请重新获取验证码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(users.isLogin() && "13900000123".equals(users.getUserInfo().getMobile()));

            type(codeBox, code);
            assertTrue(bindButton.isEnabled());
            HomeTestSupport.tap(bindButton);
            waitFor(() -> users.isLogin() && "13900000123".equals(users.getUserInfo().getMobile()));
        } finally {
            AuthLoginManager.setOpenAuthLogin(false);
            AuthLoginManager.setOpenAuthWEIXIN(false);
            AccountsTestSupport.clearCodeCountdowns();
        }
    }

    /** Taps the box, clears it with the delete key and types the digits on the keyboard. */
    private static void type(EditText box, String digits) {
        HomeTestSupport.tap(box);
        View window = box.getRootView();
        for (int i = box.length(); i > 0; i--) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        for (char digit : digits.toCharArray()) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
    }

    /** The first text or hint that only repeats its view's id name (e.g. "Authlogin title" on login_authlogin_title), else null. */
    private static String idAsText(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = idAsText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof TextView && view.getId() >>> 24 == 0x7f) {
            String id = view.getResources().getResourceEntryName(view.getId()).replace("_", "").toLowerCase();
            for (CharSequence shown : new CharSequence[]{((TextView) view).getText(), ((TextView) view).getHint()}) {
                String text = String.valueOf(shown == null ? "" : shown).replaceAll("[ _]", "").toLowerCase();
                if (text.matches("[a-z0-9]+") && id.contains(text)) {
                    return shown + " on " + id;
                }
            }
        }
        return null;
    }
}
