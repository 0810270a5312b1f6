package com.torderix.yisdk;

import android.app.Activity;

/**
 * A Shanghai make-up (补登) trip request: who, which card and city, in ("01") or out ("02"), the
 * latest time allowed, and where the answer goes.
 */
public class RequestBean {
    public final Activity activity;
    public final String cityName;
    public final String mobile;
    public final String userId;
    public final String cardId;
    public final String cityId;
    public final String inOrOut;
    public final String outDate;
    public final BuDengCallback callback;

    public RequestBean(Activity activity, String cityName, String mobile, String userId, String cardId,
                       String cityId, String inOrOut, String outDate, BuDengCallback callback) {
        this.activity = activity;
        this.cityName = cityName;
        this.mobile = mobile;
        this.userId = userId;
        this.cardId = cardId;
        this.cityId = cityId;
        this.inOrOut = inOrOut;
        this.outDate = outDate;
        this.callback = callback;
    }
}
