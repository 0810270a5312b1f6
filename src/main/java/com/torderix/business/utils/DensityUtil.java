package com.torderix.business.utils;

import android.content.Context;

/**
 * dp / px conversions for the business widgets.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
