package com.melrerex.gzmetrolite.module.station;

import android.content.Context;

import com.melrerex.gzmetrolite.utils.GsonUtils;
import com.melrerex.gzmetrolite.utils.StringUtils;
import com.melrerex.gzmetrolite.utils.cache.CacheStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Station names by station code, from the station table the library keeps in the cache
 * ("key_station_names": a JSON object code → name).
 */
public class StationNameUtils {
    static final String KEY_STATIONS = "key_station_names";

    public static String getStationName(Context context, String stationCode) {
        String name = getStations(context).get(stationCode);
        return name == null ? "" : name;
    }

    static Map<String, String> getStations(Context context) {
        String json = CacheStore.getInstance(context).get(KEY_STATIONS);
        Map<String, String> map = StringUtils.isEmpty(json) ? null : GsonUtils.toStringMap(json);
        return map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
    }
}
