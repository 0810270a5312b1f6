/*
 * Converts density-independent pixels to whole pixels, rounding to nearest: 33 dp at density 1.5
 * gives 49.5 + 0.5, so 50.
 */
package com.torderix.photoalbum.util;

import android.content.Context;

public class AlbumUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
