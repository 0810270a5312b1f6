package com.torderix.metro.homepage.common.api.data;

import android.content.Context;

import com.torderix.metro.city.entity.SupportCityInfo;
import com.torderix.metro.tools.SPUtil;

import java.util.List;

/**
 * Home-page values kept in shared preferences.
 */
public class BwtHomePageSpUtil {

    private static final String SP_FILE = "sp_file_homepage";
    private static final String KEY_APP_OPEN_DATE = "app_open_date";
    private static final String KEY_CARING_TIP = "caring_tip_showed";
    private static final String KEY_WIFI_LOCATION = "hp_wifi_location";
    private static final String KEY_WIFI_Y = "hp_wifi_y";

    /**
     * The day (as the caller formats it) on which the home page last checked for unfinished trips.
     */
    public static String getAppOpenDate(Context context) {
        return SPUtil.getString(context, SP_FILE, KEY_APP_OPEN_DATE, "");
    }

    public static void setAppOpenDate(Context context, String date) {
        SPUtil.put(context, SP_FILE, KEY_APP_OPEN_DATE, date);
    }

    public static boolean getCaringTipShowed(Context context) {
        return SPUtil.getBoolean(context, SP_FILE, KEY_CARING_TIP, false);
    }

    public static void setCaringTipShowed(Context context) {
        SPUtil.put(context, SP_FILE, KEY_CARING_TIP, true);
    }

    /**
     * Side of the Wi-Fi button: true for the left edge. It starts on the right.
     */
    public static boolean getHpWifiLocation(Context context) {
        return SPUtil.getBoolean(context, SP_FILE, KEY_WIFI_LOCATION, false);
    }

    public static void setHpWifiLocation(Context context, boolean left) {
        SPUtil.put(context, SP_FILE, KEY_WIFI_LOCATION, left);
    }

    /**
     * Top of the Wi-Fi button in pixels; 0 until the user has moved it.
     */
    public static int getHpWifiY(Context context) {
        return SPUtil.getInt(context, SP_FILE, KEY_WIFI_Y, 0);
    }

    public static void setHpWifiY(Context context, int y) {
        SPUtil.put(context, SP_FILE, KEY_WIFI_Y, y);
    }

    /**
     * The opened cities the city list saved last.
     */
    public static List<SupportCityInfo> getCachedCityList(Context context) {
        return com.torderix.metro.city.utils.DataUtil.getCachedCityList(context);
    }
}
