package com.jalrovan.wxh.tdscanlibrary.utils;

import android.graphics.Color;

public class TDUtils {

    /** true when the text is a colour Color.parseColor accepts ("#RRGGBB", "#AARRGGBB", "red"…) */
    public static boolean isColor(String color) {
        if (color == null || color.isEmpty()) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
