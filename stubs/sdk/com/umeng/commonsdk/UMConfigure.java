// Stand-in for the UMeng common SDK (com.umeng.commonsdk), which no registry serves: holds the app key and
// channel the app starts UMeng with. There is no UMeng server here; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static final String TAG = "UMConfigure";

    private static String appKey;
    private static String channel;
    private static boolean logEnabled;
    private static boolean initialized;

    public static void preInit(Context context, String key, String chan) {
        appKey = key;
        channel = chan;
    }

    public static void init(Context context, String key, String chan, int deviceType, String pushSecret) {
        appKey = key;
        channel = chan;
        initialized = key != null && !key.isEmpty();
        if (logEnabled) {
            Log.i(TAG, "init appKey=" + key + " channel=" + chan + " initialized=" + initialized);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
