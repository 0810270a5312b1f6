/*
 * Wraps one private preference file in static put/get pairs. Each key is built by concatenating a
 * prefix with a city id and a space, advert or page id. Writes use apply, so they reach disk
 * asynchronously, but later reads in the same process already see them. Every method does nothing,
 * or returns its default (null, false or 0), when context is null.
 */
package com.torderix.metro.bwtadui.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Ad state kept in preferences, per city: cached adverts and default images of each space,
 * popups already shown, spaces the user closed, and the times of the last banner refresh and
 * the last event upload.
 */
public class BwtAdvertSpUtil {

    private static final String SP_NAME = "bwt_advert";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAdvertByCityAndSpaceId(Context context, String cityId, String spaceId, AdvertInfoResult result) {
        if (context == null || TextUtils.isEmpty(spaceId)) return;
        // For city "3" and space "home" the key is "advert_3_home"; a null cityId concatenates as
        // "advert_null_home".
        sp(context).edit().putString("advert_" + cityId + "_" + spaceId, new Gson().toJson(result)).apply();
    }

    public static AdvertInfoResult getAdvertByCityAndSpaceId(Context context, String cityId, String spaceId) {
        if (context == null || TextUtils.isEmpty(spaceId)) return null;
        String json = sp(context).getString("advert_" + cityId + "_" + spaceId, null);
        // A missing entry, an empty entry and malformed JSON all give null, so callers see no
        // cache.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, AdvertInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveAdvertDefaultByCityAndSpaceId(Context context, String cityId, String spaceId, String path) {
        if (context == null || TextUtils.isEmpty(spaceId)) return;
        sp(context).edit().putString("advert_default_" + cityId + "_" + spaceId, path).apply();
    }

    public static void addPopupShow(Context context, String cityId, String spaceCode, String advertId) {
        if (context == null) return;
        // Keyed per city, space and advert, so the same advert in another city or space reads as
        // not shown. Unlike the advert cache, an empty spaceCode is not rejected.
        sp(context).edit().putBoolean("popup_" + cityId + "_" + spaceCode + "_" + advertId, true).apply();
    }

    public static boolean isPopUpShow(Context context, String cityId, String spaceCode, String advertId) {
        if (context == null) return false;
        return sp(context).getBoolean("popup_" + cityId + "_" + spaceCode + "_" + advertId, false);
    }

    public static void addPopUpShowPage(Context context, String cityId, String className) {
        if (context == null) return;
        // Stores the current time in milliseconds per city and page; no method here reads it back.
        sp(context).edit().putLong("popup_page_" + cityId + "_" + className, System.currentTimeMillis()).apply();
    }

    /**
     * cityId is an int here but a String elsewhere; concatenation gives the same key text either
     * way, e.g. "closed_3".
     */
    public static void addCloseSpaceCode(Context context, int cityId, String spaceCode) {
        if (context == null || TextUtils.isEmpty(spaceCode)) return;
        // Copies the set because the one returned by getStringSet must not be modified; writing
        // back a new set is what makes the change persist.
        Set<String> closed = new HashSet<>(sp(context).getStringSet("closed_" + cityId, new HashSet<>()));
        closed.add(spaceCode);
        sp(context).edit().putStringSet("closed_" + cityId, closed).apply();
    }

    public static boolean isSpaceIdClose(Context context, int cityId, String spaceCode) {
        if (context == null || TextUtils.isEmpty(spaceCode)) return false;
        return sp(context).getStringSet("closed_" + cityId, new HashSet<>()).contains(spaceCode);
    }

    public static void clearSpaceIdClose(Context context, int cityId) {
        if (context == null) return;
        // Removes the whole set for the city, so isSpaceIdClose then returns false for every code
        // there.
        sp(context).edit().remove("closed_" + cityId).apply();
    }

    public static void saveCacheAllBannerTime(Context context, String cityId) {
        if (context == null) return;
        sp(context).edit().putLong("all_banner_time_" + cityId, System.currentTimeMillis()).apply();
    }

    public static long getCacheAllBannerTime(Context context, String cityId) {
        if (context == null) return 0;
        // 0 means no refresh time has been saved for this city.
        return sp(context).getLong("all_banner_time_" + cityId, 0);
    }

    public static void saveUpdateAdvertsCacheTime(Context context, long time) {
        if (context == null) return;
        // One key shared by all cities, and the caller supplies the time, unlike the banner time,
        // which is taken here.
        sp(context).edit().putLong("upload_time", time).apply();
    }

    public static long getUploadCacheTime(Context context) {
        if (context == null) return 0;
        return sp(context).getLong("upload_time", 0);
    }
}
