/*
 * Wraps a GDT express ad view as NativeAdInfo. The host places getAdView in its layout and calls
 * render. release destroys the view.
 */
package com.solvaza.top.gdt;

import android.view.View;

import com.solvaza.top.AdPlatforms;
import com.solvaza.top.ad.bean.NativeAdInfo;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * A GDT express ad: the platform's own view.
 */
public class GdtNativeAdInfo extends NativeAdInfo {

    private NativeExpressADView mAdView;
    private final String mThirdPosId;

    public GdtNativeAdInfo(NativeExpressADView adView, String thirdPosId) {
        mAdView = adView;
        mThirdPosId = thirdPosId;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void render() {
        if (mAdView != null) {
            mAdView.render();
        }
    }

    /**
     * Nulls the view after destroying it, so a second call does nothing; after it, getAdView
     * returns null and render does nothing.
     */
    @Override
    public void release() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * Returns the third-party position id, not the host's position id.
     */
    @Override
    public String getPosId() {
        return mThirdPosId;
    }

    @Override
    public String getPlatform() {
        return AdPlatforms.gdt.name();
    }
}
