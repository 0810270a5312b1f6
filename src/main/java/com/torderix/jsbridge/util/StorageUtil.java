package com.torderix.jsbridge.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torderix.metro.base.BaseApplication;

/**
 * The pages' key-value storage (set/get/remove/clearStorage of the JS API), kept on disk so it
 * outlives the page and the app.
 */
public class StorageUtil {

    private static final String SP_NAME = "jsbridge_storage";
    private static volatile StorageUtil sInstance;

    private StorageUtil() {
    }

    public static StorageUtil getInstance() {
        if (sInstance == null) {
            synchronized (StorageUtil.class) {
                if (sInstance == null) {
                    sInstance = new StorageUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return BaseApplication.getINSTANCE().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setStorage(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or null when nothing is stored under the key.
     */
    public String getStorage(String key) {
        return sp().getString(key, null);
    }

    public void removeStorage(String key) {
        sp().edit().remove(key).apply();
    }

    public void clearStorage() {
        sp().edit().clear().apply();
    }
}
