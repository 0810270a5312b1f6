/*
 * Routes WebViewClient callbacks. Every link navigation goes to WebControl, whose boolean decides
 * whether the WebView loads it. Page start, page finish and main-frame errors go to the page
 * loader. The cache choice given at construction is reapplied as each page starts.
 */
package com.torderix.jsbridge.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torderix.jsbridge.control.DefaultPageLoader;
import com.torderix.jsbridge.control.WebControl;

/**
 * Hands each link the page follows to WebControl (tel:, sms:, weixin:, alipays: and app links leave
 * the page), applies the page's cache choice (extra needcache=1) and shows load state and errors
 * through the page loader.
 */
public class BwtWebViewClient extends WebViewClient {

    private final WebControl mWebControl;
    private final DefaultPageLoader mPageLoader;
    private final boolean mNeedCache;

    public BwtWebViewClient(WebControl webControl, DefaultPageLoader pageLoader, boolean needCache) {
        mWebControl = webControl;
        mPageLoader = pageLoader;
        mNeedCache = needCache;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Older WebView versions call this overload and newer ones the request overload below.
        // Both pass the URL as text, so WebControl sees one form.
        return mWebControl.shouldOverrideUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mWebControl.shouldOverrideUrlLoading(request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Set on every page start, so navigations inside the page keep the same choice; a
        // needCache of false forces LOAD_NO_CACHE.
        view.getSettings().setCacheMode(mNeedCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        super.onPageStarted(view, url, favicon);
        mPageLoader.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mPageLoader.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a failing main document swaps in the error page; a broken image or script leaves
        // the page as it is.
        if (request.isForMainFrame()) {
            mPageLoader.loadErrorPage(view);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load on any certificate error instead of proceeding.
        handler.cancel();
    }
}
