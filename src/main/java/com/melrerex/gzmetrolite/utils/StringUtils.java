package com.melrerex.gzmetrolite.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.melrerex.gzmetrolite.utils.cache.CacheStore;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * String helpers of the library: emptiness and equality, query strings, the deal time, a random
 * spread for polling, and the logo as Base64.
 */
public class StringUtils {
    private static final Random RANDOM = new Random();

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    /** Random int in [min, max]. */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Now as yyyyMMddHHmmss, the time a trip request is dealt. */
    public static String getDealTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** key=value pairs joined by &amp;, values URL-encoded. */
    public static String toQueryString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() == null ? "" : e.getValue().toString();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    public static String drawableToBase64(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A server-set switch of the library ("SDK_SWITCH_" + index, "1"/"true" on): null when the
     * server never set it.
     */
    public static Boolean getSwitch(Context context, int index) {
        String value = CacheStore.getInstance(context).get("SDK_SWITCH_" + index);
        if (isEmpty(value)) {
            return null;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
