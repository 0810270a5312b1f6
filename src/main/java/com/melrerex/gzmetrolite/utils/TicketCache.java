package com.melrerex.gzmetrolite.utils;

import android.content.Context;

import com.melrerex.gzmetrolite.bean.OfflineData;
import com.melrerex.gzmetrolite.utils.cache.CacheStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The finish-trip request kept on the phone when it couldn't be posted (the offline trip), with
 * the time it was kept and whether it has since been uploaded.
 */
public class TicketCache {
    private static final String KEY_OFFLINE = "key_offline_ticket";
    private static final String KEY_UPDATE_TIME = "key_offline_ticket_time";

    public static void saveTicket(Context context, Map<String, Object> params) {
        Map<String, Object> data = new HashMap<>(params);
        data.put("isUpload", false);
        CacheStore store = CacheStore.getInstance(context);
        store.put(KEY_OFFLINE, GsonUtils.toString(data));
        store.put(KEY_UPDATE_TIME, String.valueOf(System.currentTimeMillis()));
    }

    /** The trip is closed: the entry code data kept for offline display no longer holds. */
    public static void clearTicket(Context context) {
        QrCodeStorage.clearCodeData(context);
    }

    public static OfflineData getOfflineData(Context context) {
        String data = CacheStore.getInstance(context).get(KEY_OFFLINE);
        return StringUtils.isEmpty(data) ? null : GsonUtils.toBean(data, OfflineData.class);
    }

    public static boolean hasOfflineTrip(Context context) {
        OfflineData data = getOfflineData(context);
        return data != null && !data.isUpload();
    }

    public static boolean isOfflineDataUploaded(Context context) {
        return !hasOfflineTrip(context);
    }

    public static void setOfflineDataUploaded(Context context, boolean uploaded) {
        String data = CacheStore.getInstance(context).get(KEY_OFFLINE);
        if (StringUtils.isEmpty(data)) {
            return;
        }
        Map<String, Object> map = GsonUtils.toMap(data);
        map.put("isUpload", uploaded);
        CacheStore.getInstance(context).put(KEY_OFFLINE, GsonUtils.toString(map));
    }

    /** Time (ms) the offline trip was kept; 0 when there is none. */
    public static long getUpdateTime(Context context) {
        String time = CacheStore.getInstance(context).get(KEY_UPDATE_TIME);
        try {
            return time == null ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The server holds a newer ticket: the offline trip is dropped. */
    public static void resetTicketCache(Context context) {
        CacheStore.getInstance(context).remove(KEY_OFFLINE);
        CacheStore.getInstance(context).remove(KEY_UPDATE_TIME);
    }
}
