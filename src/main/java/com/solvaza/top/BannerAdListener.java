package com.solvaza.top;

import com.solvaza.top.ad.bean.AdInfo;

public interface BannerAdListener extends AdListener {
    /**
     * @param url the page the ad links to, when it has one
     */
    void onAdClick(AdInfo adInfo, String url);
}
