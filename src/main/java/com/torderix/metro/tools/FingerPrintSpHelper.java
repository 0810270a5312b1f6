/*
 * Stores whether fingerprint login is on as one boolean per mobile number in the "finger_print"
 * preferences file.
 */
package com.torderix.metro.tools;

import android.content.Context;

/**
 * Whether fingerprint login is turned on, per mobile number.
 */
public class FingerPrintSpHelper {

    private static final String SP_FILE_NAME = "finger_print";
    private static final String KEY_PREFIX = "finger_print_enable_";

    public static boolean isFingerPrintEnable(Context context, String mobile) {
        // The key is the prefix plus the number; a null mobile maps to the bare prefix, so all
        // null callers share one entry, and unsaved keys read false.
        return SPUtil.getBoolean(context, SP_FILE_NAME, KEY_PREFIX + (mobile == null ? "" : mobile), false);
    }

    public static void saveFingerPrintEnabled(Context context, String mobile, boolean enabled) {
        SPUtil.put(context, SP_FILE_NAME, KEY_PREFIX + (mobile == null ? "" : mobile), enabled);
    }
}
