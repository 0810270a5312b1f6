/*
 * Helpers for the home tabs: one builds a Fragment from a class name with a fallback, the other
 * formats a short diagnostic message about a route.
 */
package com.torderix.metro.homebusiness.components.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.torderix.metro.homebusiness.views.DefaultFragment;
import com.torderix.router.entity.RouteInfo;

public class TabsUtils {
    /**
     * Instantiates the named class by reflection through its no-argument constructor. An empty
     * name, an unknown class, a class that is not a Fragment or a failing constructor each yield a
     * new DefaultFragment.
     */
    public static Fragment getFragment(String fragIntentStr) {
        if (TextUtils.isEmpty(fragIntentStr)) {
            return new DefaultFragment();
        }
        try {
            Class claz = Class.forName(fragIntentStr);
            Fragment fragment = (Fragment) claz.newInstance();
            if (fragment != null) {
                return fragment;
            } else {
                return new DefaultFragment();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new DefaultFragment();
    }


    /**
     * 获取提示内容
     */
    public static String checkRouteInfo(RouteInfo routeInfo) {
        if (routeInfo == null) return "routeInfo is null";
        String message = "";
        //先取uri url activityClass 等再截取，避免空指针异常
        String uri = routeInfo.getUri() == null ? null : routeInfo.getUri().toString();
        String url = routeInfo.getRouteClass() == null ? null : routeInfo.getRouteClass().url;
        String activityClass = routeInfo.getRouteClass() == null ? null : routeInfo.getRouteClass().activityClass;


        message = "class is null. [uri:%s, infoUrl:%s, infoClass:%s";

        return String.format(message,
                uri == null ? null : subStringlast(uri, 8),
                url == null ? null : subStringlast(url, 8),
                activityClass == null ? null : subStringlast(activityClass, 8));
    }

    /**
     * str must be non-null because its length is read first. A non-positive length, or a string no
     * longer than length, comes back whole.
     */
    private static String subStringlast(String str, int length) {
        if (length <= 0) return str;
        int length1 = str.length();
        if (TextUtils.isEmpty(str) || length1 <= length) return str;
        return str.substring(length1 - length, length1);
    }


}
