/*
 * Shows one native ad in the host's container. When an interval is set, it loads a new ad after
 * each received ad or failed load. Loading goes to an inner NativeAd that asks for a single ad.
 * That ad's listener puts the ad into the container, passes events to the banner's listener and
 * schedules the next load. The refresh Runnable runs on BaseAd's main-thread handler, and release
 * clears any refresh still pending.
 */
package com.solvaza.top;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvaza.top.ad.adapter.AdapterAdLoaderImp;
import com.solvaza.top.ad.bean.NativeAdInfo;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.exception.AdError;

import java.util.List;

/**
 * A banner: one native ad of the position placed in the host's container, loaded again every
 * refresh interval while it is shown.
 */
public class BannerAd extends BaseAd<BannerAdListener> {

    private final ViewGroup mContainer;
    private final NativeAd mNativeAd;
    private int mRefreshSeconds;
    /**
     * Bound once, so removeCallbacks finds the same instance that postDelayed queued.
     */
    private final Runnable mRefresh = this::loadAd;

    public BannerAd(Activity activity, ViewGroup container) {
        super(activity);
        mContainer = container;
        mNativeAd = new NativeAd(activity);
        initNativeAd();
    }

    public BannerAd(Fragment fragment, ViewGroup container) {
        super(fragment);
        mContainer = container;
        mNativeAd = new NativeAd(fragment);
        initNativeAd();
    }

    /**
     * @param seconds time between two loads; 0 or less loads once
     */
    public void setAutoRefreshInterval(int seconds) {
        // Read only when the next refresh is scheduled, so a change applies from the next received
        // or failed ad.
        mRefreshSeconds = seconds;
    }

    @Override
    public void loadAd() {
        // Drops a queued refresh, so a direct call does not leave a second load pending.
        mMainHandler.removeCallbacks(mRefresh);
        // Copied on every load, so setAdId or setScenes on the banner between loads reaches the
        // inner request.
        mNativeAd.setAdId(getPosId());
        mNativeAd.setScenes(getScenes());
        mNativeAd.loadAd();
    }

    private void scheduleRefresh() {
        if (mRefreshSeconds > 0) {
            mMainHandler.removeCallbacks(mRefresh);
            // Long multiplication keeps large intervals from overflowing; 30 seconds gives 30000
            // ms.
            mMainHandler.postDelayed(mRefresh, mRefreshSeconds * 1000L);
        }
    }

    private void initNativeAd() {
        // Only the first ad of a reply is shown, so one is asked for.
        mNativeAd.setNativeAdCount(1);
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdReceive(List<NativeAdInfo> adInfoList) {
                if (adInfoList == null || adInfoList.isEmpty()) {
                    // An empty reply is reported as failure but, unlike onAdFailed, schedules no
                    // refresh.
                    notifyFailed(new AdError(204, "no ad"));
                    return;
                }
                NativeAdInfo info = adInfoList.get(0);
                AdUtil.showNaiveAd(mContainer, info);
                if (getAdListener() != null) {
                    getAdListener().onAdReceive(info);
                }
                scheduleRefresh();
            }

            @Override
            public void onAdExpose(NativeAdInfo adInfo) {
                if (getAdListener() != null) {
                    getAdListener().onAdExpose(adInfo);
                }
            }

            @Override
            public void onAdClick(NativeAdInfo adInfo) {
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adInfo);
                }
            }

            @Override
            public void onAdClick(NativeAdInfo adInfo, String url) {
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adInfo, url);
                }
            }

            @Override
            public void onAdClose(NativeAdInfo adInfo) {
                // A closed banner stops refreshing until loadAd is called again, and its container
                // is emptied.
                mMainHandler.removeCallbacks(mRefresh);
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClose(adInfo);
                }
            }

            @Override
            public void onAdFailed(AdError adError) {
                notifyFailed(adError);
                // A failed load is retried after the interval, if one is set.
                scheduleRefresh();
            }

            @Override
            public void onRenderFailed(NativeAdInfo adInfo, AdError adError) {
                notifyFailed(adError);
            }
        });
    }

    @Override
    protected AdapterAdLoaderImp<?, ?, ?> createLoader(PosInfoBean posInfo) {
        return null;
    }

    @Override
    public void release() {
        super.release();
        mNativeAd.release();
    }
}
