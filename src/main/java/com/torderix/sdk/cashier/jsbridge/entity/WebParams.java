/*
 * Holds the settings a cashier web page is opened with, as a Serializable bean so
 * WebFragment.newInstance can put it into the fragment's arguments Bundle. Of these fields, the
 * fragment's own code reads only url and needCache.
 */
package com.torderix.sdk.cashier.jsbridge.entity;

import java.io.Serializable;

/**
 * What the cashier web page is opened with.
 */
public class WebParams implements Serializable {
    /**
     * WebFragment.openPage loads this only when it is not empty; with null or "" the bridge is
     * still added but no page loads.
     */
    private String url;
    private String title;
    /**
     * Starts at 1 when never set, while the other fields start at null or false.
     */
    private int orientation = 1;
    /**
     * False makes WebFragment.newWebView use LOAD_NO_CACHE; true uses LOAD_DEFAULT.
     */
    private boolean needCache;
    private boolean canRefresh;
    private boolean hideNavBar;
    private boolean showLoading;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isHideNavBar() {
        return hideNavBar;
    }

    public void setHideNavBar(boolean hideNavBar) {
        this.hideNavBar = hideNavBar;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
