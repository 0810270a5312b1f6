package com.solvaza.top;

import com.solvaza.top.ad.bean.NativeAdInfo;
import com.solvaza.top.exception.AdError;

import java.util.List;

/**
 * Events of a native ad request.
 */
public interface NativeAdListener {
    void onAdReceive(List<NativeAdInfo> adInfoList);

    void onAdExpose(NativeAdInfo adInfo);

    void onAdClick(NativeAdInfo adInfo);

    /**
     * @param url the page the ad links to, when it has one
     */
    void onAdClick(NativeAdInfo adInfo, String url);

    void onAdClose(NativeAdInfo adInfo);

    void onAdFailed(AdError adError);

    void onRenderFailed(NativeAdInfo adInfo, AdError adError);
}
