package com.solvaza.top;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.solvaza.top.ad.adapter.AdapterAdLoaderImp;
import com.solvaza.top.api.ApiManager;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.exception.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * One ad request of the host: the position, the scenes sent with it and the listener. loadAd asks
 * the strategy server which platform serves the position, then lets that platform's loader fetch it.
 */
public abstract class BaseAd<L> {

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private String mPosId;
    private L mAdListener;
    private final Map<String, String> mScenes = new HashMap<>();
    protected AdapterAdLoaderImp<?, ?, ?> mLoader;
    private boolean mReleased;

    protected BaseAd(Activity activity) {
        mContext = activity;
    }

    protected BaseAd(Fragment fragment) {
        mContext = fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void setAdId(String posId) {
        mPosId = posId;
    }

    public String getPosId() {
        return mPosId;
    }

    public void setAdListener(L listener) {
        mAdListener = listener;
    }

    public L getAdListener() {
        return mAdListener;
    }

    public void setScenes(Map<String, String> scenes) {
        mScenes.clear();
        if (scenes != null) {
            mScenes.putAll(scenes);
        }
    }

    public Map<String, String> getScenes() {
        return mScenes;
    }

    /**
     * The loader of the platform the strategy names, or null when this SDK has none for it.
     */
    protected abstract AdapterAdLoaderImp<?, ?, ?> createLoader(PosInfoBean posInfo);

    /**
     * The GDT platform's loader (the one platform served here), attached to the ad, when the
     * strategy names GDT; else null.
     */
    protected static <L, A extends BaseAd<L>> AdapterAdLoaderImp<?, L, A> gdtLoader(PosInfoBean posInfo, A ad,
            Supplier<? extends AdapterAdLoaderImp<?, L, A>> gdtLoader) {
        if (!AdPlatforms.gdt.name().equals(posInfo.getPlatform())) {
            return null;
        }
        AdapterAdLoaderImp<?, L, A> loader = gdtLoader.get();
        loader.attach(ad);
        return loader;
    }

    /** Tells the listener (a banner, splash or native ad's) that the request failed. */
    protected void notifyFailed(AdError adError) {
        if (mAdListener instanceof AdListener) {
            ((AdListener) mAdListener).onAdFailed(adError);
        } else if (mAdListener instanceof NativeAdListener) {
            ((NativeAdListener) mAdListener).onAdFailed(adError);
        }
    }

    public void loadAd() {
        if (mReleased) {
            notifyFailed(new AdError(501, "ad object already called released()"));
            return;
        }
        if (mPosId == null || mPosId.isEmpty()) {
            notifyFailed(new AdError(101, "ad id is empty"));
            return;
        }
        if (!AdSdk.getInstance().isInit()) {
            notifyFailed(new AdError(100, "AdSdk is not initialised"));
            return;
        }
        ApiManager.requestPosInfo(mPosId, mScenes, posInfo -> mMainHandler.post(() -> onPosInfo(posInfo)));
    }

    private void onPosInfo(PosInfoBean posInfo) {
        if (mReleased) {
            return;
        }
        if (posInfo == null) {
            notifyFailed(new AdError(102, "no strategy for ad id " + mPosId));
            return;
        }
        AdapterAdLoaderImp<?, ?, ?> loader = createLoader(posInfo);
        if (loader == null) {
            notifyFailed(new AdError(103, "unsupported platform " + posInfo.getPlatform()));
            return;
        }
        AdSdk.getInstance().startPlatform(posInfo.getPlatform(), posInfo.getThirdAppId());
        if (mLoader != null) {
            mLoader.release();
        }
        mLoader = loader;
        loader.loadAdObject(posInfo, (adLoader, success) -> {
            if (success && !mReleased) {
                adLoader.renderView();
            }
        });
    }

    public void release() {
        mReleased = true;
        mMainHandler.removeCallbacksAndMessages(null);
        if (mLoader != null) {
            mLoader.release();
            mLoader = null;
        }
    }
}
