/*
 * Builds a WebView in code as the page content, renders the HTML extra into it and inspects every
 * navigation the page starts for the result query. A reported result and a back press both go
 * through notifyState. Its flag lets only the first outcome reach PayManager, so a page that
 * reports a result and is then backed out of cannot also send a cancel.
 */
package com.torderix.metro.authid.business.bindcard;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torderix.metro.authid.business.PayManager;
import com.torderix.metro.base.BaseActivity;

/**
 * Shows the bank's bind-card page (route msx://m.torderix.com/authid/bindcard, extras "html" and
 * "title"). The page ends by loading a URL whose query holds bind_result=success|fail (and an
 * optional msg); that outcome, or a cancel on back, goes to PayManager's listener.
 */
public class PayActivity extends BaseActivity {

    private WebView mWebView;

    private boolean mNotified;

    public static void setOnPayListener(String cancelMsg, PayManager.OnPayListener listener) {
        PayManager.setOnPayListener(cancelMsg, listener);
    }

    @Override
    public int getLayoutId() {
        // There is no layout resource; the WebView set in onCreate is the whole content.
        return 0;
    }

    @Override
    public String getPageTitle() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "" : title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the result URL; false lets any
                // other URL load normally.
                return handleResultUrl(url);
            }
        });
        String html = getIntent().getStringExtra("html");
        // A missing extra renders an empty page instead of failing.
        mWebView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }

    /**
     * True when the URL reported the outcome (the page then closes).
     */
    boolean handleResultUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String result = uri.getQueryParameter("bind_result");
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        String msg = uri.getQueryParameter("msg");
        // Any value other than "success" counts as a failure. For example, "...?bind_result=fail"
        // with no msg reports STATE_FAIL with "绑卡失败".
        if ("success".equals(result)) {
            notifyState(PayManager.STATE_SUCCESS, TextUtils.isEmpty(msg) ? "绑卡成功" : msg);
        } else {
            notifyState(PayManager.STATE_FAIL, TextUtils.isEmpty(msg) ? "绑卡失败" : msg);
        }
        finish();
        return true;
    }

    private void notifyState(int state, String msg) {
        if (!mNotified) {
            mNotified = true;
            PayManager.notifyPayState(state, msg);
        }
    }

    @Override
    public void onBackPressed() {
        // A cancel carries no message.
        notifyState(PayManager.STATE_CANCEL, null);
        super.onBackPressed();
    }
}
