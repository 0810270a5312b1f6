/*
 * Runs the add-card flow against the BackendServer endpoints for a logged-in, real-named user.
 * With the agreement unticked, a click only shows the agreement hint. With it ticked, a click
 * opens PayActivity carrying the bank's HTML. The test then walks the bank pages itself: it
 * fetches the confirm link over HTTP and hands the done link to the web view client, which closes
 * the bank page. The add-card page posts BWTBindCard, sets RESULT_OK and finishes, and the account
 * list then shows the masked card. The bus registration and the login are undone after each test.
 */
package com.torderix.metro.authid;

import static com.torderix.metro.authid.AuthidTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torderix.metro.authid.business.addbankcard.AddBankActivity;
import com.torderix.metro.authid.business.bindcard.PayActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.Sessions;

/**
 * Add card: a real-named user's card number and phone open the bank's bind page; the bank
 * page's confirmation reaches the add-card page, which reports BWTBindCard and closes with
 * RESULT_OK; the card is then among the user's cards. An unticked agreement stops before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardTest {

    @Before
    public void enableButterKnifeClicks() throws Exception {
        StartTestSupport.enableButterKnifeClicks();
    }

    /**
     * Content of the last BWTBindCard event received while registered; stays null until the
     * add-card page reports one.
     */
    private String bound;

    /**
     * Called for every CommBizEvent posted while this test is registered; events with any other
     * key are ignored.
     */
    @Subscribe
    public void onBizEvent(CommBizEvent event) {
        if ("BWTBindCard".equals(event.key)) {
            bound = event.content;
        }
    }

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @After
    public void logout() {
        // Checked first because registration happens partway through the test, so a failure before
        // that point leaves nothing to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void bankPageConfirmationBindsTheCard() throws Exception {
        // Resets the account endpoints so the card list checked at the end holds only what this
        // test binds.
        AccountsEndpoints.reset();
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-card");
        user.setMobile("13800000001");
        // The user is saved as real-named, since the add-card page is meant for real-named users.
        user.setRealNameAuth(true);
        users.updateOrSaveUserInfo(user);
        users.setTokenAndLoginStatus(Sessions.login("13800000001"), true);
        // Registered before the page is built so the BWTBindCard event posted at the end is not
        // missed.
        EventBus.getDefault().register(this);

        AddBankActivity activity = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etCardNo)).setText("6222020200112233");
        ((EditText) activity.findViewById(R.id.etCardPhone)).setText("13800000001");
        CheckBox agreement = activity.findViewById(R.id.cbAgreement);
        // With the agreement unticked, the click must not start an activity: the first started
        // activity read below has to be the bank page, or the class assertion fails.
        agreement.setChecked(false);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.authid_pay_agreement_hint), String.valueOf(ShadowToast.getTextOfLatestToast()));

        // Drains the main looper so the first click's pending work is done before the agreement is
        // ticked.
        shadowOf(Looper.getMainLooper()).idle();
        agreement.setChecked(true);
        activity.findViewById(R.id.btn_confirm).performClick();
        Intent[] page = new Intent[1];
        // The request runs off the main thread, so the test polls; the one-cell array lets the
        // lambda keep the intent it found.
        waitFor(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), page[0].getComponent().getClassName());
        String html = page[0].getStringExtra("html");
        assertNotNull(html);

        PayActivity bank = Robolectric.buildActivity(PayActivity.class, page[0]).setup().get();
        // Pulls the href of the element whose id is "confirm" out of the bank's HTML.
        Matcher confirm = Pattern.compile("id=\"confirm\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(confirm.find());
        // The bank page's WebView is taken as the first child of the content view.
        WebView web = (WebView) ((android.view.ViewGroup) bank.findViewById(android.R.id.content)).getChildAt(0);
        // the confirmation is the bank's own page (the web view loads it), which binds the card and leads to the outcome
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, confirm.group(1)));
        String confirmed;
        // Opening the confirm URL directly performs the bank-side confirmation; the reply is read
        // whole as UTF-8.
        try (java.io.InputStream in = new java.net.URL(confirm.group(1)).openStream()) {
            confirmed = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        Matcher done = Pattern.compile("id=\"done\" href=\"([^\"]+)\"").matcher(confirmed);
        // The page text is passed as the failure message, so a missing done link shows what came
        // back.
        assertTrue(confirmed, done.find());
        // A true return means the client takes over the done link; this is the step that finishes
        // the bank page and reports the outcome.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.group(1)));
        // Runs the results posted to the main looper before the outcome is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(bank.isFinishing());
        assertEquals("success", bound);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The card number 6222020200112233 is expected in masked form, keeping the first four and
        // last four digits: "6222 **** 2233".
        assertTrue(com.torderix.payability.PayTestSupport.post("app/account/queryAccountExternalList", "{}").contains("6222 **** 2233"));
    }
}
