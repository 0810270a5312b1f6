/*
 * Looks up a color resource for the given context through ContextCompat.
 */
package com.torderix.business.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResUtils {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
