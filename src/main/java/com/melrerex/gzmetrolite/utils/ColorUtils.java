package com.melrerex.gzmetrolite.utils;

import android.graphics.Color;

/**
 * The host's theme colour ("#RRGGBB" or "RRGGBB"); white when it can't be read.
 */
public class ColorUtils {
    public static int parseColor(String colorStr) {
        if (colorStr == null || colorStr.isEmpty()) {
            return Color.WHITE;
        }
        try {
            return Color.parseColor(colorStr.startsWith("#") ? colorStr : "#" + colorStr);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }
}
