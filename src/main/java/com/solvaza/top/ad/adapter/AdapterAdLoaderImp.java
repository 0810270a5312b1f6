package com.solvaza.top.ad.adapter;

import android.content.Context;

import com.solvaza.top.AdListener;
import com.solvaza.top.BaseAd;
import com.solvaza.top.SplashAdListener;
import com.solvaza.top.ad.bean.AdInfo;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.exception.AdError;

/**
 * Loads one position's ad from one platform for the host's ad object, and passes the platform's
 * events on to the host's listener.
 *
 * @param <I> the ad info handed to the listener
 * @param <L> the host's listener type
 * @param <A> the host's ad object
 */
public abstract class AdapterAdLoaderImp<I extends AdInfo, L, A extends BaseAd<L>> {

    protected final String TAG = getClass().getSimpleName();
    protected A mAd;
    protected PosInfoBean mPosInfo;
    protected I mAdInfo;
    protected boolean mIsReleased;
    private AdapterAdLoaderCallback mCallback;

    public void attach(A ad) {
        mAd = ad;
    }

    protected Context getContext() {
        return mAd == null ? null : mAd.getContext();
    }

    /**
     * The ad info of this load; null where the platform hands out its own infos.
     */
    protected I createAdInfo() {
        return null;
    }

    public void loadAdObject(PosInfoBean posInfo, AdapterAdLoaderCallback callback) {
        startRequestAd(posInfo, callback);
    }

    protected void startRequestAd(PosInfoBean posInfo, AdapterAdLoaderCallback callback) {
        mPosInfo = posInfo;
        mCallback = callback;
        mAdInfo = createAdInfo();
    }

    protected void handleAdLoaderCallback(boolean success) {
        if (mCallback != null && !mIsReleased) {
            mCallback.onLoaded(this, success);
        }
    }

    protected boolean isShowAd() {
        return !mIsReleased && mAd != null;
    }

    /**
     * Shows the loaded ad; called once the load succeeded.
     */
    public void renderView() {
    }

    protected void adClick() {
    }

    public void release() {
        mIsReleased = true;
        mCallback = null;
    }

    private AdListener listener() {
        if (mAd != null && mAd.getAdListener() instanceof AdListener) {
            return (AdListener) mAd.getAdListener();
        }
        return null;
    }

    protected void onAdReceiveListener() {
        if (listener() != null) {
            listener().onAdReceive(mAdInfo);
        }
    }

    protected void onAdReadyListener() {
        if (listener() instanceof SplashAdListener) {
            ((SplashAdListener) listener()).onAdReady(mAdInfo);
        }
    }

    protected void onAdExposeListener() {
        if (listener() != null) {
            listener().onAdExpose(mAdInfo);
        }
    }

    protected void onAdClickListener() {
        adClick();
        if (listener() != null) {
            listener().onAdClick(mAdInfo);
        }
    }

    protected void onAdCloseListener() {
        if (listener() != null) {
            listener().onAdClose(mAdInfo);
        }
    }

    protected void onAdFailedListener(AdError adError) {
        if (listener() != null) {
            listener().onAdFailed(adError);
        }
    }
}
