package com.solvaza.top.ad.bean;

import android.view.View;

/**
 * A native ad: the platform renders it into a view that the host places itself.
 */
public abstract class NativeAdInfo implements AdInfo {

    /**
     * The rendered ad view, or null before rendering.
     */
    public abstract View getAdView();

    /**
     * Renders the ad into its view.
     */
    public abstract void render();

    public abstract void release();
}
