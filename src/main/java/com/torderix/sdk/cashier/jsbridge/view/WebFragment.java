package com.torderix.sdk.cashier.jsbridge.view;

import android.annotation.SuppressLint;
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

/**
 * The cashier web page with its bridge.
 */
public class WebFragment extends Fragment {
    private static final String ARG_PARAMS = "web_params";

    private WebView mWebView;
    private JsBridge mJsBridge;

    public static WebFragment newInstance(WebParams params) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebParams params = getArguments() == null ? null : (WebParams) getArguments().getSerializable(ARG_PARAMS);
        settings.setCacheMode(params != null && params.isNeedCache() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient());
        mJsBridge = new JsBridge(requireActivity(), mWebView);
        mWebView.addJavascriptInterface(mJsBridge, JsBridge.NATIVE_NAME);
        if (params != null && !TextUtils.isEmpty(params.getUrl())) {
            mWebView.loadUrl(params.getUrl());
        }
        return mWebView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public JsBridge getJsBridge() {
        return mJsBridge;
    }

    /** Back goes back in the page's history, and leaves the cashier from its first page. */
    public void handleBackPress() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JsBridge.NATIVE_NAME);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
