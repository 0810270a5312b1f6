/*
 * Routes WebChromeClient callbacks. A prompt() whose message starts with JSBridge.SCHEME is
 * answered by JSBridge.callJava, using the page loader's web container. Progress, title and
 * file-chooser events are passed on to the page loader.
 */
package com.torderix.jsbridge.view;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.control.DefaultPageLoader;

/**
 * Takes the page's JS API calls (prompt("JSBridge://module:port/method?{params}")) to JSBridge,
 * and passes progress, title and file choosing to the page loader.
 */
public class BwtWebChromeClient extends WebChromeClient {

    private final DefaultPageLoader mPageLoader;

    public BwtWebChromeClient(DefaultPageLoader pageLoader) {
        mPageLoader = pageLoader;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith(JSBridge.SCHEME)) {
            // confirm() hands the callJava result back as the return value of the page's prompt()
            // call, so the JS side gets its answer synchronously. Returning true keeps the default
            // dialog from showing.
            result.confirm(JSBridge.callJava(mPageLoader.getWebContainer(), view, message));
            return true;
        }
        // Any other prompt keeps the WebView's default handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mPageLoader.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mPageLoader.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The returned boolean tells the WebView whether filePathCallback will be answered.
        return mPageLoader.getFileChooser().openFileChooser(filePathCallback, fileChooserParams);
    }
}
