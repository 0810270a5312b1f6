package com.torderix.sdk.cashier.jsbridge.view;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.torderix.sdk.cashier.jsbridge.JsBridge;
import com.torderix.sdk.cashier.jsbridge.entity.WebParams;

import java.io.Serializable;

/**
 * The cashier web page with its bridge.
 */
public class WebFragment extends Fragment {
    private static final String ARG_PARAMS = "web_params";

    private WebView mWebView;
    private JsBridge mJsBridge;

    public static WebFragment newInstance(WebParams params) {
        return withArgument(new WebFragment(), ARG_PARAMS, params);
    }

    /** The fragment, given the value as its one argument. */
    public static <F extends Fragment> F withArgument(F fragment, String key, Serializable value) {
        Bundle args = new Bundle();
        args.putSerializable(key, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebParams params = getArguments() == null ? null : (WebParams) getArguments().getSerializable(ARG_PARAMS);
        mWebView = newWebView(inflater.getContext(), params != null && params.isNeedCache());
        mJsBridge = new JsBridge(requireActivity(), mWebView);
        return openPage(mWebView, mJsBridge, JsBridge.NATIVE_NAME, params == null ? null : params.getUrl());
    }

    /** A WebView with JavaScript and DOM storage on, cached only when asked, opening its links in itself. */
    @SuppressLint("SetJavaScriptEnabled")
    public static WebView newWebView(Context context, boolean needCache) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(needCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    /** Adds the bridge to the page under its name and loads the url, if there is one. */
    @SuppressLint("JavascriptInterface")
    public static WebView openPage(WebView webView, Object bridge, String bridgeName, String url) {
        webView.addJavascriptInterface(bridge, bridgeName);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public JsBridge getJsBridge() {
        return mJsBridge;
    }

    /** Back goes back in the page's history, and leaves the cashier from its first page. */
    public void handleBackPress() {
        goBack(this, mWebView);
    }

    /** Back in the page's history; from its first page the fragment's activity ends. */
    public static void goBack(Fragment fragment, WebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        destroy(mWebView, JsBridge.NATIVE_NAME);
        mWebView = null;
        super.onDestroyView();
    }

    /** Takes the bridge off the page and destroys the WebView, if there is one. */
    public static void destroy(WebView webView, String bridgeName) {
        if (webView != null) {
            webView.removeJavascriptInterface(bridgeName);
            webView.destroy();
        }
    }
}
