/*
 * Ad info built from the position strategy and the loader that produced it.
 */
package com.solvaza.top.ad.bean;

import com.solvaza.top.ad.adapter.AdapterAdLoaderImp;
import com.solvaza.top.api.bean.PosInfoBean;

/**
 * An ad known by its position strategy and the loader that loaded it.
 */
public class BasicAdInfoIpl implements AdInfo {
    private final PosInfoBean posInfo;
    private final AdapterAdLoaderImp<?, ?, ?> loader;

    public BasicAdInfoIpl(PosInfoBean posInfo, AdapterAdLoaderImp<?, ?, ?> loader) {
        this.posInfo = posInfo;
        this.loader = loader;
    }

    /**
     * Gives event handlers a way back to the loader that produced this ad.
     */
    public AdapterAdLoaderImp<?, ?, ?> getLoader() {
        return loader;
    }

    @Override
    public String getPosId() {
        // Null when built without a strategy; the same holds for getPlatform.
        return posInfo == null ? null : posInfo.getPosId();
    }

    @Override
    public String getPlatform() {
        return posInfo == null ? null : posInfo.getPlatform();
    }
}
