/*
 * Static helpers that read or write device and app state for the JS API: package info and version
 * name, permission, notification and GPS state, the clipboard, a location check, a scheme
 * allow-list for URLs and a drawable-to-base64 PNG converter. Each method stands alone, and none
 * keeps state besides the fixed scheme list.
 */
package com.torderix.jsbridge.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.torderix.maplocation.TorderixLatLng;

import java.io.ByteArrayOutputStream;

/**
 * Runtime facts the JS API hands to pages: app version, permissions, GPS, clipboard, the app
 * icon as base64, and which link schemes the container may open.
 */
public class RuntimeUtil {

    /**
     * Schemes the container opens itself: web pages in the WebView, the app's own routes outside it.
     */
    private static final String[] LEGAL_SCHEMES = {"http", "https", "msx"};

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty PackageInfo returned in place of the error gives callers null fields
            // instead of an exception; getVersionName turns that null into "".
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        String versionName = getPackageInfo(context).versionName;
        return versionName == null ? "" : versionName;
    }

    /**
     * True when the permission is not granted.
     */
    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean gpsIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service reads as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void clipboard(Context context, String value) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // A null value is copied as an empty string. Without a clipboard service nothing is
            // copied.
            manager.setPrimaryClip(ClipData.newPlainText("text", value == null ? "" : value));
        }
    }

    /**
     * A location fix is valid when it lies on the globe and is not the 0/0 or minimum-value
     * placeholder a failed fix reports.
     */
    public static boolean checkLocationIsValid(TorderixLatLng latLng) {
        if (latLng == null) {
            return false;
        }
        double lat = latLng.latitude;
        double lng = latLng.longitude;
        // Double.MIN_VALUE is the smallest positive double, not the most negative one, so only
        // that exact placeholder value is rejected here.
        if (lat == Double.MIN_VALUE || lng == Double.MIN_VALUE) {
            return false;
        }
        // Only both coordinates being zero is rejected. One zero alone passes, so (0, 30) is
        // valid.
        if (lat == 0 && lng == 0) {
            return false;
        }
        // Example: (91, 10) fails the latitude range, while (-33.9, 151.2) passes every check.
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    public static boolean checkSchemaLegal(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        for (String legal : LEGAL_SCHEMES) {
            if (legal.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The drawable as a base64 PNG (no line breaks).
     */
    public static String drawableExchangeToBase64(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is reused; any other drawable is rendered onto a new
        // bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, which Math.max turns into 1, so the
            // bitmap is at least 1×1 pixel.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. NO_WRAP keeps the base64 text
        // on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
