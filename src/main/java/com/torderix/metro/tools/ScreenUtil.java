/*
 * Reads the screen width and height in pixels from the context's display metrics. It reads the
 * status bar height from the framework's dimension resource, and falls back to 24 dp converted by
 * DensityUtil when that resource is not found.
 */
package com.torderix.metro.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Height of the system status bar, from the framework's status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return DensityUtil.dp2px(context, 24);
    }
}
