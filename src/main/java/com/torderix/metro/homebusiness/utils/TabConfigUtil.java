/*
 * Builds a map from city id to that city's tabs out of the tabconfig.json asset, turning each
 * configured tab into a TabBean whose icons are resolved by resource name. A read or parse failure
 * is printed, and the map comes back with whatever entries were built before it, possibly none.
 */
package com.torderix.metro.homebusiness.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torderix.metro.homebusiness.components.model.TabBean;
import com.torderix.metro.homebusiness.components.model.TabConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the local tab config (assets tabconfig.json): city id to that city's tabs.
 */
public class TabConfigUtil {

    public static Map<Integer, List<TabBean>> readTabConfig(Context context) {
        Map<Integer, List<TabBean>> tabMap = new HashMap<>();
        try (InputStream is = context.getAssets().open("tabconfig.json")) {
            // Sizes the buffer from available() and reads once; the text covers only the bytes
            // actually read, and a negative count gives an empty string.
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            String json = new String(buffer, 0, Math.max(read, 0), "UTF-8");
            List<TabConfig> list = new Gson().fromJson(json, new TypeToken<List<TabConfig>>() {
            }.getType());
            if (list != null) {
                for (TabConfig config : list) {
                    // A city listed twice keeps its last entry.
                    tabMap.put(config.getCityId(), transform(context, config.getTabs()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabMap;
    }

    private static List<TabBean> transform(Context context, List<TabConfig.TabData> list) {
        List<TabBean> data = new ArrayList<>();
        if (list != null) {
            for (TabConfig.TabData tab : list) {
                // Icon names are looked up among the app's mipmap resources; an unknown name gives
                // 0.
                int iconSel = context.getResources().getIdentifier(tab.getDefaultIconSel(), "mipmap", context.getPackageName());
                int iconUnsel = context.getResources().getIdentifier(tab.getDefaultIconUnsel(), "mipmap", context.getPackageName());
                data.add(new TabBean(context, tab, iconSel, iconUnsel));
            }
        }
        return data;
    }
}
