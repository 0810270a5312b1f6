/*
 * Tests the payment manager singleton through its result listener. Before each test, setUp
 * installs a listener that appends one line per callback to results: "succ" plus the message on
 * success, or the error code plus the message on failure. Each test then reads the order and text
 * of the answers from that list. Channel responses are passed straight to onWechatResponse. The
 * real-name and bank-sign flows start from a Robolectric activity and are awaited on the main
 * looper or through the started-activity record PayTestSupport keeps.
 */
package com.torderix.payability;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torderix.jsbridge.view.BwtWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BwtPayManager reports each channel's answer to the listener — WeChat pay results,
 * and Alipay real-name, which the Alipay stand-in answers as cancelled by the user. CMB's sign
 * without CMB's app opens the app's form page, which posts the sign data to the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class BwtPayManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh list for the listener
     * set in setUp.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The manager is a singleton, so the listener is replaced before every test; otherwise
        // answers would land in an earlier test's list.
        BwtPayManager.getInstance().setPayResultListener(new IOnPayResultListener() {
            @Override
            public void onPaySucc(String msg) {
                results.add("succ " + msg);
            }

            @Override
            public void onPayFailed(PayErrorCode errorCode, String msg) {
                results.add(errorCode + " " + msg);
            }
        });
    }

    /**
     * Only the error code is set; the tests map OK, user cancel and a communication error.
     */
    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void wechatPayAnswersReachTheListener() {
        // Three answers in this order give three entries in the same order: success, user cancel,
        // then failure.
        BwtPayManager.getInstance().onWechatResponse(payResp(BaseResp.ErrCode.ERR_OK));
        BwtPayManager.getInstance().onWechatResponse(payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        BwtPayManager.getInstance().onWechatResponse(payResp(BaseResp.ErrCode.ERR_COMM));

        assertEquals("succ 支付成功", results.get(0));
        assertEquals(PayErrorCode.USER_CANCEL + " 用户取消", results.get(1));
        assertEquals(PayErrorCode.FAILED + " 支付失败", results.get(2));
    }

    @Test
    public void wechatAppSignAnswerReachesTheListener() {
        // A response of a non-pay type: its resultInfo comes back as the success message.
        WXOpenBusinessWebview.Resp resp = new WXOpenBusinessWebview.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.resultInfo = "signed";
        BwtPayManager.getInstance().onWechatResponse(resp);

        assertEquals("succ signed", results.get(0));
    }

    @Test
    public void aliRealNameCancelIsReportedAsUserCancel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BwtPayManager.getInstance().startAliRealName(activity, "auth-info");
        // The answer arrives asynchronously, so the loop sleeps and idles for at most 50 × 20 ms =
        // 1 second, stopping as soon as a result is recorded.
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The expected text comes from the string resource, not a literal, so it follows the
        // resource.
        assertEquals(PayErrorCode.USER_CANCEL + " " + activity.getString(R.string.bwtpayability_alirealname_error_usercancel),
                results.get(0));
    }

    @Test
    public void cmbSignWithoutTheBankAppOpensTheFormPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String signData = "{\"reqData\":{\"agrNo\":\"A1\"}}";
        BwtPayManager.getInstance().startSign(activity, signData, BwtPayManager.PAY_CHANNEL_CMB);
        // Waits up to 5 seconds for an intent to BwtWebViewActivity to be recorded as started.
        Intent page = PayTestSupport.awaitStarted(BwtWebViewActivity.class, 5000);
        // The page URL carries the bank endpoint as the action parameter and the sign JSON,
        // unchanged, as actionvalue.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_OSNPSign_Json", url.getQueryParameter("action"));
        assertEquals(signData, url.getQueryParameter("actionvalue"));
        // The URL path begins with /android_asset/; dropping that prefix leaves the asset name,
        // whose HTML must hold a jsonRequestData field and submit its form.
        String html = new String(activity.getAssets().open(url.getPath().substring("/android_asset/".length())).readAllBytes(),
                StandardCharsets.UTF_8);
        assertTrue(html, html.contains("name=\"jsonRequestData\"") && html.contains("form.submit()"));

        // Opening through PayTestSupport registers the page so closeAll ends it.
        BwtWebViewActivity web = PayTestSupport.open(BwtWebViewActivity.class, page);
        WebView webView = findWebView(web.getWindow().getDecorView());
        // The web view must have loaded exactly the URL the intent carried.
        assertEquals(url.toString(), shadowOf(webView).getLastLoadedUrl());
        PayTestSupport.closeAll();
    }

    /**
     * Depth-first search from view that returns the first WebView found, or null when there is
     * none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
