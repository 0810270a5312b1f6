package com.torderix.yisdk.extra.gzmetro;

import android.app.Activity;

import com.melrerex.gzmetrolite.GZQRCode;

/**
 * Guangzhou ride code on a city page (GZQRCode of the gzmetrolite library); the page's activity
 * stops its refreshing code when it pauses.
 */
public class GzMetroHelper {
    private final Activity mActivity;
    private GZQRCode mQrCode;

    private GzMetroHelper(Activity activity) {
        mActivity = activity;
    }

    public static GzMetroHelper newInstance(Activity activity) {
        return new GzMetroHelper(activity);
    }

    /** Stops the refreshing code, if one was started for this page. */
    public void stopQRCode() {
        if (mQrCode != null) {
            mQrCode.stopQRCode();
        }
    }
}
