package com.torderix.metro.sharedata.sp;

/**
 * A named key-value store of settings.
 */
public interface ShareSettings {

    void setSetting(String key, String value);

    void setSetting(String key, int value);

    void setSetting(String key, long value);

    void setSetting(String key, boolean value);

    /**
     * The value, or "" when absent.
     */
    String getString(String key);

    String getString(String key, String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    boolean getBoolean(String key, boolean defValue);
}
