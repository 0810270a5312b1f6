/*
 * A process-wide singleton holding the settings the ad code reads: the application context set by
 * init, the app id, the strategy server base, a debug flag and extra channels. startPlatform does
 * nothing until init has given a context. It creates the initialiser for a named platform,
 * attaches logging callbacks, starts it and remembers it, so each platform starts at most once per
 * process. Only the gdt name maps to an initialiser; any other name returns without effect and is
 * not remembered.
 */
package com.solvaza.top;

import android.content.Context;

import com.solvaza.top.ad.adapter.ThirdSdkInit;
import com.solvaza.top.ad.adapter.ThirdSdkInitCallback;
import com.solvaza.top.bean.ExtendChannel;
import com.solvaza.top.gdt.GdtThirdSdkInit;
import com.solvaza.top.util.ALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the ad SDK: the app id, the strategy server and the extra channels; starts each
 * third-party platform once a position strategy names it.
 */
public class AdSdk {

    private static final String TAG = "AdSdk";
    /**
     * Volatile so that the double-checked creation hands other threads a fully built instance.
     */
    private static volatile AdSdk sInstance;

    private Context mContext;
    private String mAppId;
    private String mBaseHttp;
    private boolean mDebug;
    private final List<ExtendChannel> mChannels = new ArrayList<>();
    /**
     * Keyed by platform name. Entries are never removed, which is what blocks a second start.
     */
    private final Map<String, ThirdSdkInit> mStartedPlatforms = new HashMap<>();

    public static AdSdk getInstance() {
        if (sInstance == null) {
            synchronized (AdSdk.class) {
                if (sInstance == null) {
                    sInstance = new AdSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
        // Stores the application context so that no activity is kept alive. A null context clears
        // the stored one, which makes isInit false again.
        mContext = context == null ? null : context.getApplicationContext();
        mAppId = appId;
        ALog.i(TAG, "init appId:" + appId);
    }

    public boolean isInit() {
        // Depends only on the context, so it is true even when the app id is null.
        return mContext != null;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setBaseHttp(String baseHttp) {
        mBaseHttp = baseHttp;
    }

    public String getBaseHttp() {
        return mBaseHttp;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void addChannel(ExtendChannel channel) {
        if (channel != null) {
            // Duplicates are kept, and nulls are skipped.
            mChannels.add(channel);
        }
    }

    public List<ExtendChannel> getChannels() {
        // Returns the live list, so changes made by callers change the SDK's channels.
        return mChannels;
    }

    /**
     * Starts the platform's SDK with its app id the first time a strategy names it.
     */
    public synchronized void startPlatform(String platform, String thirdAppId) {
        // The synchronized method and this check together make repeated or concurrent calls for
        // the same name start the platform only once.
        if (mContext == null || platform == null || mStartedPlatforms.containsKey(platform)) {
            return;
        }
        ThirdSdkInit sdkInit = null;
        if (AdPlatforms.gdt.name().equals(platform)) {
            sdkInit = new GdtThirdSdkInit();
        }
        if (sdkInit == null) {
            return;
        }
        sdkInit.setThirdSdkInitCallback(new ThirdSdkInitCallback() {
            @Override
            public void onSucceed(String msg) {
                ALog.i(TAG, msg);
            }

            @Override
            public void onFailed(ThirdSdkInit init, String msg) {
                ALog.e(TAG, init.getPlatformType() + " init failed: " + msg);
            }
        });
        sdkInit.init(mContext, thirdAppId);
        // Recorded right after init, whatever the callback later reports, so a platform whose
        // start fails is not started again in this process.
        mStartedPlatforms.put(platform, sdkInit);
    }
}
