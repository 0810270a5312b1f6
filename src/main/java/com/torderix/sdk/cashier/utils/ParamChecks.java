/*
 * Null-tolerant string and map checks. Blank text such as "  " counts as empty, and isEqual treats
 * two nulls as equal.
 */
package com.torderix.sdk.cashier.utils;

import java.util.Map;

public class ParamChecks {

    /** null, empty or only blanks */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
