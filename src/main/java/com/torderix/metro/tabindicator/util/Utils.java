/*
 * Static helpers for the tab screen. They cover a JSON string lookup with an empty fallback,
 * dp-to-px conversion and screen size from display metrics, and a text length cap. They also
 * create Fragments and check for Activities by class name via reflection, and build a short
 * diagnostic string for a RouteInfo. The reflective helpers return a DefaultFragment or false on
 * any failure instead of throwing.
 */
package com.torderix.metro.tabindicator.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torderix.metro.BuildConfig;
import com.torderix.metro.tabindicator.business.DefaultFragment;
import com.torderix.router.entity.RouteInfo;
import com.google.gson.JsonObject;

public class Utils {

    public static String parseObjString(JsonObject model, String key) {
        String s = "";
        try {
            // A missing key makes get return null, and a JSON null or non-primitive value makes
            // getAsString throw; both end in the empty string.
            s = model.get(key).getAsString();
        } catch (Exception e) {
            // Missing or non-string value falls back to an empty string
        }
        return s;
    }

    /**
     * 依据手机分辨率从dp的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        // The result is truncated, not rounded. For example, 1.5dp at density 1.5 gives 2.25 and
        // returns 2; 16dp at density 2.0 returns 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                .getDisplayMetrics());
    }

    private static DisplayMetrics initScreen(Context mContext) {
        return mContext.getResources().getDisplayMetrics();
    }

    public static int getWidth(Context context) {
        DisplayMetrics metrics = initScreen(context);
        // Read from the current display metrics, so the value follows the current orientation.
        int width = metrics.widthPixels;
        return width;
    }

    public static int getHeight(Context context) {
        DisplayMetrics metrics = initScreen(context);
        int height = metrics.heightPixels;
        return height;
    }

    public static void setTextViewCoustomLength(TextView textView, int len) {
        // A zero or negative len leaves the existing filters in place; otherwise every existing
        // filter is replaced by the single LengthFilter.
        if (len > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(len);
            textView.setFilters(filterArray);
        }
    }


    public static Fragment getFragment(String path) {
        if (TextUtils.isEmpty(path)) {
            return new DefaultFragment();
        }
        try {
            Class clz = Class.forName(path);
            // Requires a public no-argument constructor. A class that is not a Fragment throws
            // ClassCastException, which is caught below and gives a DefaultFragment.
            Fragment fragment = (Fragment) clz.newInstance();
            return fragment == null ? new DefaultFragment() : fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new DefaultFragment();
    }

    public static boolean isActivity(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            Class clz = Class.forName(className);
            // True for Activity itself and for any subclass; an unknown class name gives false.
            return Activity.class.isAssignableFrom(clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String checkRouteInfo(RouteInfo routeInfo) {
        if (routeInfo == null) {
            return "routeInfo is null";
        }
        // Debug builds report the full uri and route class object.
        if (BuildConfig.DEBUG) {
            return String.format("class is null. [uri:%s, class:%s", routeInfo.getUri(), routeInfo.getRouteClass());
        }
        String uri = routeInfo.getUri() == null ? null : routeInfo.getUri().toString();
        String url = routeInfo.getRouteClass() == null ? null : routeInfo.getRouteClass().url;
        String activityClass = routeInfo.getRouteClass() == null ? null : routeInfo.getRouteClass().activityClass;
        // Release builds keep only the last 8 characters of each value. For example,
        // "com.a.HomeActivity" is shown as "Activity", while a null part is printed as "null".
        return String.format("class is null. [uri:%s, infoUrl:%s, infoClass:%s", uri == null ? null : subStringlast(uri, 8), url == null ? null : subStringlast(url, 8), activityClass == null ? null : subStringlast(activityClass, 8));
    }

    private static String subStringlast(String str, int num) {
        if (num <= 0) {
            return str;
        }
        int length = str.length();
        // Strings no longer than num are returned whole; for example, "abc" with num 8 stays
        // "abc".
        if (TextUtils.isEmpty(str) || length <= num) {
            return str;
        }
        return str.substring(length - num, length);
    }
}
