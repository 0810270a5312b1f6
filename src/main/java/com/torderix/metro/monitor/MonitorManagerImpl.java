/*
 * MonitorManager implementation reached through getInstance and set up once with the application
 * context and a string config map. initMonitor stores the application context in a static field.
 * It then passes the Sentry DSN, server URL and bundle id from the config on to initSentry.
 */
package com.torderix.metro.monitor;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class MonitorManagerImpl implements MonitorManager {
    private final static String TAG_KEY_CITY_NAME = "cityName";
    private final static String TAG_KEY_CITY_ID = "cityId";
    private final static String TAG_KEY_BUNDLE_ID = "bundleId";
    private final static String TAG_KEY_API_DOMAIN = "serviceUrl";
    private final static String TAG_KEY_USER_ID = "userId";
    private static Context sApplicationContext;

    @Override
    public void initMonitor(Context appContext, boolean debug, Map<String, String> config) {
        sApplicationContext = appContext.getApplicationContext();
        String dsn = config.get("sentryDsn");
        String serverUrl = config.get("serverUrl");
        String bundleId = config.get("bundleId");
        // Monitoring is started only when a DSN is configured; a missing or empty sentryDsn leaves
        // it off, but the context is still stored.
        if (!TextUtils.isEmpty(dsn)) {
            initSentry(appContext, debug, dsn, serverUrl, bundleId);
        }
    }



    private MonitorManagerImpl() {
    }

    public static MonitorManagerImpl getInstance() {
        return MonitorManagerImplHolder.sInstance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class MonitorManagerImplHolder {
        private static final MonitorManagerImpl sInstance = new MonitorManagerImpl();
    }

    private static void initSentry(final Context appContext, boolean debug, String dsn, String serverUrl,
                                   String bundleId) {

    }


    @Override
    public void captureException(Exception e) {

    }

    @Override
    public void captureMessage(MonitorEventConstants.Level level, String message) {

    }

    @Override
    public void captureEvent(MonitorEventConstants.Level level, String tag, String message) {

    }
}
