package com.torderix.metro.sharedata;

import com.torderix.metro.sharedata.sp.SharePreference;

/**
 * The user's current city (id and name) and the city of the last location fix, kept in
 * SharePreference's stores so they survive a restart. Before SharePreference is initialised the
 * values live in memory only (city id 0 = none yet).
 */
public class CityManager {

    private static int sCityId;
    private static String sCityName = "";
    private static String sLocationCityName = "";

    public static int getCurrCityId() {
        SharePreference sp = SharePreference.getInstance();
        return sp != null ? sp.getCurrCityId() : sCityId;
    }

    public static String getCurrCityName() {
        SharePreference sp = SharePreference.getInstance();
        return sp != null ? sp.getCurrCityName() : sCityName;
    }

    public static void setCurrentCity(int cityId, String cityName) {
        sCityId = cityId;
        sCityName = cityName == null ? "" : cityName;
        SharePreference sp = SharePreference.getInstance();
        if (sp != null) {
            sp.setCurrCity(sCityName, cityId);
        }
    }

    public static String getLocationCityName() {
        SharePreference sp = SharePreference.getInstance();
        return sp != null ? sp.getLocationCity() : sLocationCityName;
    }

    public static void setLocationCityName(String cityName) {
        sLocationCityName = cityName == null ? "" : cityName;
        SharePreference sp = SharePreference.getInstance();
        if (sp != null) {
            sp.setLocationCity(cityName);
        }
    }
}
