/*
 * Opens a link in an installed app when a per-app scheme URL can be pulled out of it, and
 * otherwise in a browser. launchExternalApp calls regexSchemeUrl, which applies the regex for the
 * chosen APP_TYPE through getMatches, and then starts an ACTION_VIEW activity for the result. If
 * no scheme URL is found, or any exception occurs on that path, it falls back to
 * Utils.launchBrowser with the original URL. checkAppInstalled is separate and answers whether a
 * given package name is installed.
 */
package com.torderix.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExternalAppUtil {

    public static final String APK_NAME_WEIBO = "com.sina.weibo";

    public static final String APK_NAME_TIKTOK = "com.ss.android.ugc.aweme";

    public enum APP_TYPE {
        WEIBO,
        TIKTOK;
    }


    public static void launchExternalApp(Context context, APP_TYPE externalAppType, String url) {
        try {
            String resultInfo = regexSchemeUrl(externalAppType, url);
            if (!TextUtils.isEmpty(resultInfo)) {
                openExternalApp(context, resultInfo);
            } else {
                Utils.launchBrowser(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.launchBrowser(context, url);
        }
    }

    private static void openExternalApp(Context context, String resultInfo) {
        Intent weiboIntent = new Intent();
        weiboIntent.setAction(Intent.ACTION_VIEW);
        weiboIntent.addCategory(Intent.CATEGORY_DEFAULT);
        weiboIntent.setData(Uri.parse(resultInfo));
        // The new-task flag is needed because the given Context need not be an Activity.
        weiboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(weiboIntent);
    }

    private static String regexSchemeUrl(APP_TYPE externalAppType, String url) {
        String regEx = "";
        String resultInfo = null;
        if (externalAppType == APP_TYPE.TIKTOK) {
            regEx = "(?:(?!scheme=).)*scheme=(.*)";
            resultInfo = getMatches(regEx, url);
        } else if (externalAppType == APP_TYPE.WEIBO) {
            regEx = "(?:(?!com/u/).)*com/u/(\\d*).*";
            resultInfo = getMatches(regEx, url);
            if (resultInfo != null) {
                resultInfo = "sinaweibo://userinfo?uid=" + resultInfo;
            }
        }
        return resultInfo;
    }

    private static String getMatches(String regEx, String url) {
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(url);
        // find() searches anywhere in url and returns group 1 of the first match, or null when
        // nothing matches, which sends the caller to the browser.
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos.isEmpty()) {
            return false;
        }
        // Compares the exact package name against every package the PackageManager reports as
        // installed.
        for (PackageInfo info : packageInfos) {
            if (pkgName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

}
