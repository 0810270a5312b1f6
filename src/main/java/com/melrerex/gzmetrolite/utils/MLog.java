package com.melrerex.gzmetrolite.utils;

import android.util.Log;

/**
 * The library's log: messages under a "GZQR" tag, exceptions with their stack.
 */
public class MLog {
    private static final String TAG = "GZQR";

    public static void i(String tag, String msg) {
        Log.i(TAG + (tag == null || tag.isEmpty() ? "" : "-" + tag), msg == null ? "" : msg);
    }

    public static void exception(Exception e) {
        Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
    }
}
