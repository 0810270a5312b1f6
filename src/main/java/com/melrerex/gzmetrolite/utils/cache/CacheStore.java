/*
 * Each value sits under its key, and its expiry time in epoch milliseconds sits under the key plus
 * a suffix. A put without a lifetime drops any old expiry. get checks the expiry before reading
 * and removes both entries once it has passed. One instance per process wraps the application
 * context's preferences, so callers may pass any context.
 */
package com.melrerex.gzmetrolite.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's key/value store (one SharedPreferences file); a value put with a lifetime in
 * seconds reads as null once it has expired.
 */
public class CacheStore {
    private static final String FILE = "gzmetrolite_cache";
    private static final String EXPIRE_SUFFIX = "#expire";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile CacheStore instance;
    private final SharedPreferences sp;

    private CacheStore(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static CacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(context);
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        // Removing the expiry entry means an earlier timed put cannot cut off this untimed value.
        sp.edit().putString(key, value).remove(key + EXPIRE_SUFFIX).apply();
    }

    public void put(String key, String value, int second) {
        // The long multiplication keeps large lifetimes from overflowing int; for example, 60
        // stores now + 60000. A lifetime of 0 stores now, so any later read returns null.
        sp.edit().putString(key, value)
                .putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + second * 1000L).apply();
    }

    public String get(String key) {
        // The default of 0 means there is no expiry entry, and such a value never times out.
        long expire = sp.getLong(key + EXPIRE_SUFFIX, 0);
        if (expire > 0 && System.currentTimeMillis() > expire) {
            remove(key);
            return null;
        }
        return sp.getString(key, null);
    }

    public void remove(String key) {
        sp.edit().remove(key).remove(key + EXPIRE_SUFFIX).apply();
    }

    public void clear() {
        // Drops every key, including the expiry entries.
        sp.edit().clear().apply();
    }
}
