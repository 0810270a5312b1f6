/*
 * Null and non-null tests as static methods, each a plain reference comparison.
 */
package com.torderix.base.core.util;

public class ObjectUtil {
    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
