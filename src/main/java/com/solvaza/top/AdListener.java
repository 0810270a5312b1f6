package com.solvaza.top;

import com.solvaza.top.ad.bean.AdInfo;
import com.solvaza.top.exception.AdError;

/**
 * Events of a banner or splash ad.
 */
public interface AdListener {
    void onAdReceive(AdInfo adInfo);

    void onAdExpose(AdInfo adInfo);

    void onAdClick(AdInfo adInfo);

    void onAdClose(AdInfo adInfo);

    void onAdFailed(AdError adError);
}
