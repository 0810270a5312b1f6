/*
 * Answers three calls from the page's "ui" module: showToast shows a native toast from the
 * "message" param, and showLoading and hideLoading show or hide the container's loading cover.
 * Each handler logs its params, then answers at once through the Callback, so the page's call
 * settles without waiting for the UI change.
 */
package com.torderix.jsbridge.api;

import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.view.widget.LoadingView;
import com.torderix.metro.tools.ToastUtil;

import org.json.JSONObject;

/**
 * JS API module "ui": native toast and the container's loading cover.
 */
public class UIApi implements IBridgeImpl {
    private static final String MODULE_NAME = "ui";

    public static String getModuleName() {
        return MODULE_NAME;
    }

    @JsNativeMethod
    public static void showToast(IWebContainer webContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        String message = json.optString("message");
        // optString gives "" when the key is missing or null, so a missing message fails the call
        // rather than showing an empty toast.
        if (TextUtils.isEmpty(message)) {
            callback.applyFail("message不能为空");
            return;
        }
        ToastUtil.showMessage(webView.getContext(), message);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void showLoading(final IWebContainer webContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        final LoadingView loadingView = webContainer.getLoadingView();
        if (loadingView == null) {
            callback.applyFail("no loading view");
            return;
        }
        // Posting to the view's queue runs the change on the UI thread; success is answered right
        // away, before the cover is drawn.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingView.showLoadingView();
            }
        });
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void hideLoading(final IWebContainer webContainer, WebView webView, JSONObject json, Callback callback) {
        JsLogger.json(json);
        final LoadingView loadingView = webContainer.getLoadingView();
        // Unlike showLoading, a missing loading view is not a failure here: there is nothing to
        // hide, so the call still succeeds.
        if (loadingView != null) {
            loadingView.post(new Runnable() {
                @Override
                public void run() {
                    loadingView.hideLoadingView();
                }
            });
        }
        callback.applySuccess();
    }
}
