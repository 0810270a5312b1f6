package com.solvaza.top;

import com.solvaza.top.ad.bean.AdInfo;

public interface SplashAdListener extends AdListener {
    void onAdReady(AdInfo adInfo);

    void onAdSkip(AdInfo adInfo);

    /**
     * @param secondUntilFinished seconds left before the splash closes by itself
     */
    void onAdTick(long secondUntilFinished);
}
