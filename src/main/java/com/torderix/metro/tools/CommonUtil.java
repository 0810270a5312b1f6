package com.torderix.metro.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.sharedata.sp.SharePreference;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App, device and system helpers shared by every module.
 */
public class CommonUtil {

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * versionName of the app, "" when unknown.
     */
    public static String getVersion(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of the app, 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean checkPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * The SIM serial number, "" without the permission or a SIM.
     */
    public static String getSimNum(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sim = tm == null ? null : tm.getSimSerialNumber();
            return sim == null ? "" : sim;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The ICCID of the SIM card (its serial number), "" when it cannot be read.
     */
    public static String getIccid(Context context) {
        return getSimNum(context);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Value of a manifest &lt;meta-data&gt; of the application, "" when absent.
     */
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.get(key) != null) {
                return String.valueOf(data.get(key));
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * A build value: the manifest meta-data of that name first, then the static field of the app's
     * &lt;package&gt;.BuildConfig read by reflection; "" when neither holds it.
     */
    public static String getBuildConfigData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String value = getMetadata(context, key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(key);
            Object o = field.get(null);
            return o == null ? "" : String.valueOf(o);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the url in the system browser.
     */
    public static void launchBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(context, url);
        }
    }

    /**
     * The app's own folder on external storage (internal files folder when there is none).
     */
    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A sub folder of the app's cache folder, created when missing.
     */
    public static String getOwnCacheDirectory(Context context, String dirName) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The system settings page of this app.
     */
    public static void openSetting(Context context) {
        openAppDetailPage(context);
    }

    public static void openAppDetailPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens this app's page in the app market.
     */
    public static void byIntentOpenMarket(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(context, "未找到应用市场");
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The bundle id of the app: its package name.
     */
    public static String getBundleId(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Language of the app (the user's choice, else the system's), e.g. "zh" or "en".
     */
    public static String getLanguage(Context context) {
        Locale locale = context == null ? Locale.getDefault() : LocaleUtil.getLocale(context);
        return locale.getLanguage();
    }

    /**
     * The public parameters sent with each request, as JSON: app, device and network.
     */
    public static String getPubParam(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("APPID", getBundleId(context));
        map.put("AV", getVersion(context));
        map.put("DT", "Android");
        map.put("DM", Build.MODEL);
        map.put("BRAND", Build.BRAND);
        map.put("OSV", Build.VERSION.RELEASE);
        map.put("CHAN", getMetadata(context, "UMENG_CHANNEL"));
        map.put("LANG", getLanguage(context));
        map.put("NT", NetUtil.getNetTypeForPub(context));
        map.put("PLAT", "1");
        map.put("DID", SharePreference.getInstance() == null ? "" : SharePreference.getInstance().getDeviceToken());
        return new Gson().toJson(map);
    }

    /**
     * The WebView user agent with the app's name and version appended.
     */
    public static String getUserAgent(Context context) {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }
        if (ua == null) {
            ua = "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ua.length(); i++) {
            char c = ua.charAt(i);
            // Header values allow visible ASCII only.
            sb.append(c <= '\u001f' || c >= '\u007f' ? '_' : c);
        }
        sb.append(" ").append(getBundleId(context)).append("/").append(getVersion(context));
        return sb.toString();
    }

    /**
     * Whether the device is rooted: an su binary in one of the usual folders.
     */
    public static boolean isRoot() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Brand, model and the main ABI, e.g. "Xiaomi MI 8 arm64-v8a".
     */
    public static String getBrandAndAbi() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return Build.BRAND + " " + Build.MODEL + " " + abi;
    }

    /**
     * The Android version name of an API level, e.g. 29 -> "Android 10".
     */
    public static String transformSystemVersionToName(int sdkInt) {
        switch (sdkInt) {
            case 19: return "Android 4.4";
            case 20: return "Android 4.4W";
            case 21: return "Android 5.0";
            case 22: return "Android 5.1";
            case 23: return "Android 6.0";
            case 24: return "Android 7.0";
            case 25: return "Android 7.1";
            case 26: return "Android 8.0";
            case 27: return "Android 8.1";
            case 28: return "Android 9";
            case 29: return "Android 10";
            case 30: return "Android 11";
            case 31: return "Android 12";
            case 32: return "Android 12L";
            case 33: return "Android 13";
            case 34: return "Android 14";
            case 35: return "Android 15";
            default: return "Android API " + sdkInt;
        }
    }
}
