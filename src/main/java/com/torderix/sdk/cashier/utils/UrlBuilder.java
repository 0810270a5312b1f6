package com.torderix.sdk.cashier.utils;

import android.net.Uri;

public class UrlBuilder {

    /**
     * The url with the query appended ("?" or "&"); null when the url is empty or not http(s).
     */
    public static String buildUrl(String url, String query) {
        if (ParamChecks.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        String base = url.trim();
        if (ParamChecks.isEmpty(query)) {
            return base;
        }
        return base + (base.contains("?") ? "&" : "?") + query;
    }
}
