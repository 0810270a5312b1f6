/*
 * Reads and clears two strings in the private cashier_data preferences file; nothing in this class
 * writes them.
 */
package com.torderix.metro.cashier.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last cashier payment kept for the result page: its pay flow number and callback url.
 */
public class DataUtil {
    private static final String SP_NAME = "cashier_data";
    private static final String KEY_PAY_FLOW_NO = "pay_flow_no";
    private static final String KEY_CALL_BACK = "call_back";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getPayFlowNo(Context context) {
        // An unset key yields an empty string rather than null.
        return sp(context).getString(KEY_PAY_FLOW_NO, "");
    }

    public static String getCallBack(Context context) {
        return sp(context).getString(KEY_CALL_BACK, "");
    }

    public static void clearAll(Context context) {
        // clear removes every key in the file; apply updates memory at once and writes to disk in
        // the background.
        sp(context).edit().clear().apply();
    }
}
