package com.melrerex.gzmetrolite;

import android.content.Context;

import com.melrerex.gzmetrolite.utils.StringUtils;
import com.melrerex.gzmetrolite.utils.cache.CacheStore;

/**
 * The library's set-up: partner id, app id, the server address (a setting of the host, this
 * machine in tests) and work space (0 dev, 1 prd) in memory; the host user's id and token in the
 * cache, where logout clears them.
 */
public class GZQRLib {
    private static final String KEY_USER_ID = "CACHE_PARTNER_USERID";
    private static final String KEY_TOKEN = "CACHE_GZ_TOKEN";
    private static String partnerid;
    private static String appid;
    private static String server;
    private static int workSpaceType;

    public static void init(Context context, String partnerId, String appId, String appUserId,
                            String token, String serverUrl, int workSpace) {
        partnerid = partnerId;
        appid = appId;
        server = serverUrl;
        workSpaceType = workSpace;
        CacheStore.getInstance(context).put(KEY_USER_ID, appUserId);
        CacheStore.getInstance(context).put(KEY_TOKEN, token);
    }

    public static boolean isInit() {
        return !StringUtils.isEmpty(partnerid) && !StringUtils.isEmpty(appid);
    }

    public static String getPartnerid() {
        return partnerid;
    }

    public static String getAppid() {
        return appid;
    }

    public static String getServer() {
        return server;
    }

    public static int getWorkSpaceType() {
        return workSpaceType;
    }

    public static String getAppUserId(Context context) {
        return CacheStore.getInstance(context).get(KEY_USER_ID);
    }

    public static String getToken(Context context) {
        return CacheStore.getInstance(context).get(KEY_TOKEN);
    }
}
