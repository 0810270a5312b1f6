package com.torderix.metro.monitor;

import android.content.Context;

import java.util.Map;

/**
 * Error and event monitoring of the app; {@link #getDefaultInstance()} is the app's monitor.
 */
public interface MonitorManager {

    static MonitorManager getDefaultInstance() {
        return MonitorManagerImpl.getInstance();
    }

    void initMonitor(Context appContext, boolean debug, Map<String, String> config);

    void captureException(Exception e);

    void captureMessage(MonitorEventConstants.Level level, String message);

    void captureEvent(MonitorEventConstants.Level level, String tag, String message);
}
