/*
 * Builds ShareSettings stores backed by Android SharedPreferences. newInstance opens the private
 * preferences file of the given name and wraps it in SpShareSettings, which maps each typed setter
 * and getter onto the matching SharedPreferences call. Writes go through apply, so they show in
 * memory at once and reach disk in the background.
 */
package com.torderix.metro.sharedata.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Makes the settings store of a name, kept in the SharedPreferences file of that name.
 */
public class ShareFactory {

    public static ShareSettings newInstance(Context context, String name) {
        // The application context keeps the store from holding on to an activity; calls with the
        // same name open the same file.
        return new SpShareSettings(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    private static class SpShareSettings implements ShareSettings {
        private final SharedPreferences sp;

        SpShareSettings(SharedPreferences sp) {
            this.sp = sp;
        }

        @Override
        public void setSetting(String key, String value) {
            // apply returns without waiting for disk, yet a getter called right after already sees
            // the new value.
            sp.edit().putString(key, value).apply();
        }

        @Override
        public void setSetting(String key, int value) {
            sp.edit().putInt(key, value).apply();
        }

        @Override
        public void setSetting(String key, long value) {
            sp.edit().putLong(key, value).apply();
        }

        @Override
        public void setSetting(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        @Override
        public String getString(String key) {
            return sp.getString(key, "");
        }

        @Override
        public String getString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        @Override
        public int getInt(String key, int defValue) {
            // Reading a key with a different type than it was written with, e.g. getInt on a key
            // stored by the String setter, makes SharedPreferences throw ClassCastException.
            return sp.getInt(key, defValue);
        }

        @Override
        public long getLong(String key, long defValue) {
            return sp.getLong(key, defValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }
    }
}
