/*
 * Holds the settings a city page starts with, as a Serializable bean so PageController can pass it
 * through fragment arguments. Only url and needCache have getters here; orientation defaults to 1
 * and every boolean starts false.
 */
package com.torderix.yisdk.jsbridge.config;

import java.io.Serializable;

/**
 * What a city page opens with.
 */
public class HybridConfig implements Serializable {
    private String url;
    private String title;
    /**
     * Defaults to 1 when setOrientation is never called.
     */
    private int orientation = 1;
    private boolean needCache;
    private boolean needLoading;
    private boolean hideNavigationBar;
    private boolean showLoadingView;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * PageController passes this to WebFragment.newWebView when it builds the WebView; a missing
     * config counts as false.
     */
    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setNeedLoading(boolean needLoading) {
        this.needLoading = needLoading;
    }

    public void setHideNavigationBar(boolean hideNavigationBar) {
        this.hideNavigationBar = hideNavigationBar;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }
}
