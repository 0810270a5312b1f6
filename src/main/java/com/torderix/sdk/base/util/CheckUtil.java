package com.torderix.sdk.base.util;

import android.text.TextUtils;

public class CheckUtil {
    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /** true when every value is non-empty */
    public static boolean isNotEmpty(String[] values) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
