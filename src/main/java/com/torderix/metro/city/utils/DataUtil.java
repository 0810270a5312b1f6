/*
 * Caches the picker's two city lists as JSON strings in the city_sp preferences, reads them back,
 * and reads the shipped default list from the assets. A save writes an empty JSON array for a null
 * list, while a read returns null when nothing is stored or the text fails to parse, so an empty
 * cached list reads back as empty and is distinct from null for no cache.
 * readDefaultCityListFromAssets never returns null: it falls back to an empty list.
 */
package com.torderix.metro.city.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torderix.metro.city.entity.SupportCityInfo;
import com.torderix.metro.city.entity.SupportCityResult;
import com.torderix.metro.tools.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The city lists the picker keeps (opened cities, city apps to download) in SharedPreferences as
 * JSON, and the default list shipped in the assets (city_list.json, the same shape as the
 * server's answer) for when neither the server nor the cache has one.
 */
public class DataUtil {

    private static final String SP_FILE = "city_sp";
    private static final String KEY_CITY_LIST = "city_list";
    private static final String KEY_DOWNLOAD_CITY_LIST = "download_city_list";
    private static final String ASSET_CITY_LIST = "city_list.json";

    private static final Gson GSON = new Gson();
    /**
     * Built once from a TypeToken, so Gson knows the list's element type SupportCityInfo when
     * reading.
     */
    private static final Type LIST_TYPE = new TypeToken<List<SupportCityInfo>>() {
    }.getType();

    public static void saveCityList(Context context, List<SupportCityInfo> list) {
        SPUtil.put(context, SP_FILE, KEY_CITY_LIST, GSON.toJson(list == null ? new ArrayList<>() : list));
    }

    public static void saveDownLoadCityList(Context context, List<SupportCityInfo> list) {
        SPUtil.put(context, SP_FILE, KEY_DOWNLOAD_CITY_LIST, GSON.toJson(list == null ? new ArrayList<>() : list));
    }

    public static List<SupportCityInfo> getCachedCityList(Context context) {
        return read(SPUtil.getString(context, SP_FILE, KEY_CITY_LIST, ""));
    }

    public static List<SupportCityInfo> getCachedDownLoadCityList(Context context) {
        return read(SPUtil.getString(context, SP_FILE, KEY_DOWNLOAD_CITY_LIST, ""));
    }

    /** The opened cities of the shipped default list; empty when there is none. */
    public static List<SupportCityInfo> readDefaultCityListFromAssets(Context context) {
        // try-with-resources closes the stream; a missing asset or bad JSON falls through to the
        // empty list below.
        try (InputStream in = context.getAssets().open(ASSET_CITY_LIST)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4096-byte chunks until the end of the stream; the whole file is buffered
            // before decoding as UTF-8, so multi-byte characters are never split across chunks.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            SupportCityResult result = GSON.fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), SupportCityResult.class);
            // Only the opened cities are returned, even when the file also holds a download list.
            if (result != null && result.getSupportCityInfos() != null) {
                return result.getSupportCityInfos();
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * Shared parser of both cached lists: null for empty text, or for text Gson cannot read as a
     * SupportCityInfo list.
     */
    private static List<SupportCityInfo> read(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, LIST_TYPE);
        } catch (Exception e) {
            return null;
        }
    }
}
