package com.torderix.sdk.cashier.framework.log.business;

import android.app.Activity;

import java.util.Map;

/**
 * Where the cashier's session log goes: opened with the caller's parameters and a speed
 * reporter, closed when the cashier page goes.
 */
public interface LogSink {
    void attach(SpeedReporter reporter, Map<String, String> params);

    void onDestroy(Activity activity, String event);
}
