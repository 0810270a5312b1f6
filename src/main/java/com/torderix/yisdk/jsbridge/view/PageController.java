/*
 * A Fragment that shows one city page. It reads a HybridConfig from its arguments, builds a
 * WebView, attaches a YXJsBridge under the name BwtYXNative and loads the configured URL. The
 * WebView exists only between onCreateView and onDestroyView, so getWebView returns null after the
 * view is destroyed; getBridge still returns the last bridge.
 */
package com.torderix.yisdk.jsbridge.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torderix.sdk.cashier.jsbridge.view.WebFragment;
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
        // The config is stored under ARG_CONFIG, the key onCreateView reads it back from.
        return WebFragment.withArgument(new PageController(), ARG_CONFIG, config);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing config give a null config, which turns the cache flag off
        // and passes a null URL.
        HybridConfig config = getArguments() == null ? null : (HybridConfig) getArguments().getSerializable(ARG_CONFIG);
        mWebView = WebFragment.newWebView(inflater.getContext(), config != null && config.isNeedCache());
        // The bridge gets this fragment as its HybridContainer, so the API methods it invokes
        // receive this fragment.
        mBridge = new YXJsBridge(this, mWebView);
        return WebFragment.openPage(mWebView, mBridge, YXJsBridge.NATIVE_NAME, config == null ? null : config.getUrl());
    }

    public YXJsBridge getBridge() {
        return mBridge;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** Back goes back in the page's history, and leaves from its first page. */
    public void onBackPressed() {
        WebFragment.goBack(this, mWebView);
    }

    @Override
    public void onDestroyView() {
        // Teardown uses the same name the bridge was attached under, then the reference is dropped
        // so the destroyed WebView is not used again.
        WebFragment.destroy(mWebView, YXJsBridge.NATIVE_NAME);
        mWebView = null;
        super.onDestroyView();
    }
}
