/*
 * Routes each toast request to BwtToast, turning resource ids into text through the Context first.
 * Short messages default to 2000 and long ones to 3500. The Context is not used once the text is
 * known.
 */
package com.torderix.metro.tools;

import android.content.Context;
import android.text.TextUtils;

/**
 * Toast工具类
 *
 *
 */
@Deprecated
public class ToastUtil {


    public static void showToast(Context context, CharSequence header) {
        // This call resolves to the CharSequence overload below, so no emptiness check is made on
        // this path.
        showToast(context, header, 2000);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, 2000);
    }

    public static void showToast(Context context, CharSequence header, int duration) {
        BwtToast.showToast(header, duration);
    }


    public static void showToast(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // getString returns a String, so this call picks the private String overload, which drops
        // empty text.
        showToast(context, context.getString(resId), duration);
    }

    /**
     * Java picks this overload over the CharSequence one whenever the argument is statically a
     * String. The showMessage methods and the resource-id methods reach it that way.
     */
    private static void showToast(Context context, String header, int duration) {
        if (TextUtils.isEmpty(header)) {
            return;
        }
        BwtToast.showToast(header, duration);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message, 2000);
    }

    public static void showLongMessage(Context context, String message) {
        showToast(context, message, 3500);
    }

    public static void showMessage(Context context, String message, int duration) {
        showToast(context, message, duration);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, context.getString(resId), 2000);
    }

    public static void showLongMessage(Context context, int resId) {
        showToast(context, context.getString(resId), 3500);
    }


}
