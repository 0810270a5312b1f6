/*
 * Supplies the current city's weather to views from a two-level cache and refreshes it from one of
 * three request backends. getWeatherInfo reads the in-memory copy first, or the shared-preferences
 * entry keyed by city id, and returns it only while it is still fresh for the current six-hour
 * slot. Otherwise it starts a request and returns null. A request result is written to memory and
 * preferences with a timestamp, then pushed to every registered OnWeatherChangeListener. All state
 * is static and shared by every caller, so the setters affect only requests started after they
 * run.
 */
package com.torderix.msx.uiwidget.components.weather;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.SPUtil;
import com.torderix.msx.uiwidget.entity.WeatherInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 1、网络请求获取天气
 * 2、缓存天气
 * 3、请求时机：
 * (1)定时定点（0点、6点、12点、18点）
 * (2)app切换城市
 * 4、显示天气、更新时机
 * (1)缓存在内存中
 * (2)onAttachedWindow
 * (3)订阅城市切换服务
 */
public class BwtWeatherHelper {
    /**
     * When false, getWeatherInfo returns null straight away, without reading the cache or starting
     * a request.
     */
    public static boolean sWeatherEnable = true;

    public static final String GAODE = "gaode";
    public static final String BAIDU = "baidu";
    public static final String TORDERIX = "torderix";
    private static final String WEATHER_CACHE_FILE_NAME = "uibiz_weather_cache";
    private static final String WEATHER_CACHE_KEY_PREFIX = "uibiz_weather_cache_prefix_";
    private static final String WEATHER_CACHE_TIME_KEY_PREFIX = "uibiz_weather_cache_time_prefix_";

    /**
     * In-memory copy of the last loaded or fetched weather, tagged with its city id; a lookup for
     * another city replaces it with that city's stored entry, which may be null.
     */
    private static WeatherInfo sCachedWeather;
    /**
     * Listeners are notified in insertion order; a listener added twice is called twice.
     */
    private static List<OnWeatherChangeListener> sChangeListenerList = new ArrayList<>();
    private static final long UPDATE_TIME_OFFSET_6 = 60 * 60 * 6 * 1000; // 6点偏移时间
    private static final long UPDATE_TIME_OFFSET_18 = 60 * 60 * 18 * 1000; // 18点偏移时间
    private static final long UPDATE_TIME_OFFSET_12 = 60 * 60 * 12 * 1000; // 12点偏移时间
    /**
     * Six hours subtracted from today's midnight gives yesterday 18:00, the slot boundary used for
     * times before 6:00.
     */
    private static final long UPDATE_TIME_OFFSET_YESTODAY_18 = 60 * 60 * 6 * 1000; // 昨天18点偏移时间

    /**
     * Chooses the backend in getWeatherFromService; unknown names fall back to the Gaode request,
     * and a null value would make that switch throw.
     */
    private static String sWeatherDataSource = GAODE;

    public static void setWeatherDataSource(String weatherDataSource) {
        sWeatherDataSource = weatherDataSource;
    }

    /**
     * 设置天气开关
     */
    public static void setWeatherEnable(boolean weatherEnable) {
        sWeatherEnable = weatherEnable;
    }

    /**
     * Empty or null keys are ignored, leaving the previously set key in place.
     */
    public static void setWeatherApiKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            GaodeWeatherRequest.Companion.setSWeatherApiKey(key);
        }
    }

    /**
     * Same rule as the API key: empty values are ignored.
     */
    public static void setBaiduMCode(String mCode) {
        if (!TextUtils.isEmpty(mCode)) {
            BaiduWeatherRequest.Companion.setSBaiduMCode(mCode);
        }
    }

    public static void addListener(OnWeatherChangeListener listener) {
        sChangeListenerList.add(listener);
    }

    public static void removeListener(OnWeatherChangeListener listener) {
        sChangeListenerList.remove(listener);
    }

    /**
     * Returns cached weather only when it exists and is fresh; otherwise it starts an asynchronous
     * fetch and returns null, and the fetched data arrives later through the registered listeners.
     */
    public static WeatherInfo getWeatherInfo(Context context) {
        if (!sWeatherEnable) {
            return null;
        }
        // City id is turned into a string so it can serve as a preferences key suffix and be
        // compared with the id stored on WeatherInfo.
        final String cityId = "" + CityManager.getCurrCityId();
        WeatherInfo weatherInfo = getCachedWeatherInfo(context, cityId);
        if (isNeedRefresh(context, cityId) || weatherInfo == null) {
            getWeatherFromService(context, cityId);
            return null;
        } else {
            return weatherInfo;
        }
    }

    /**
     * 是否需要刷新天气
     */
    private static boolean isNeedRefresh(Context context, String cityId) {
        // Splits the day at 0:00, 6:00, 12:00 and 18:00 and asks for a refresh when the cache was
        // written before the latest boundary already passed; e.g. at 14:30 the boundary is 12:00,
        // so a cache from 11:50 is refreshed and one from 12:05 is kept.
        long curTime = System.currentTimeMillis();
        long cachedTime = getCachedTime(context, cityId);
        // A stored time of 0 means no timestamp for this city, so a fetch is forced.
        if (cachedTime == 0) return true;
        long zeroTime = getCurZeroTime();
        // 0 ~ 5:59 (N)
        long update6 = zeroTime + UPDATE_TIME_OFFSET_6;
        // 6 ~ 11:59 (N)
        long update12 = zeroTime + UPDATE_TIME_OFFSET_12;
        //12 ~ 17:59 (N)
        long update18 = zeroTime + UPDATE_TIME_OFFSET_18;
        // 18 ~ 23:59 (N)
        if (curTime < update6) {
            // Before 6:00 the last boundary is yesterday 18:00; e.g. at 3:00 a cache written
            // yesterday at 17:00 is stale, but one from 20:00 is kept.
            return cachedTime < zeroTime - UPDATE_TIME_OFFSET_YESTODAY_18;
        } else if (curTime < update12) {
            return cachedTime < update6;
        } else if (curTime < update18) {
            return cachedTime < update12;
        } else {
            return cachedTime < update18;
        }
    }

    /**
     * The request is not given the city id; the id captured here labels and stores whatever result
     * comes back, even if the current city changes meanwhile.
     */
    private static void getWeatherFromService(final Context context, final String cityId) {
        OnWeatherChangeListener listener = new OnWeatherChangeListener() {
            @Override
            public void onWeatherChange(WeatherInfo weatherInfo) {
                if (weatherInfo != null) {
                    // A successful result replaces the memory copy, is tagged with the captured
                    // city, and is persisted with a fresh timestamp before being broadcast.
                    sCachedWeather = weatherInfo;
                    sCachedWeather.setCityId(cityId);
                    cacheWeatherInfo(context, cityId, sCachedWeather);
                    notifyWeatherChange();
                } else {
                    // On a failed request, listeners get the older memory copy again so they can
                    // redraw it; with nothing in memory they are not called.
                    if (sCachedWeather != null) {
                        notifyWeatherChange();
                    }
                }
            }
        };
        IWeatherRequest iWeatherRequest;
        switch (sWeatherDataSource) {
            case BAIDU:
                iWeatherRequest = new BaiduWeatherRequest();
                break;
            case TORDERIX:
                iWeatherRequest = new BwtWeatherRequest();
                break;
            case GAODE:
            default:
                iWeatherRequest = new GaodeWeatherRequest();
                break;
        }
        iWeatherRequest.request(listener);
    }

    private static void notifyWeatherChange() {
        // Reads the shared static list directly, so every listener gets the same sCachedWeather
        // instance.
        for (int i = 0; i < sChangeListenerList.size(); i++) {
            sChangeListenerList.get(i).onWeatherChange(sCachedWeather);
        }
    }

    private static boolean cacheWeatherInfo(Context context, String cityId, WeatherInfo weatherInfo) {
        boolean result = false;
        // Nothing is stored for a null result or an empty city id, and the method returns false.
        if (weatherInfo != null && !TextUtils.isEmpty(cityId)) {
            Long currentTime = System.currentTimeMillis();
            String weatherJson = new Gson().toJson(weatherInfo);
            // The timestamp is written only if the JSON write succeeded, because && skips the
            // second put otherwise; the result is true only when both succeed.
            if (SPUtil.put(context, WEATHER_CACHE_FILE_NAME, generateCacheKey(cityId), weatherJson)
                    && SPUtil.put(context, WEATHER_CACHE_FILE_NAME, generateCacheTimeKey(cityId), currentTime)) {
                result = true;
            }
        }
        return result;
    }

    private static WeatherInfo getCachedWeatherInfo(Context context, String cityId) {
        // Preferences are read only when memory holds nothing or holds another city; the parsed
        // value, possibly null, becomes the new memory copy.
        if (sCachedWeather == null || !cityId.equals(sCachedWeather.getCityId())) {
            String weatherJson = SPUtil.getString(context, WEATHER_CACHE_FILE_NAME, generateCacheKey(cityId));
            sCachedWeather = new Gson().fromJson(weatherJson, WeatherInfo.class);
        }
        return sCachedWeather;
    }

    private static String generateCacheKey(String cityId) {
        return WEATHER_CACHE_KEY_PREFIX + cityId;
    }

    private static String generateCacheTimeKey(String cityId) {
        return WEATHER_CACHE_TIME_KEY_PREFIX + cityId;
    }

    /**
     * Timestamp written by cacheWeatherInfo; isNeedRefresh treats 0 as no cache.
     */
    private static long getCachedTime(Context context, String cityId) {
        return SPUtil.getLong(context, WEATHER_CACHE_FILE_NAME, generateCacheTimeKey(cityId));
    }

    /**
     * 获取当前0时0分偏移时间（以毫秒为单位）
     */
    private static long getCurZeroTime() {
        // Midnight of today in the device's default time zone, used as the base for the slot
        // boundaries.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
