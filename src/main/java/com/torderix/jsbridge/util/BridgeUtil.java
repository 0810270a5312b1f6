package com.torderix.jsbridge.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.torderix.metro.sharedata.UserManager;

/**
 * Web container helpers.
 */
public class BridgeUtil {

    /**
     * Hands the signed-in user's token to the page's site as its "token" cookie; nothing for an
     * empty URL or a signed-out user.
     */
    public static void setCookies(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String token = UserManager.getInstance(context).getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + token);
        cookieManager.flush();
    }
}
