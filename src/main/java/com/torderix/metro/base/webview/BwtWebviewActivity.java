/*
 * Sets up a title bar and a WebView from the layout and wires two callbacks into the WebView: one
 * sets the page title, the other decides where links open. The url extra is loaded last, after
 * both callbacks are in place, so the first page already uses them. The back key and the title
 * bar's back button both walk the WebView history before the page closes. onDestroy releases the
 * WebView, and getPageTitle reads whatever title the bar currently shows.
 */
package com.torderix.metro.base.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torderix.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * The app's plain H5 container (route msx://m.torderix.com/webview/ui): a title bar over a WebView
 * that loads the extra "url". The extra "title" fixes the title; without it the page's own title
 * shows. http(s) and file links stay in the page; other schemes go to the system.
 */
public class BwtWebviewActivity extends BaseActivity {

    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_TITLE = "title";

    protected BwtTopBarView mTopBar;
    protected WebView mWebView;
    protected String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopBar = findViewById(R.id.bwt_webview_top_bar);
        mWebView = findViewById(R.id.bwt_webview);
        // Kept final so the chrome client below can capture it; a missing or empty extra leaves
        // the title to the loaded page.
        final String title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTopBar.setTitle(title);
        }
        mTopBar.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                // Routed through onBackPressed so the bar's back button also steps back through
                // WebView history before closing the page.
                onBackPressed();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A non-empty title extra is never overwritten by the page, and a blank page title
                // never clears what the bar shows.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    mTopBar.setTitle(pageTitle);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty url or one with no scheme (such as a relative link) gives a null scheme
                // and stays in the WebView; startsWith covers both http and https. For example,
                // "tel:10086" has scheme "tel", goes to launchBrowser, and returning true stops
                // the WebView from loading it.
                String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
                if (scheme == null || scheme.startsWith("http") || scheme.startsWith("file") || "about".equals(scheme)) {
                    return false;
                }
                CommonUtil.launchBrowser(BwtWebviewActivity.this, url);
                return true;
            }
        });

        // With no url extra nothing is loaded, and the page shows an empty WebView under the bar.
        mUrl = getIntent().getStringExtra(EXTRA_KEY_URL);
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate has found the WebView.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still being torn
        // down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_webview;
    }

    @Override
    public String getPageTitle() {
        // Returns null while the top bar is not yet bound, which is before onCreate runs.
        return mTopBar == null ? null : String.valueOf(mTopBar.getTitle());
    }
}
