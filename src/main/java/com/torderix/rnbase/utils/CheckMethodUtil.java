package com.torderix.rnbase.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;

/**
 * Whether an RN module offers a method to JS (BWTRNUtilApi.canIUse).
 */
public class CheckMethodUtil {

    /**
     * True when the class declares a @ReactMethod of that name.
     */
    public static boolean hasMethod(Class<?> clazz, String methodName) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return false;
        }
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getAnnotation(ReactMethod.class) != null) {
                return true;
            }
        }
        return false;
    }
}
