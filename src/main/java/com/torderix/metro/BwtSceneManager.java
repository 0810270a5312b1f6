/*
 * Process-wide holder of the scene map's settings: the application context, the scene server
 * domain and the H5 base URL, set by callers and read back unchanged.
 */
package com.torderix.metro;

import android.content.Context;

/**
 * Settings of the scene map: the scene server and the H5 base of its car pages.
 */
public class BwtSceneManager {

    private static volatile BwtSceneManager sInstance;
    private Context mContext;
    private String mReleaseDomain;
    private String mH5BaseUrl;

    /**
     * Double-checked lazy creation; the volatile field makes the built instance visible to other
     * threads.
     */
    public static BwtSceneManager getInstance() {
        if (sInstance == null) {
            synchronized (BwtSceneManager.class) {
                if (sInstance == null) {
                    sInstance = new BwtSceneManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Keeps only the application context, so no Activity is held; a null context stores null.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void setReleaseDomain(String releaseDomain) {
        mReleaseDomain = releaseDomain;
    }

    /**
     * The scene server, ending in "/".
     */
    public String getReleaseDomain() {
        return mReleaseDomain;
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        mH5BaseUrl = h5BaseUrl;
    }

    public String getH5BaseUrl() {
        return mH5BaseUrl;
    }
}
