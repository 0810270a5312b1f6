/*
 * Splash ad request. It keeps the host's container and whether to show at once, and takes its
 * listener in the constructor. The GDT splash loader fetches the ad when the strategy names GDT.
 */
package com.solvaza.top;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.solvaza.top.ad.adapter.AdapterAdLoaderImp;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.gdt.GdtSplashAdLoader;

/**
 * A splash ad shown in the host's container, either at once (show) or after the host asks.
 */
public class SplashAd extends BaseAd<SplashAdListener> {

    private final RelativeLayout mContainer;
    private final boolean mShow;

    public SplashAd(Activity activity, RelativeLayout container, SplashAdListener listener, boolean show) {
        super(activity);
        mContainer = container;
        mShow = show;
        // Set here because a splash has no setter call between construction and loadAd.
        setAdListener(listener);
    }

    public RelativeLayout getContainer() {
        return mContainer;
    }

    public boolean isShow() {
        return mShow;
    }

    @Override
    protected AdapterAdLoaderImp<?, ?, ?> createLoader(PosInfoBean posInfo) {
        // Returns null for other platforms, which leads to error 103.
        return gdtLoader(posInfo, this, GdtSplashAdLoader::new);
    }
}
