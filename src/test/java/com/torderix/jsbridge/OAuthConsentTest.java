/*
 * Robolectric tests of the startAuthorization bridge call: openAndCall logs a user in, opens a
 * page, sends the call on a given port and waits for the BottomAuthDialog. Tests then tap views
 * inside that sheet and read the page's reply from the last javascript: URL the WebView loaded,
 * parsed by answer. The backend is started once per class and the login is cleared after every
 * test.
 */
package com.torderix.jsbridge;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.view.BwtWebViewActivity;
import com.torderix.jsbridge.view.BwtWebViewFragment;
import com.torderix.jsbridge.view.dialog.BottomAuthDialog;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.sharedata.UserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * user.startAuthorization shows the consent sheet with the protocol; the agree
 * button works only once the protocol is ticked; agreeing hands the page an auth code; refusing
 * answers with failure.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthConsentTest {

    private static final String PAGE = "http://127.0.0.1:18080/h5/index.html";

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; the agree path needs it to hand out an auth code.
        BackendServer.ensureStarted();
    }

    @After
    public void logout() {
        // Clears the login set in openAndCall so it does not carry into the next test.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private BwtWebViewFragment openAndCall(String port) {
        Application app = RuntimeEnvironment.getApplication();
        // Sessions.login returns a token for the phone number; marking the status true makes the
        // call see a logged-in user.
        UserManager.getInstance(app).setTokenAndLoginStatus(Sessions.login("13800000001"), true);
        Intent open = new Intent(app, BwtWebViewActivity.class);
        open.putExtra("url", PAGE);
        BwtWebViewActivity activity = Robolectric.buildActivity(BwtWebViewActivity.class, open).setup().get();
        BwtWebViewFragment fragment = (BwtWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("BwtWebViewFragment");
        fragment.getWebView().loadUrl(PAGE);
        JSBridge.callJava(fragment, fragment.getWebView(), "JSBridge://user:" + port + "/startAuthorization?{\"oauthMerchantId\":\"M0001\"}");
        // The sheet can appear after asynchronous work, so this polls for up to 10 s until the
        // newest dialog is a showing BottomAuthDialog.
        CoreTestSupport.await("consent sheet", 10000, () -> ShadowDialog.getLatestDialog() instanceof BottomAuthDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return fragment;
    }

    /**
     * Reply URLs look like the prefix followed by a JSON object and two closing characters; the
     * prefix and those two are cut off and the rest is parsed. A different port fails the
     * startsWith check.
     */
    private static JSONObject answer(WebView webView, String port) throws Exception {
        String js = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:JSBridge._handleMessageFromNative('" + port + "', ";
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }

    @Test
    public void agreeingHandsThePageAnAuthCode() throws Exception {
        BwtWebViewFragment fragment = openAndCall("31");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Agree starts disabled and is enabled by tapping the protocol tick.
        assertFalse("agree needs the ticked protocol", sheet.findViewById(R.id.agree_btn).isEnabled());
        sheet.findViewById(R.id.protocol_iv).performClick();
        assertTrue(sheet.findViewById(R.id.agree_btn).isEnabled());
        sheet.findViewById(R.id.agree_btn).performClick();
        // The code comes back asynchronously, so this waits until the loaded URL carries this
        // call's port '31'.
        CoreTestSupport.await("auth code", 10000, () -> {
            String js = shadowOf(fragment.getWebView()).getLastLoadedUrl();
            return js != null && js.contains("'31'");
        });
        JSONObject got = answer(fragment.getWebView(), "31");
        assertEquals(1, got.getInt("code"));
        // Code 1 means success; the auth code must be exactly 32 characters, and agreeing closes
        // the sheet.
        assertEquals(32, got.getJSONObject("data").getString("authCode").length());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void refusingAnswersWithFailure() throws Exception {
        BwtWebViewFragment fragment = openAndCall("32");
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse_btn).performClick();
        // Runs queued main-looper work so the refusal reply is loaded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject got = answer(fragment.getWebView(), "32");
        assertEquals(0, got.getInt("code"));
        assertEquals("用户拒绝", got.getString("msg"));
    }

    @Test
    public void protocolLinkOpensItsPageWithItsTitle() {
        openAndCall("33");
        TextView protocol = ShadowDialog.getLatestDialog().findViewById(R.id.protocol_tv);
        Spanned text = (Spanned) protocol.getText();
        // Taps the first clickable span in the protocol text; the page it starts must carry the
        // title extra shown.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("第三方服务", page.getStringExtra("title"));
    }
}
