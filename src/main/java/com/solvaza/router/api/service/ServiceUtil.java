/*
 * Small helpers for argument checks, message building and path joining along the service call
 * path.
 */
package com.solvaza.router.api.service;

import android.text.TextUtils;

public class ServiceUtil {
    public static <T> T checkNotNull(T t, String msg) {
        if (t == null) {
            throw new NullPointerException(msg);
        }

        return t;
    }


    /**
     * Always throws; callers rely on this to stop at the failing check.
     */
    public static void printRuntimeException(String msg) {
        throw new RuntimeException(msg);
    }

    /**
     * A null or empty path or key shows as "-" in the message.
     */
    public static String getErrorMsg(String methodPath, String exceptionKey) {
        return "方法路径:" + checkStringEmpty(methodPath, "-") + ",异常参数:" + checkStringEmpty(exceptionKey, "-") + ",异常为:";
    }

    /**
     * Joins with a slash, e.g. "user" and "login" give "user/login"; a null servicePath throws
     * NullPointerException.
     */
    public static String getAbsolutePath(String servicePath, String methodValue) {
        return servicePath.concat("/").concat(methodValue);
    }

    public static String checkEmpty(String value) {
        return checkStringEmpty(value, "");
    }

    public static String checkStringEmpty(String value, String defaultVal) {
        return TextUtils.isEmpty(value) ? defaultVal : value;
    }

    public static String getClassType(Class<?> parameterType) {
        return parameterType != null ? parameterType.getSimpleName() : "";
    }
}
