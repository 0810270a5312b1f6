/*
 * Reads and writes values in named private SharedPreferences files, choosing the typed editor call
 * or getter by the value's runtime class. Each method reaches the file through the application
 * context, so the Context passed in is only a way in. A null context makes writes return false or
 * do nothing, and makes reads return the caller's default. put and clear commit synchronously and
 * report success; remove applies without a result.
 */
package com.torderix.metro.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences by file name and key. put stores a value of its own type (String, Integer,
 * Boolean, Long, Float; anything else as its text).
 */
public class SPUtil {

    /**
     * The application context is used, so any context of the app reaches the same file for a given
     * name.
     */
    private static SharedPreferences sp(Context context, String fileName) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    /** Stores the value (null removes the key); true when written. */
    public static boolean put(Context context, String fileName, String key, Object value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = sp(context, fileName).edit();
        // A null value deletes the key rather than storing anything, so a later get returns its
        // default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type, such as Double, is stored as its toString() text and must be read
            // back with getString.
            editor.putString(key, value.toString());
        }
        // commit writes on the calling thread and returns whether it succeeded, which becomes
        // put's result.
        return editor.commit();
    }

    public static String getString(Context context, String fileName, String key) {
        // A missing key or a null context gives the empty string here, not null.
        return getString(context, fileName, key, "");
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return sp(context, fileName).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return sp(context, fileName).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String fileName, String key) {
        // 0 comes back for a missing key, so a stored 0 cannot be told apart from no value.
        return getInt(context, fileName, key, 0);
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return sp(context, fileName).getInt(key, defValue);
    }

    public static long getLong(Context context, String fileName, String key) {
        return getLong(context, fileName, key, 0L);
    }

    public static long getLong(Context context, String fileName, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        return sp(context, fileName).getLong(key, defValue);
    }

    public static float getFloat(Context context, String fileName, String key, float defValue) {
        if (context == null) {
            return defValue;
        }
        return sp(context, fileName).getFloat(key, defValue);
    }

    public static void remove(Context context, String fileName, String key) {
        if (context == null) {
            return;
        }
        // apply returns at once and writes in the background, so unlike put and clear there is no
        // success flag.
        sp(context, fileName).edit().remove(key).apply();
    }

    /** Removes every key of the file; true when written. */
    public static boolean clear(Context context, String fileName) {
        if (context == null) {
            return false;
        }
        return sp(context, fileName).edit().clear().commit();
    }
}
