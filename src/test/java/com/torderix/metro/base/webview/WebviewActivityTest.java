/*
 * Tests the plain H5 container and the bind-card page built on it. The container test builds its
 * intent through the router from the webview/ui route with url and title extras. It checks that
 * the WebView loaded that URL and that the top bar shows the title. The bind-card tests put raw
 * HTML in EXTRA_KEY_HTML and then call the page's WebViewClient directly. An ordinary bank URL
 * stays in the page and a known callback host closes it. A URL carrying a transNumber query
 * parameter also closes it and posts BWTPaySuccess. The rule collects only BWTPaySuccess events.
 */
package com.torderix.metro.base.webview;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import com.torderix.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.router.Router;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bind-card H5 and the plain H5 container (route webview/ui) it builds on.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /** Every page posts BWTPopBanner when created; only the payment result counts here. */
    @Rule
    public final StartTestSupport.EventCollector<CommBizEvent> collector =
            new StartTestSupport.EventCollector<>(CommBizEvent.class, event -> "BWTPaySuccess".equals(event.getKey()));
    private Application app;

    @Before
    public void setUp() {
        // The application is the context used for every intent built in these tests.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void containerRouteLoadsTheUrlExtraWithItsTitle() {
        // parseIntent turns the route and its string extras into an intent without starting
        // anything, so the activity can be built from it.
        Intent intent = Router.getInstance().buildWithUrl("msx://m.torderix.com/webview/ui")
                .withString("url", "http://127.0.0.1:18080/h5/BWTH5Privacy.html")
                .withString("title", "隐私政策")
                .parseIntent(app);
        assertNotNull(intent);
        BwtWebviewActivity activity = Robolectric.buildActivity(BwtWebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.bwt_webview);
        // The url extra reaches loadUrl unchanged.
        assertEquals("http://127.0.0.1:18080/h5/BWTH5Privacy.html", shadowOf(webView).getLastLoadedUrl());
        BwtTopBarView topBar = activity.findViewById(R.id.bwt_webview_top_bar);
        assertEquals("隐私政策", topBar.getTitle().toString());
    }

    @Test
    public void bindCardPageShowsTheBankHtmlAndClosesOnTheCallbackHost() {
        Intent intent = new Intent(app, BindCardWebviewActivity.class)
                .putExtra(BindCardWebviewActivity.EXTRA_KEY_HTML, "<html><body><form>bank</form></body></html>");
        BindCardWebviewActivity activity = Robolectric.buildActivity(BindCardWebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.bwt_webview);
        // The HTML is loaded through loadDataWithBaseURL, not as a URL, and its text arrives
        // unchanged.
        assertEquals("<html><body><form>bank</form></body></html>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // an ordinary bank page stays in the WebView
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://bank.example/verify/step2"));
        // Besides the false return, the page has to stay open.
        assertFalse(activity.isFinishing());

        // the bank calls back to a known host: the page closes
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.beta.example/bindcard/return"));
        // The page finishes as soon as the client handles the callback URL.
        assertTrue(activity.isFinishing());
        // A callback without transNumber closes the page but reports no payment.
        assertTrue(collector.events.isEmpty());
    }

    @Test
    public void aTransNumberCallbackReportsThePaymentAndCloses() {
        Intent intent = new Intent(app, BindCardWebviewActivity.class)
                .putExtra(BindCardWebviewActivity.EXTRA_KEY_HTML, "<html></html>");
        BindCardWebviewActivity activity = Robolectric.buildActivity(BindCardWebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.bwt_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Here transNumber is the first query parameter; the client takes over the URL and the
        // page finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://bank.example/ret?transNumber=20261215001"));
        assertTrue(activity.isFinishing());
        // Exactly one payment event is collected per callback.
        assertEquals(1, collector.events.size());
        assertEquals("BWTPaySuccess", collector.events.get(0).getKey());
    }

    @Test
    public void aTransNumberAfterOtherParametersAlsoReportsThePayment() {
        Intent intent = new Intent(app, BindCardWebviewActivity.class)
                .putExtra(BindCardWebviewActivity.EXTRA_KEY_HTML, "<html></html>");
        BindCardWebviewActivity activity = Robolectric.buildActivity(BindCardWebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.bwt_webview);
        // With status=00 ahead of it, transNumber is still found, so detection does not depend on
        // the parameter's position.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://bank.example/ret?status=00&transNumber=20261215001"));
        assertTrue(activity.isFinishing());
        assertEquals("BWTPaySuccess", collector.events.get(0).getKey());
    }
}
