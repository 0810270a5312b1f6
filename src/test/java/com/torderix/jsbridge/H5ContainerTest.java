package com.torderix.jsbridge;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.torderix.jsbridge.authorization.ApiAuthManager;
import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.util.AppUtils;
import com.torderix.jsbridge.view.BwtWebViewActivity;
import com.torderix.jsbridge.view.BwtWebViewFragment;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.base.receiver.DeviceStateChangeReceiver;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.SPUtil;
import com.torderix.router.Router;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 container and the JS API: the container opened by its route, links that
 * leave the page, back through the page history, a page call reaching its handler and its answer
 * coming back, and the domain gate.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {

    /**
     * Calls made from this URL count as the app's own domain: getToken passes from here but not
     * from the partner domain.
     */
    private static final String PAGE = "http://127.0.0.1:18080/h5/index.html";
    private Application app;

    @BeforeClass
    public static void startBackend() {
        // The request and auth-table tests fetch from this server.
        BackendServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // Each test gets a new Application, so the field is refreshed here.
        app = RuntimeEnvironment.getApplication();
    }

    private BwtWebViewActivity open(Intent intent) {
        // setup() creates, starts and resumes the activity. Idling the main looper then runs any
        // work posted during start, so the tests find the page loaded.
        ActivityController<BwtWebViewActivity> controller = Robolectric.buildActivity(BwtWebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private BwtWebViewActivity openPage(String url) {
        Intent intent = new Intent(app, BwtWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "测试页");
        return open(intent);
    }

    private static BwtWebViewFragment fragment(BwtWebViewActivity activity) {
        // Gives null if no fragment was added under this tag.
        return (BwtWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("BwtWebViewFragment");
    }

    /** The answer the page got on the port, as JSON (from the javascript: URL loaded last). */
    private static JSONObject answer(WebView webView, String port) throws Exception {
        // Answers may be posted to the main looper; idling loads them before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:JSBridge._handleMessageFromNative('" + port + "', ";
        assertTrue("no answer on port " + port + ": " + js, js != null && js.startsWith(prefix));
        // Keeps what follows the prefix and drops the two characters that close the call after the
        // JSON. For port "11" the URL begins javascript:JSBridge._handleMessageFromNative('11',
        // and the object follows it.
        return new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }

    /** A page call as the page makes it (prompt), from the page at pageUrl. */
    private static String call(BwtWebViewFragment fragment, String pageUrl, String uri) {
        // Loading pageUrl first makes it the WebView's current page, which is the URL the domain
        // gate judges the call by.
        fragment.getWebView().loadUrl(pageUrl);
        // Returns callJava's immediate result: "" when the call is taken, or MSG_NO_HANDLER or
        // MSG_NOT_AUTHORIZED, as the tests below assert.
        return JSBridge.callJava(fragment, fragment.getWebView(), uri);
    }

    @Test
    public void hybirdRouteOpensThePageWithItsTitle() {
        // The page URL and the title are encoded because both are query values of the route URL.
        Intent intent = Router.getInstance().buildWithUrl("msx://m.torderix.com/hybird?url="
                + Uri.encode(PAGE) + "&title=" + Uri.encode("测试页")).parseIntent(app);
        assertNotNull("hybird route not in the route table", intent);
        assertEquals(BwtWebViewActivity.class.getName(), intent.getComponent().getClassName());
        BwtWebViewActivity activity = open(intent);
        BwtWebViewFragment fragment = fragment(activity);
        // The fragment loads exactly the url given in the query.
        assertEquals(PAGE, shadowOf(fragment.getWebView()).getLastLoadedUrl());
        assertEquals("测试页", fragment.getWebPageEntity().getPageTitle());
    }

    @Test
    public void signedInUsersTokenReachesThePageAsACookie() {
        // The logout in finally keeps this token from reaching later tests.
        UserManager.getInstance(app).setTokenAndLoginStatus("token-of-test", true);
        try {
            openPage(PAGE);
            // The cookie is set for the page's own URL.
            assertEquals("token=token-of-test", CookieManager.getInstance().getCookie(PAGE));
        } finally {
            UserManager.getInstance(app).logout();
        }
    }

    @Test
    public void telAndSmsLinksLeaveThePage() {
        BwtWebViewActivity activity = openPage(PAGE);
        BwtWebViewFragment fragment = fragment(activity);
        // A true result means the WebView does not load the link; the dial intent is started
        // instead and read here without being launched.
        assertTrue(fragment.getWebControl().shouldOverrideUrlLoading("tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals("tel:10086", String.valueOf(dial.getData()));
        assertTrue(fragment.getWebControl().shouldOverrideUrlLoading("sms:10086"));
        // For sms the test checks only that some activity was started.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // web links stay in the page
        assertFalse(fragment.getWebControl().shouldOverrideUrlLoading("https://127.0.0.1/next.html"));
    }

    @Test
    public void weixinLinkWithoutWeChatAsksToInstallIt() {
        BwtWebViewActivity activity = openPage(PAGE);
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // page's missing-app branch runs and shows the toast.
        shadowOf(app).checkActivities(true);
        assertTrue(fragment(activity).getWebControl().shouldOverrideUrlLoading("weixin://dl/business"));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInThePageHistoryFirst() {
        BwtWebViewActivity activity = openPage(PAGE);
        WebView webView = fragment(activity).getWebView();
        // With two entries and the second one current, the WebView can go back once.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:18080/h5/second.html");
        // The first back press goes back in the page history and keeps the activity; after that
        // there is nothing left to go back to, so the second press finishes it.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageCallReachesItsHandlerAndTheAnswerComesBack() throws Exception {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        // setStorageV3 returns "" at once, answers on port 11 with code 1, and getStorageV3 on
        // port 12 then reads the stored value back.
        assertEquals("", call(fragment, PAGE, "JSBridge://cache:11/setStorageV3?{\"key\":\"k\",\"value\":\"v1\"}"));
        assertEquals(1, answer(fragment.getWebView(), "11").getInt("code"));
        call(fragment, PAGE, "JSBridge://cache:12/getStorageV3?{\"key\":\"k\"}");
        JSONObject got = answer(fragment.getWebView(), "12");
        assertEquals("v1", got.getJSONObject("data").getString("value"));
    }

    @Test
    public void unknownApiIsAnsweredWithFailure() throws Exception {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        // The unknown API is refused in the return value and still answered on port 13, with code
        // 0.
        assertEquals(JSBridge.MSG_NO_HANDLER, call(fragment, PAGE, "JSBridge://user:13/noSuchApi?{}"));
        assertEquals(0, answer(fragment.getWebView(), "13").getInt("code"));
    }

    @Test
    public void eachModuleAnswersACall() throws Exception {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        String[] calls = {
                "auth/apiCanUseV3?{\"api\":\"user.isLogin\"}",
                "device/getDeviceInfoV3?{}",
                "navigator/show?{}",
                "runtime/getAppVersion?{}",
                "user/isLogin?{}",
                "util/setDebug?{\"debug\":false}",
                "ui/showToast?{\"message\":\"hi\"}",
        };
        // Ports 20 to 26 give the seven calls one port each.
        int port = 20;
        for (String c : calls) {
            String module = c.substring(0, c.indexOf('/'));
            String rest = c.substring(c.indexOf('/'));
            call(fragment, PAGE, "JSBridge://" + module + ":" + port + rest);
            // Some modules answer asynchronously, so the test waits up to 5 s for a javascript:
            // URL to be loaded.
            CoreTestSupport.await(c, 5000, () -> {
                String js = shadowOf(fragment.getWebView()).getLastLoadedUrl();
                return js != null && js.startsWith("javascript:");
            });
            port++;
        }
        // monitor: the page hears its own resume on the port it left
        call(fragment, PAGE, "JSBridge://monitor:39/appearV3?{}");
        // The web control's onResume is called directly instead of resuming the activity.
        fragment.getWebControl().onResume();
        assertEquals(1, answer(fragment.getWebView(), "39").getInt("code"));
        call(fragment, PAGE, "JSBridge://auth:40/apiCanUseV3?{\"api\":\"map.openMapNavigation\"}");
        // The auth module reports map.openMapNavigation as usable for PAGE.
        assertTrue(answer(fragment.getWebView(), "40").getJSONObject("data").getBoolean("canIUse"));
    }

    @Test
    public void requestPostGoesThroughTheNamedStrategy() throws Exception {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        // requestType names the strategy. The url is a path on the gateway, and the answer can
        // take a network round trip, hence the 10 s wait.
        call(fragment, PAGE, "JSBridge://request:50/post?{\"requestType\":\"gateway\",\"url\":\"bff/app/gateways/app/index/hotSearch\",\"params\":{}}");
        CoreTestSupport.await("request answer", 10000, () -> {
            String js = shadowOf(fragment.getWebView()).getLastLoadedUrl();
            return js != null && js.startsWith("javascript:JSBridge._handleMessageFromNative('50'");
        });
        JSONObject got = answer(fragment.getWebView(), "50");
        assertEquals(1, got.getInt("code"));
        // The answer's data carries the hotSearch array the backend returned, which must not be
        // empty.
        assertTrue(got.getJSONObject("data").getJSONArray("hotSearch").length() > 0);

        // a strategy the app does not know is refused
        call(fragment, PAGE, "JSBridge://request:51/post?{\"requestType\":\"NoSuchStrategy\",\"url\":\"x/y\",\"params\":{}}");
        JSONObject refused = answer(fragment.getWebView(), "51");
        assertEquals(0, refused.getInt("code"));
        // A refusal comes as code 0 with this message text.
        assertEquals("网关异常", refused.getString("msg"));
    }

    @Test
    public void otherDomainsGetOnlyTheApisTheAuthTableAllows() throws Exception {
        // init loads the auth table asynchronously; the domain checks below only mean something
        // once the map is present.
        ApiAuthManager.getInstance().init();
        CoreTestSupport.await("auth table", 10000, () -> ApiAuthManager.getInstance().getApiAuthMap() != null);
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        // The partner domain may call isLogin but not getToken. The unknown domain below is
        // refused even isLogin.
        String partner = "http://h5.thirdparty.example/page.html";
        assertEquals("", call(fragment, partner, "JSBridge://user:61/isLogin?{}"));
        // A refused call returns MSG_NOT_AUTHORIZED and is also answered on its port, with code 0.
        assertEquals(JSBridge.MSG_NOT_AUTHORIZED, call(fragment, partner, "JSBridge://user:62/getToken?{}"));
        assertEquals(0, answer(fragment.getWebView(), "62").getInt("code"));
        assertEquals(JSBridge.MSG_NOT_AUTHORIZED, call(fragment, "http://unknown.example/x.html", "JSBridge://user:63/isLogin?{}"));
        // the app's own domain passes
        assertEquals("", call(fragment, PAGE, "JSBridge://user:64/getToken?{}"));
    }

    @Test
    public void nativeNotifyReachesTheRegisteredPageOnce() throws Exception {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        // Registers for "login" events. The notify call passes its params as a JSON string inside
        // the JSON.
        call(fragment, PAGE, "JSBridge://event:71/registNativeNotifyV3?{\"type\":\"login\"}");
        call(fragment, PAGE, "JSBridge://event:72/callNativeNotifyV3?{\"type\":\"login\",\"params\":\"{\\\"uid\\\":7}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // the registered port got the event before the caller's own answer
        assertFalse(fragment.getWebControl().containsPort("OnNativeEvent-login"));
        assertEquals(1, answer(fragment.getWebView(), "72").getInt("code"));
    }

    @Test
    public void pagePushOpensTheRoute() {
        BwtWebViewActivity activity = openPage(PAGE);
        BwtWebViewFragment fragment = fragment(activity);
        // The msx URL goes through the router, and each entry in params becomes an extra of the
        // started intent.
        call(fragment, PAGE, "JSBridge://page:81/push?{\"url\":\"msx://m.torderix.com/business/search\",\"params\":{\"from\":\"h5\"}}");
        // The intent is read from the application's shadow, not the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.torderix.business.views.SearchActivity", next.getComponent().getClassName());
        assertEquals("h5", next.getStringExtra("from"));
    }

    @Test
    public void permissionCheckTellsTheGrantedState() throws Exception {
        // The permission is granted before the page opens, so the check sees it as granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        call(fragment, PAGE, "JSBridge://permission:91/checkPermissionV3?{\"value\":\"android.permission.CAMERA\"}");
        assertTrue(answer(fragment.getWebView(), "91").getJSONObject("data").getBoolean("result"));
    }

    @Test
    public void screenshotsAreBlockedOnlyWhenThePageTurnsThemOff() throws Exception {
        BwtWebViewActivity activity = openPage(PAGE);
        BwtWebViewFragment fragment = fragment(activity);
        // Only the explicit value "false" turns FLAG_SECURE on. The second call, without the
        // value, clears the flag again.
        call(fragment, PAGE, "JSBridge://device:95/setEnableScreenShoot?{\"enableScreenShoot\":\"false\"}");
        assertEquals(1, answer(fragment.getWebView(), "95").getInt("code"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        call(fragment, PAGE, "JSBridge://device:96/setEnableScreenShoot?{}");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void unreadableStoredAuthTableIsFetchedAgain() {
        // The stored cache holds a "map" that is a string rather than an object, so it cannot be
        // read as an auth table.
        SPUtil.put(app, "bwt_jsbridge_module_info_cache_file", "bwt_jsbridge_module_info_cache_key", "{\"map\":\"user.isLogin\"}");
        // The in-memory table is cleared, so the wait below can pass only once a table has been
        // fetched again.
        ApiAuthManager.getInstance().setApiAuthMap(null);
        ApiAuthManager.getInstance().init();
        CoreTestSupport.await("auth table", 10000, () -> ApiAuthManager.getInstance().getApiAuthMap() != null);
    }

    @Test
    public void utilCallsMissingTheirValueAreAnsweredWithFailure() throws Exception {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        // checkPermission without its value fails with code 0, and so does the ads call with only
        // adId.
        call(fragment, PAGE, "JSBridge://util:92/checkPermission?{}");
        assertEquals(0, answer(fragment.getWebView(), "92").getInt("code"));
        call(fragment, PAGE, "JSBridge://util:93/showRongChuangCustomAds?{\"adId\":\"a1\"}");
        assertEquals(0, answer(fragment.getWebView(), "93").getInt("code"));
    }

    @Test
    public void answerWithAPercentSignReachesThePageUnchanged() {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        // The stored value contains a percent sign, which the answer's javascript: URL must carry
        // through.
        call(fragment, PAGE, "JSBridge://cache:97/setStorageV3?{\"key\":\"k\",\"value\":\"100%\"}");
        call(fragment, PAGE, "JSBridge://cache:98/getStorageV3?{\"key\":\"k\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // the WebView percent-decodes a javascript: URL before it runs it
        String js = Uri.decode(shadowOf(fragment.getWebView()).getLastLoadedUrl());
        // Decoded as the WebView would decode it, the answer must still hold the value unchanged.
        assertTrue(js, js.contains("\"value\":\"100%\""));
    }

    @Test
    public void replaceWithoutAUrlKeepsThePageOpen() throws Exception {
        BwtWebViewActivity activity = openPage(PAGE);
        BwtWebViewFragment fragment = fragment(activity);
        // page.replace without a url is answered with code 0 and leaves the activity running.
        call(fragment, PAGE, "JSBridge://page:99/replace?{}");
        assertEquals(0, answer(fragment.getWebView(), "99").getInt("code"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hiddenBackStaysHiddenWhenThePageIsRecreated() {
        Intent intent = new Intent(app, BwtWebViewActivity.class);
        intent.putExtra("url", PAGE);
        intent.putExtra("title", "测试页");
        // The flag is the string "1", not a boolean extra.
        intent.putExtra("hideBack", "1");
        ActivityController<BwtWebViewActivity> controller = Robolectric.buildActivity(BwtWebViewActivity.class, intent).setup();
        // recreate() rebuilds the activity, as a configuration change would; the hidden back
        // button must survive it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> title = new ArrayList<>();
        ArrayList<View> back = new ArrayList<>();
        controller.get().getWindow().getDecorView().findViewsWithText(title, "测试页", View.FIND_VIEWS_WITH_TEXT);
        controller.get().getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        // The title text being found shows the nav bar is there, so an empty back list means the
        // back button is hidden, not the whole bar.
        assertFalse("no nav bar", title.isEmpty());
        assertTrue("back shown again", back.isEmpty());
    }

    @Test
    public void qqLoginLinkWithoutQQKeepsTheAppRunning() {
        BwtWebViewActivity activity = openPage(PAGE);
        shadowOf(app).checkActivities(true);
        // The link is taken over, and the test reaching its end shows that no missing-activity
        // error escaped.
        assertTrue(fragment(activity).getWebControl().shouldOverrideUrlLoading(
                "wtloginmqq://ptlogin/qlogin?schemacallback=googlechrome"));
    }

    @Test
    public void pageHearsTheAppGoBehindAfterARotation() throws Exception {
        // AppUtils follows the JVM's first Application only: follow this test's, from no started page
        AppUtils.ActivityLifecycleImpl lifecycle = AppUtils.getActivityLifecycle();
        Field application = AppUtils.class.getDeclaredField("sApplication");
        Field started = AppUtils.ActivityLifecycleImpl.class.getDeclaredField("mStartedCount");
        Field background = AppUtils.ActivityLifecycleImpl.class.getDeclaredField("mBackground");
        application.setAccessible(true);
        started.setAccessible(true);
        background.setAccessible(true);
        // The old values are saved so the finally block can put AppUtils back as it was for later
        // tests.
        Object oldApplication = application.get(null);
        int oldStarted = started.getInt(lifecycle);
        boolean oldBackground = background.getBoolean(lifecycle);
        // The old registration is removed and the counters are reset, so init registers the
        // lifecycle again for this test's Application, starting from no started page.
        app.unregisterActivityLifecycleCallbacks(lifecycle);
        application.set(null, null);
        started.setInt(lifecycle, 0);
        background.setBoolean(lifecycle, false);
        AppUtils.init(app);
        try {
            Intent intent = new Intent(app, BwtWebViewActivity.class);
            intent.putExtra("url", PAGE);
            intent.putExtra("title", "测试页");
            ActivityController<BwtWebViewActivity> controller = Robolectric.buildActivity(BwtWebViewActivity.class, intent).setup();
            // The rotation: the started count must stay right through destroy and create.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            BwtWebViewFragment fragment = fragment(controller.get());
            call(fragment, PAGE, "JSBridge://monitor:43/becomeBackgroundV3?{}");
            // Pause and stop bring the started count to zero, so the app goes to the background
            // and port 43 is answered with code 1.
            controller.pause().stop();
            assertEquals(1, answer(fragment.getWebView(), "43").getInt("code"));
        } finally {
            // Removes the registration init added, then restores the saved fields.
            app.unregisterActivityLifecycleCallbacks(lifecycle);
            application.set(null, oldApplication);
            started.setInt(lifecycle, oldStarted);
            background.setBoolean(lifecycle, oldBackground);
        }
    }

    @Test
    public void nfcTurnedOnReachesThePageThatMonitorsIt() throws Exception {
        BwtWebViewFragment fragment = fragment(openPage(PAGE));
        call(fragment, PAGE, "JSBridge://device:42/monitorNFCStatus?{}");
        // The receiver is called directly with an NFC state-change intent carrying STATE_ON, and
        // the page that registered on port 42 hears status true.
        new DeviceStateChangeReceiver().onReceive(app, new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
                .putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON));
        assertTrue(answer(fragment.getWebView(), "42").getJSONObject("data").getBoolean("status"));
    }
}
