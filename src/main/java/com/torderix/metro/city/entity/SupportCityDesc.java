package com.torderix.metro.city.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * A city's own app, read from the cityDesc JSON of a {@link SupportCityInfo}: its package, its
 * download page and the text that recommends it.
 */
public class SupportCityDesc {

    private String androidBundelID;
    private String androidUrl;
    private String appDesc;

    /** The desc of a cityDesc text; null when the text is empty or not such JSON. */
    public static SupportCityDesc parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SupportCityDesc.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAndroidBundelID() {
        return androidBundelID;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
