/*
 * Builds per-city tab lists from the bundled tabconfig.json asset. The file is parsed by Gson into
 * TabConfig entries. transform then turns each entry's tab data into TabBean objects, looking up
 * the selected and unselected icons by name among mipmap resources. An IOException is printed, and
 * the map built so far is returned, possibly empty.
 */
package com.torderix.metro.tabindicator.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.torderix.metro.tabindicator.TabBean;
import com.torderix.metro.tabindicator.TabConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabConfigUtil {

    public static Map<Integer, List<TabBean>> readTabConfig(Context context) {
        Map<Integer, List<TabBean>> tabMap = new HashMap<>();
        AssetManager am = context.getAssets();
        try (InputStream is = am.open("tabconfig.json")) {
            // available() is taken as the full asset length, and a single read is expected to fill
            // the buffer.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded with the platform default charset.
            String result = new String(buffer);
            Gson gson = new Gson();
            List<TabConfig> list = gson.fromJson(result, new TypeToken<List<TabConfig>>() {
            }.getType());
            for (TabConfig config : list) {
                List<TabBean> tabs = transform(context, config.getTabs());
                // A repeated cityId replaces the earlier entry's tabs.
                tabMap.put(config.getCityId(), tabs);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return tabMap;
    }

    public static List<TabBean> transform(Context context, List<TabConfig.TabData> list) {
        List<TabBean> data = new ArrayList<>();
        // A null tab list yields an empty list.
        if (list != null) {
            for (TabConfig.TabData tab : list) {
                // getIdentifier returns 0 when no mipmap of that name exists, and that 0 is passed
                // on to TabBean unchanged.
                int iconSel = context.getResources().getIdentifier(tab.getDefaultIconSel(), "mipmap",
                        context.getPackageName());
                int iconUnsel = context.getResources().getIdentifier(tab.getDefaultIconUnsel(), "mipmap",
                        context.getPackageName());
                data.add(new TabBean(context, tab, iconSel, iconUnsel));
            }
        }
        return data;
    }
}
