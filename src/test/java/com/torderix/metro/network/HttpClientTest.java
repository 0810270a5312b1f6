/*
 * Exercises the app's network layer against the local backend. The tests make two checkUser calls
 * through CommonBizApi, one with a valid number and one the server refuses, and send a stale token
 * from the feedback page. They also give BaseApiErrorConsumer an ApiException with code 0088, and
 * give RetrofitFactory an SSL config whose asset is not a certificate. A JUnit rule collects
 * TokenOverdueEvent posts for the expired-token test, and the backend is started before each test.
 * Dialog buttons are found by exact text with the private recursive findText.
 */
package com.torderix.metro.network;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.basebiz.api.bas.CommonBizApi;
import com.torderix.metro.basebiz.api.entity.bas.UserStatusEntity;
import com.torderix.metro.language.LanguageActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.mine.common.business.views.FeedbackActivity;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Gateway request goes to the configured domain with its signed headers and the signed
 * answer is accepted; an expired token logs the user out, posts TokenOverdueEvent and its alert leads to
 * login; a "version too old" answer offers the app store page.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Collects every TokenOverdueEvent posted during a test into its events list; the
     * expired-token test waits on that list.
     */
    @Rule
    public final StartTestSupport.EventCollector<TokenOverdueEvent> collector = new StartTestSupport.EventCollector<>(TokenOverdueEvent.class);
    private Application app;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signedGatewayRequestIsAnsweredAndItsRulesApply() {
        // Answers arrive through subscribe callbacks, so they pass through AtomicReferences; both
        // calls share one failure slot.
        AtomicReference<BaseResponse<UserStatusEntity>> ok = new AtomicReference<>();
        AtomicReference<BaseResponse<UserStatusEntity>> refused = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CommonBizApi.INSTANCE.checkUser("13912345678").subscribe(ok::set, failure::set);
        CommonBizApi.INSTANCE.checkUser("123").subscribe(refused::set, failure::set);
        // Stops waiting as soon as either call fails or both answers are in, with a 10 s limit.
        CoreTestSupport.await("both answers", 10000, () -> failure.get() != null || (ok.get() != null && refused.get() != null));
        // Checked first so a network error shows up as itself, not as a null ok answer.
        assertEquals(null, failure.get());
        assertTrue(ok.get().isSuccessfull());
        // a wrong phone number is the server's business error, passed on as such
        assertEquals("1001", refused.get().getErrcode());
        assertFalse(refused.get().isSuccessfull());
    }

    // From a page (feedback, sent with a token the server no longer knows): the user is logged out and
    // the alert's one confirm button opens the main tab with the login page.
    @Test
    public void expiredTokenLogsOutAndItsAlertLeadsToLogin() {
        UserManager manager = UserManager.getInstance(app);
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-expired");
        manager.updateOrSaveUserInfo(user);
        manager.setTokenAndLoginStatus("stale-token", true);
        // The intent is built through the feedback route, the way the app opens that page.
        Intent feedback = Router.getInstance().buildWithUrl("msx://m.torderix.com/mine/feedback").parseIntent(app);
        ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup();
        ((EditText) page.get().findViewById(com.torderix.metro.R.id.et_feedback_content)).setText("进站闸机扫码偶尔失败");
        // Submitting sends a request carrying the stale token, which the server rejects.
        page.get().findViewById(com.torderix.metro.R.id.btn_feedback_submit).performClick();
        CoreTestSupport.await("TokenOverdueEvent", 10000, () -> !collector.events.isEmpty());
        assertFalse(manager.isLogin());
        // The token is cleared to an empty string, not null.
        assertEquals("", manager.getToken());

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(findText(alert.getWindow().getDecorView(), "登录已过期，请重新登录"));
        // Clears earlier recorded starts so awaitStarted sees only the one made by the alert's
        // button.
        StartTestSupport.clearStarted();
        findText(alert.getWindow().getDecorView(), "确定").performClick();
        Intent main = StartTestSupport.awaitStarted(MainTabActivity.class, 5000);
        // The main tab is started with the login route in its url extra.
        assertEquals(RouteConsts.URL_LOGIN, main.getStringExtra("url"));
        page.pause().stop().destroy();
    }

    @Test
    public void versionTooOldAnswerOffersTheStorePage() throws Exception {
        LanguageActivity page = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // The exception is handed straight to the consumer with no request, so only the consumer's
        // handling of this code and message is under test.
        new BaseApiErrorConsumer<Throwable>(page, page).accept(new ApiException("0088", "当前版本过低，请升级"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView confirm = findText(dialog.getWindow().getDecorView(), "确定");
        assertNotNull(confirm);
        // Clears earlier starts so the next started intent is the one from the confirm button.
        shadowOf(page).clearNextStartedActivities();
        confirm.performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is ACTION_VIEW on a URL ending with the app's package name.
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=" + app.getPackageName(), store.getDataString());
    }

    // A host set up with a certificate asset that is no certificate: building its client fails
    // instead of quietly trusting every CA.
    @Test
    public void unreadableCertificateAssetIsNotPassedOverForDefaultTrust() {
        BwtHttpConfig config = new BwtHttpConfig();
        config.setBaseUrl("https://127.0.0.1:18080/");
        try {
            // bwtconfig.json is passed as the certificate asset for host 127.0.0.1.
            RetrofitFactory.createCustomRetrofit(config, Collections.singletonList(new SslCertificateConfig("127.0.0.1", "bwtconfig.json")), null);
            fail("a client was built without its certificate");
        } catch (IllegalStateException expected) {
            // Checking the cause ensures the failure comes from reading the certificate, not from
            // some other illegal state.
            assertTrue(expected.getCause() instanceof CertificateException);
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null.
     * An exact match keeps a short label like the confirm button's from matching a longer text
     * that contains it.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
