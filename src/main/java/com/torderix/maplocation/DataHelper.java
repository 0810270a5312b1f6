/*
 * Keeps the last location fix in private SharedPreferences. saveLocation writes longitude and
 * latitude as decimal strings plus the city, and getLocation reads them back into a new
 * TorderixLatLng. The update time is stored under its own key by a separate call, and adCode is
 * not saved.
 */
package com.torderix.maplocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 最近一次定位结果的本地存储（SP 文件 torderix_location，经纬度存为字符串 lng/lat）
 */
public class DataHelper {

    private static final String SP_FILE_NAME = "torderix_location";
    private static final String KEY_LNG = "lng";
    private static final String KEY_LAT = "lat";
    private static final String KEY_CITY = "city";
    private static final String KEY_UPDATE_TIME = "update_time";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLocation(Context context, TorderixLatLng location) {
        if (context == null || location == null) {
            return;
        }
        // apply changes the in-memory values at once and writes to disk in the background; a null
        // city removes the stored city.
        sp(context).edit()
                .putString(KEY_LNG, String.valueOf(location.longitude))
                .putString(KEY_LAT, String.valueOf(location.latitude))
                .putString(KEY_CITY, location.city)
                .apply();
    }

    public static void saveUpdateTime(Context context, long time) {
        if (context == null) {
            return;
        }
        // Stored as a long under its own key, so saving a location leaves it unchanged.
        sp(context).edit().putLong(KEY_UPDATE_TIME, time).apply();
    }

    /**
     * 没有保存过时经纬度为 0.0、城市为空
     */
    public static TorderixLatLng getLocation(Context context) {
        TorderixLatLng location = new TorderixLatLng();
        if (context == null) {
            return location;
        }
        SharedPreferences sp = sp(context);
        // Missing or unparsable strings read as 0.0, so a device with no saved fix reports 0.0,
        // 0.0 and city "".
        location.longitude = parse(sp.getString(KEY_LNG, ""));
        location.latitude = parse(sp.getString(KEY_LAT, ""));
        location.city = sp.getString(KEY_CITY, "");
        return location;
    }

    private static double parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
