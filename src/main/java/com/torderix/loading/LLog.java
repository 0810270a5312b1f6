/*
 * Logs errors only while the public isDebug switch is on; a null message prints as "null".
 */
package com.torderix.loading;

import android.util.Log;

/**
 * 加载组件日志，isDebug 为 false 时不输出
 */
public class LLog {

    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
