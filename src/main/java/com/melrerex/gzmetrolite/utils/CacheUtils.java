/*
 * Wraps the CacheStore singleton for a Context with typed accessors. with() builds a fresh wrapper
 * that holds the context, and every call looks up CacheStore.getInstance with it. Ints are stored
 * as decimal strings and read back through getInt. Reads never return null.
 */
package com.melrerex.gzmetrolite.utils;

import android.content.Context;

import com.melrerex.gzmetrolite.utils.cache.CacheStore;

public class CacheUtils {
    private Context context;

    public static CacheUtils with(Context context) {
        CacheUtils cacheUtils = new CacheUtils();
        cacheUtils.context = context;
        return cacheUtils;
    }

    /**
     * The value is stored as text, so put("k", 7) and put("k", "7") leave the same entry.
     */
    public void put(String key, int value) {
        CacheStore.getInstance(context).put(key, String.valueOf(value));
    }

    /**
     * The third argument is passed to CacheStore unchanged.
     */
    public void put(String key, int value, int second) {
        CacheStore.getInstance(context).put(key, String.valueOf(value), second);
    }

    public void put(String key, String value) {
        CacheStore.getInstance(context).put(key, value);
    }

    public void put(String key, String value, int second) {
        CacheStore.getInstance(context).put(key, value, second);
    }

    public void remove(String key) {
        CacheStore.getInstance(context).remove(key);
    }

    public void clear() {
        CacheStore.getInstance(context).clear();
    }

    /**
     * Removes only these four keys; all other entries remain.
     */
    public void clearUserInfo() {
        CacheStore.getInstance(context).remove("CACHE_PARTNER_USERID");
        CacheStore.getInstance(context).remove("CACHE_GZ_TOKEN");
        CacheStore.getInstance(context).remove("CACHE_GZ_USERID");
        CacheStore.getInstance(context).remove("key_user_qrcode_data");
    }

    public String get(String key) {
        String result = CacheStore.getInstance(context).get(key);
        // A missing key reads as "", so callers cannot tell it apart from a stored empty string.
        if (result == null) {
            return "";
        }
        return result;
    }

    public Integer getInt(String key) {
        int intResult = 0;
        String result = CacheStore.getInstance(context).get(key);
        // Integer.valueOf also throws NumberFormatException for null. A missing key, "abc" or "
        // 12" (not trimmed) all give 0, while "12" gives 12.
        try {
            intResult = Integer.valueOf(result);
        } catch (NumberFormatException e) {
        }
        return intResult;
    }
}
