package com.torderix.yisdk.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torderix.yisdk.jsbridge.HybridContainer;
import com.torderix.yisdk.jsbridge.config.HybridConfig;

/**
 * A city page of the Yi SDK: its WebView and bridge.
 */
public class PageController extends Fragment implements HybridContainer {
    private static final String ARG_CONFIG = "hybrid_config";

    private WebView mWebView;
    private YXJsBridge mBridge;

    public static PageController newInstance(HybridConfig config) {
        PageController controller = new PageController();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIG, config);
        controller.setArguments(args);
        return controller;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        HybridConfig config = getArguments() == null ? null : (HybridConfig) getArguments().getSerializable(ARG_CONFIG);
        settings.setCacheMode(config != null && config.isNeedCache() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient());
        mBridge = new YXJsBridge(this, mWebView);
        mWebView.addJavascriptInterface(mBridge, YXJsBridge.NATIVE_NAME);
        if (config != null && !TextUtils.isEmpty(config.getUrl())) {
            mWebView.loadUrl(config.getUrl());
        }
        return mWebView;
    }

    public YXJsBridge getBridge() {
        return mBridge;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** Back goes back in the page's history, and leaves from its first page. */
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(YXJsBridge.NATIVE_NAME);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
