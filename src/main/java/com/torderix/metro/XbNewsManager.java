package com.torderix.metro;

import android.content.Context;

/**
 * Holds what XbNewsModule hands the news feature at start: the application context, the feed's
 * release and debug domains (config "xiaobu": server + modulePath) and whether the build is debug.
 */
public class XbNewsManager {

    private static volatile XbNewsManager sInstance;

    private Context mContext;
    private String mXiaobuReleaseDomain;
    private String mXiaobuDebugDomain;
    private boolean mDebug;

    private XbNewsManager() {
    }

    public static XbNewsManager getInstance() {
        if (sInstance == null) {
            synchronized (XbNewsManager.class) {
                if (sInstance == null) {
                    sInstance = new XbNewsManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setXiaobuReleaseDomain(String domain) {
        mXiaobuReleaseDomain = domain;
    }

    public void setXiaobuDebugDomain(String domain) {
        mXiaobuDebugDomain = domain;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }
}
