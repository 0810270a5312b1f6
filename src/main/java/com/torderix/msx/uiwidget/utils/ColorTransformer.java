package com.torderix.msx.uiwidget.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Colour blends for the toolbar as the page scrolls, and tinted copies of icons.
 */
public class ColorTransformer {

    /**
     * The colour a fraction (0..1, clamped) of the way from start to end, channel by channel.
     */
    @ColorInt
    public static int transform(@ColorInt int start, @ColorInt int end, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = (int) (Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * f);
        int r = (int) (Color.red(start) + (Color.red(end) - Color.red(start)) * f);
        int g = (int) (Color.green(start) + (Color.green(end) - Color.green(start)) * f);
        int b = (int) (Color.blue(start) + (Color.blue(end) - Color.blue(start)) * f);
        return Color.argb(a, r, g, b);
    }

    /**
     * A copy of the drawable tinted with the colour (null stays null).
     */
    public static Drawable setImgTintColor(@ColorInt int color, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate()).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
