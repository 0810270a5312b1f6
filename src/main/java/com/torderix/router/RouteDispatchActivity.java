/*
 * Handles an incoming deep link and decides whether to forward it into the app's home page through
 * Router. onCreate reads the link and its "url" query parameter. It sets a permit flag from scheme
 * checks and then from domain or route-name allow lists, and picks either a "router" or a "url"
 * extra for the home page route. A link that is not permitted only starts the app's launch
 * activity. The activity finishes itself in every case, including when the intent carries no data.
 */
package com.torderix.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torderix.metro.tools.StringUtil;

import java.util.List;
import java.util.Locale;

public class RouteDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String url = uri.getQueryParameter("url");

            //跳转权限控制
            boolean isPermit = false;
            String urlRouter = "";
            //免白名单管控路由白名单
            if (uri.getScheme() != null && uri.getScheme().startsWith("msx")) {
                isPermit = Utils.isInWhiteList(RouteDispatchActivity.this, uri);
            }
            if (uri.getScheme() != null && uri.getScheme().startsWith("msxauthcncomthitwxmetro")) {
                isPermit = true;
                urlRouter = RouteConsts.URL_REAL_NAME;
            }
            if (uri.getScheme() != null && uri.getScheme().startsWith(RouteConsts.ALIPAY_AUTH_SCHEME)) {
                isPermit = true;
                urlRouter = RouteConsts.getAlipayAuthReturnUrl();
            }

            if (uri.getScheme() != null && uri.getScheme().startsWith(RouteConsts.SUNING_AUTH_SCHEME)) {
                isPermit = true;
                urlRouter = RouteConsts.getSuningAuthReturnUrl();
            }


            //H5白名单管控
            if (!TextUtils.isEmpty(url) && (uri.toString().contains("webview") || uri.toString().contains("hybird"))) {
                isPermit = isInWhiteListDomain(RouteDispatchActivity.this, url) || isInWhiteListRouter(RouteDispatchActivity.this, url);
            }

            if (isPermit) {
                //跳转外部app后刷新页面
                if (!TextUtils.isEmpty(urlRouter) || (TextUtils.isEmpty(url) && (uri.toString().contains("webview") || uri.toString().contains("hybird")))) {
                    Router.getInstance().buildWithUrl(RouteConsts.URL_HOME_PAGE)
                            .withString("router", urlRouter)
                            .navigation(RouteDispatchActivity.this);
                } else {
                    if ("BWTMetroIndexPage".equals(url)) {
                        Router.getInstance().buildWithUrl(RouteConsts.URL_HOME_PAGE)
                                .withString("router", url)
                                .navigation(RouteDispatchActivity.this);
                    } else {
                        // Any other permitted link is handed on whole as the "url" extra.
                        Router.getInstance().buildWithUrl(RouteConsts.URL_HOME_PAGE)
                                .withString("url", uri.toString())
                                .navigation(RouteDispatchActivity.this);
                    }
                }
            } else {
                // getLaunchIntentForPackage can return null, in which case nothing is started
                // before finish().
                Intent mainIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (mainIntent != null) {
                    startActivity(mainIntent);
                }
            }
        }
        finish();
    }


    private boolean isInWhiteListDomain(Context context, String url) {
        List<String> whiteUrlList = Utils.getWhiteUrlList(context);
        String host = url == null ? null : Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host) && whiteUrlList != null && !whiteUrlList.isEmpty()) {
            for (String whiteUrl : whiteUrlList) {
                if (!StringUtil.isEmpty(whiteUrl) && isHostMatched(host, whiteUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reduces the list entry to a host: without a scheme, Uri yields no host, so the text before
     * the first slash is used, and a leading dot is dropped. The match is case-insensitive and
     * accepts the host itself or any subdomain; for the entry "example.com", "m.example.com"
     * matches but "badexample.com" does not.
     */
    private static boolean isHostMatched(String host, String whiteUrl) {
        String whiteHost = Uri.parse(whiteUrl.trim()).getHost();
        if (whiteHost == null) {
            whiteHost = whiteUrl.trim();
            int slash = whiteHost.indexOf('/');
            if (slash >= 0) {
                whiteHost = whiteHost.substring(0, slash);
            }
        }
        if (whiteHost.startsWith(".")) {
            whiteHost = whiteHost.substring(1);
        }
        if (whiteHost.isEmpty()) {
            return false;
        }
        String target = host.toLowerCase(Locale.ROOT);
        whiteHost = whiteHost.toLowerCase(Locale.ROOT);
        return target.equals(whiteHost) || target.endsWith("." + whiteHost);
    }


    /**
     * Matches the whole url parameter exactly against the route-name list, with no host parsing.
     */
    private boolean isInWhiteListRouter(Context context, String tag) {
        List<String> whiteNameList = Utils.getWhiteNameList(context);
        if (whiteNameList != null && !whiteNameList.isEmpty()) {
            for (String noNetPageName : whiteNameList) {
                if (tag != null && !StringUtil.isEmpty(noNetPageName) && tag.equals(noNetPageName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
