package com.torderix.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.List;

/**
 * Deep-link white lists of the route table, and the system browser.
 */
public class Utils {

    /**
     * True when an outside link may open this page: its host and path equal one of the table's
     * white-listed routes (the scheme is not compared: city builds use msx&lt;suffix&gt; schemes).
     */
    public static boolean isInWhiteList(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        Router.ensureInit(context);
        String target = hostAndPath(uri);
        for (String route : Router.getInstance().whiteRoutes()) {
            if (target.equals(hostAndPath(Uri.parse(route)))) {
                return true;
            }
        }
        return false;
    }

    /** H5 hosts a link may open in the app's web container. */
    public static List<String> getWhiteUrlList(Context context) {
        Router.ensureInit(context);
        return Router.getInstance().whiteDomains();
    }

    /** Page names a link may open. */
    public static List<String> getWhiteNameList(Context context) {
        Router.ensureInit(context);
        return Router.getInstance().whiteNames();
    }

    public static void launchBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("Router", "no browser for " + url);
        }
    }

    private static String hostAndPath(Uri uri) {
        String key = Router.pathKey(uri);
        return key.substring(key.indexOf("://") + 3);
    }
}
