/*
 * Stores the business home's tab list as Gson JSON in its own preferences file, one key per city,
 * and reads it back.
 */
package com.torderix.metro.homebusiness.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torderix.metro.homebusiness.components.model.TabBean;
import com.torderix.metro.tools.SPUtil;

import java.util.List;

/**
 * The business home's server tabs, stored per city.
 */
public class DataUtil {

    private static final String SP_FILE = "sp_file_home_business";
    private static final String KEY_TABS = "tab_beans_";

    public static List<TabBean> getTabBeans(Context context, int cityId) {
        // The key is the prefix plus the city id, for example tab_beans_3 for city 3. Returns null
        // when nothing is stored or the JSON cannot be parsed; the error is printed.
        String json = SPUtil.getString(context, SP_FILE, KEY_TABS + cityId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<TabBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveTabBeans(Context context, List<TabBean> tabBeans, int cityId) {
        SPUtil.put(context, SP_FILE, KEY_TABS + cityId, new Gson().toJson(tabBeans));
    }
}
