package com.torderix.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.router.entity.RouteClassInfo;
import com.torderix.router.entity.RouteInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens pages by URL ({@code msx://host/path?query}) or by page name ({@code BWT…Page}), from the route
 * table that {@link RouterFileManager} supplies (the downloaded table, else the asset shipped with the app):
 * <pre>
 * {"version": "…",
 *  "routes": {"&lt;tag&gt;": [{"url": "msx://m.torderix.com/main/tab", "activityClass": "…MainTabActivity"}, …]},
 *  "names":  {"BWTLoginPage": "msx://m.torderix.com/login/code", …},
 *  "whiteList": {"routes": [deep-link URLs allowed from outside], "domains": [H5 hosts], "names": [page names]}}
 * </pre>
 * A URL matches the entry with the same scheme, host and path; a value without "://" is a page name.
 * An http(s) URL that no entry holds opens in the H5 container (the route {@link #H5_CONTAINER}).
 */
public class Router {
    private static final String TAG = "Router";
    /** Route of the H5 container; the page goes in its "url" parameter. */
    public static final String H5_CONTAINER = "msx://m.torderix.com/webview/ui";

    private static final Router INSTANCE = new Router();
    private static RouteInitInterceptor sInitInterceptor;

    private Context mContext;
    private volatile Map<String, List<RouteClassInfo>> mRoutes = Collections.emptyMap();
    /** Entries by their full URL, and by scheme://host/path. */
    private volatile Map<String, RouteClassInfo> mByFullUrl = Collections.emptyMap();
    private volatile Map<String, RouteClassInfo> mByPath = Collections.emptyMap();
    private volatile Map<String, String> mNames = Collections.emptyMap();
    private volatile List<String> mWhiteRoutes = Collections.emptyList();
    private volatile List<String> mWhiteDomains = Collections.emptyList();
    private volatile List<String> mWhiteNames = Collections.emptyList();
    private final List<RouteNameInterceptor> mNameInterceptors = new CopyOnWriteArrayList<>();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public static void setInitInterceptor(RouteInitInterceptor interceptor) {
        sInitInterceptor = interceptor;
    }

    /** (Re)loads the route table. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.mContext = app;
        String json = RouterFileManager.getInstance().readRouteTable(app);
        if (json == null) {
            Log.w(TAG, "no route table");
            return;
        }
        try {
            INSTANCE.load(new JSONObject(json));
        } catch (JSONException e) {
            Log.e(TAG, "route table unreadable", e);
            return;
        }
        if (sInitInterceptor != null) {
            sInitInterceptor.onIntercept(INSTANCE.mRoutes, INSTANCE.mNames);
        }
    }

    /** Loads the table once if nothing has loaded it yet. */
    static void ensureInit(Context context) {
        if (INSTANCE.mContext == null && context != null) {
            init(context);
        }
    }

    private void load(JSONObject table) throws JSONException {
        Map<String, List<RouteClassInfo>> routes = new LinkedHashMap<>();
        Map<String, RouteClassInfo> byFull = new LinkedHashMap<>();
        Map<String, RouteClassInfo> byPath = new LinkedHashMap<>();
        JSONObject tags = table.optJSONObject("routes");
        if (tags != null) {
            for (Iterator<String> it = tags.keys(); it.hasNext(); ) {
                String tag = it.next();
                JSONArray arr = tags.getJSONArray(tag);
                List<RouteClassInfo> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    RouteClassInfo info = new RouteClassInfo(o.optString("url"), o.optString("activityClass"));
                    list.add(info);
                    byFull.put(info.url, info);
                    String key = pathKey(Uri.parse(info.url));
                    // An entry without a query is the page's plain entry and wins over a variant.
                    if (!byPath.containsKey(key) || !info.url.contains("?")) {
                        byPath.put(key, info);
                    }
                }
                routes.put(tag, list);
            }
        }
        Map<String, String> names = new LinkedHashMap<>();
        JSONObject n = table.optJSONObject("names");
        if (n != null) {
            for (Iterator<String> it = n.keys(); it.hasNext(); ) {
                String name = it.next();
                names.put(name, n.getString(name));
            }
        }
        JSONObject white = table.optJSONObject("whiteList");
        mWhiteRoutes = strings(white == null ? null : white.optJSONArray("routes"));
        mWhiteDomains = strings(white == null ? null : white.optJSONArray("domains"));
        mWhiteNames = strings(white == null ? null : white.optJSONArray("names"));
        mRoutes = routes;
        mByFullUrl = byFull;
        mByPath = byPath;
        mNames = names;
        String trip = names.get("BWTTravelListPage");
        if (trip != null) {
            String h5 = Uri.parse(trip).getQueryParameter("url");
            if (h5 != null) {
                RouteConsts.URL_MY_TRIP = h5;
            }
        }
    }

    private static List<String> strings(JSONArray arr) {
        List<String> out = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                out.add(arr.optString(i));
            }
        }
        return out;
    }

    public Context getContext() {
        return mContext;
    }

    /** A route by URL; a value without "://" is taken as a page name. */
    public RouteInfo buildWithUrl(String url) {
        if (url == null) {
            return new RouteInfo(Uri.EMPTY, null, null);
        }
        if (!url.contains("://")) {
            return buildWithName(url);
        }
        return build(url, null, false);
    }

    /** Like buildWithUrl, but an entry holding the whole URL (query included) is preferred. */
    public RouteInfo buildWithUrlByFullUri(String url) {
        if (url == null || !url.contains("://")) {
            return buildWithUrl(url);
        }
        return build(url, null, true);
    }

    /** A route by page name; a name the table lacks but that holds "://" is taken as a URL. */
    public RouteInfo buildWithName(String name) {
        if (name == null) {
            return new RouteInfo(Uri.EMPTY, null, null);
        }
        String url = mNames.get(name);
        if (url == null) {
            if (name.contains("://")) {
                return build(name, null, false);
            }
            return new RouteInfo(Uri.parse(name), null, name);
        }
        return build(url, name, false);
    }

    private RouteInfo build(String url, String name, boolean fullUri) {
        Uri uri = Uri.parse(url.trim());
        RouteClassInfo info = fullUri ? mByFullUrl.get(url.trim()) : null;
        if (info == null) {
            info = mByPath.get(pathKey(uri));
        }
        String scheme = uri.getScheme();
        if (info == null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            Uri h5 = Uri.parse(H5_CONTAINER).buildUpon().appendQueryParameter("url", url).build();
            return new RouteInfo(h5, mByPath.get(pathKey(h5)), name);
        }
        return new RouteInfo(uri, info, name);
    }

    /** The query of a URI as a map (last value of a repeated key wins); empty for none. */
    public Map<String, String> parseQueryParams(Uri uri) {
        Map<String, String> out = new LinkedHashMap<>();
        if (uri == null || !uri.isHierarchical()) {
            return out;
        }
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }

    public void addRouteNameInterceptor(RouteNameInterceptor interceptor) {
        if (interceptor != null) {
            mNameInterceptors.add(interceptor);
        }
    }

    public void removeRouteNameInterceptor(RouteNameInterceptor interceptor) {
        mNameInterceptors.remove(interceptor);
    }

    /** True when an interceptor takes over opening this page name. All interceptors see the name. */
    public boolean interceptName(String name) {
        boolean intercepted = false;
        for (RouteNameInterceptor interceptor : mNameInterceptors) {
            if (interceptor.onIntercept(name)) {
                intercepted = true;
            }
        }
        return intercepted;
    }

    List<String> whiteRoutes() {
        return mWhiteRoutes;
    }

    List<String> whiteDomains() {
        return mWhiteDomains;
    }

    List<String> whiteNames() {
        return mWhiteNames;
    }

    static String pathKey(Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return scheme + "://" + host + path;
    }

}
