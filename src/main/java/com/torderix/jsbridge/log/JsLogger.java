package com.torderix.jsbridge.log;

import android.content.Context;

import com.torderix.metro.logger.Logger;

import org.json.JSONObject;

/**
 * Log of the JS API: each page call's params and the URLs it opens, written through the app's
 * Logger only while the page's debug switch (util.setDebug) is on.
 */
public class JsLogger {

    private static final String TAG = "JSBridge";
    private static boolean sDebug = false;

    public static void init(Context context) {
        sDebug = false;
    }

    public static void isDebug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void json(JSONObject json) {
        if (sDebug && json != null) {
            Logger.json(TAG, json.toString());
        }
    }

    public static void d(String msg) {
        if (sDebug) {
            Logger.d(TAG, msg);
        }
    }
}
