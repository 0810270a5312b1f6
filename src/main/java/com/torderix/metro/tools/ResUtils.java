/*
 * Resolves a colour resource to its ARGB int for the given context through ContextCompat, which
 * also covers older platform versions.
 */
package com.torderix.metro.tools;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups.
 */
public class ResUtils {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
