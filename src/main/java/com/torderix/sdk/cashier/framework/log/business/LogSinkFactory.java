package com.torderix.sdk.cashier.framework.log.business;

import android.app.Activity;

import com.torderix.sdk.cashier.utils.JsonUtils2;
import com.torderix.sdk.cashier.utils.log.Logger2;

import java.util.Map;

/**
 * The cashier's log sink: writes the session's parameters when it opens and the network speed
 * record when the page closes.
 */
public class LogSinkFactory {
    public static final LogSink INSTANCE = new LogSink() {
        private SpeedReporter mReporter;

        @Override
        public void attach(SpeedReporter reporter, Map<String, String> params) {
            mReporter = reporter;
            Logger2.info("cashierOpen", JsonUtils2.toJson(params));
        }

        @Override
        public void onDestroy(Activity activity, String event) {
            Logger2.info(event, mReporter == null ? "" : mReporter.describe());
            mReporter = null;
        }
    };
}
