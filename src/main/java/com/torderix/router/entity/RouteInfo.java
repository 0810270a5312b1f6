package com.torderix.router.entity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.torderix.router.Router;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A resolved route: the URI asked for, the table entry it matched (null when none did) and the
 * extras to pass. Query parameters of the URI and withString values are string extras
 * ({@link #getBundleMaps()}); the other with* values go in a Bundle.
 */
public class RouteInfo {
    private static final String TAG = "Router";

    private final Uri uri;
    private final RouteClassInfo routeClass;
    /** Page name it was built from, or null when built from a URL. */
    private final String name;
    private final Map<String, String> bundleMaps = new LinkedHashMap<>();
    private final Bundle extras = new Bundle();
    private int flags;

    public RouteInfo(Uri uri, RouteClassInfo routeClass, String name) {
        this.uri = uri;
        this.routeClass = routeClass;
        this.name = name;
        if (uri != null && uri.isHierarchical()) {
            bundleMaps.putAll(Router.getInstance().parseQueryParams(uri));
        }
    }

    public Uri getUri() {
        return uri;
    }

    public RouteClassInfo getRouteClass() {
        return routeClass;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getBundleMaps() {
        return bundleMaps;
    }

    public RouteInfo withString(String key, String value) {
        bundleMaps.put(key, value);
        return this;
    }

    public RouteInfo withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteInfo withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteInfo withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public RouteInfo withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public RouteInfo withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public RouteInfo withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public RouteInfo addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    /**
     * The Intent that opens this route's Activity, with its extras; null when the route is unknown or
     * its class is not an Activity (a tab Fragment).
     */
    public Intent parseIntent(Context context) {
        Class<?> clazz = activityClassOrNull();
        if (clazz == null || context == null) {
            return null;
        }
        Intent intent = new Intent(context, clazz);
        for (Map.Entry<String, String> e : bundleMaps.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        intent.putExtras(extras);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /** Opens the route from the application context. */
    public void navigation() {
        navigation(Router.getInstance().getContext());
    }

    public void navigation(Context context) {
        navigation(context, -1);
    }

    /** Opens the route; with a request code ≥ 0 and an Activity context, for a result. */
    public void navigation(Context context, int requestCode) {
        if (name != null && Router.getInstance().interceptName(name)) {
            return;
        }
        if (context == null) {
            context = Router.getInstance().getContext();
        }
        Intent intent = parseIntent(context);
        if (intent == null) {
            Log.w(TAG, "no page for route " + (name != null ? name : uri) + " (" + routeClass + ")");
            return;
        }
        try {
            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "page not declared: " + routeClass, e);
        }
    }

    private Class<?> activityClassOrNull() {
        if (routeClass == null || routeClass.activityClass == null || routeClass.activityClass.isEmpty()) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(routeClass.activityClass);
            return Activity.class.isAssignableFrom(clazz) ? clazz : null;
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "route class missing: " + routeClass.activityClass);
            return null;
        }
    }
}
