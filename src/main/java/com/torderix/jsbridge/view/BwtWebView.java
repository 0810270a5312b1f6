package com.torderix.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The H5 container's WebView: JavaScript and DOM storage on, pages may open their own windows and
 * media plays without a gesture. The page reaches native code through prompt() (BwtWebChromeClient).
 */
public class BwtWebView extends WebView {

    public BwtWebView(Context context) {
        super(context);
        init();
    }

    public BwtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BwtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
