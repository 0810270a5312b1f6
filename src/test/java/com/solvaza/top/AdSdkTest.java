/*
 * Loads a NativeAd whose listener records only failures in errors, and checks the error code of
 * two failing requests. An empty ad id must fail at once with code 101. A named id, with the base
 * address set to port 1 on the loopback host, must fail with code 102 once the request returns.
 */
package com.solvaza.top;

import android.app.Activity;

import com.solvaza.top.ad.bean.NativeAdInfo;
import com.solvaza.top.exception.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Error paths of an SDK ad request (the RcBanner/RcNativeViewAd ads rest on them): no ad id, and a
 * position the strategy server does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with this list empty.
     */
    private final List<AdError> errors = new ArrayList<>();

    /**
     * Every callback except onAdFailed does nothing, so only failures reach errors.
     */
    private NativeAd newAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAd ad = new NativeAd(activity);
        ad.setAdListener(new NativeAdListener() {
            public void onAdReceive(List<NativeAdInfo> adInfoList) { }
            public void onAdExpose(NativeAdInfo adInfo) { }
            public void onAdClick(NativeAdInfo adInfo) { }
            public void onAdClick(NativeAdInfo adInfo, String url) { }
            public void onAdClose(NativeAdInfo adInfo) { }
            public void onAdFailed(AdError adError) {
                errors.add(adError);
            }
            public void onRenderFailed(NativeAdInfo adInfo, AdError adError) { }
        });
        return ad;
    }

    @Test
    public void emptyAdIdFailsAtOnce() {
        // The activity is only built, not set up, because only its application context is needed
        // for init.
        AdSdk.getInstance().init(Robolectric.buildActivity(Activity.class).get().getApplicationContext(), "app");
        NativeAd ad = newAd();
        ad.setAdId("");
        ad.loadAd();
        // Checked straight after loadAd without idling any looper, so the failure must be reported
        // on the calling thread.
        assertEquals(1, errors.size());
        assertEquals(101, errors.get(0).getCode());
    }

    @Test
    public void positionWithoutStrategyFails() throws Exception {
        AdSdk.getInstance().init(Robolectric.buildActivity(Activity.class).get().getApplicationContext(), "app");
        AdSdk.getInstance().setBaseHttp("http://127.0.0.1:1");
        NativeAd ad = newAd();
        ad.setAdId("RC_POS_1");
        ad.loadAd();
        // Tries at most 50 times, 100 ms apart (about 5 s). Each try idles the main looper so that
        // a failure posted to it is delivered, and the loop ends at the first recorded error.
        for (int i = 0; i < 50 && errors.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one failure, not one from each retry or path.
        assertEquals(1, errors.size());
        assertEquals(102, errors.get(0).getCode());
    }
}
