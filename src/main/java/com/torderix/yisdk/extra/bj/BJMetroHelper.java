package com.torderix.yisdk.extra.bj;

import android.app.Activity;

/**
 * Beijing ride code on a city page. The Beijing SDK is not part of this app, so the helper only
 * holds its page.
 */
public class BJMetroHelper {
    private final Activity mActivity;

    private BJMetroHelper(Activity activity) {
        mActivity = activity;
    }

    public static BJMetroHelper newInstance(Activity activity) {
        return new BJMetroHelper(activity);
    }
}
