/*
 * Base of native-ad platform loaders. It keeps the host's NativeAd, typed, next to the generic
 * mAd, so subclasses can read native settings such as the ad count.
 */
package com.solvaza.top.ad.adapter;

import com.solvaza.top.NativeAd;
import com.solvaza.top.NativeAdListener;
import com.solvaza.top.ad.bean.NativeAdInfo;
import com.solvaza.top.api.bean.PosInfoBean;

/**
 * Loader of native ads; mNativeAd is the host's request.
 */
public abstract class AdapterNativeAdLoader extends AdapterAdLoaderImp<NativeAdInfo, NativeAdListener, NativeAd> {

    protected NativeAd mNativeAd;

    @Override
    public void attach(NativeAd ad) {
        super.attach(ad);
        // Same object as mAd, kept without a cast.
        mNativeAd = ad;
    }

    @Override
    public void loadAdObject(PosInfoBean posInfo, AdapterAdLoaderCallback callback) {
        super.loadAdObject(posInfo, callback);
    }

    @Override
    public void release() {
        super.release();
    }
}
