/*
 * Reads configuration keys and uses them to set up the Umeng analytics and social-share SDKs. Each
 * key is looked up first in manifest meta-data and then in build-config data. preInit passes only
 * the app key and channel. init repeats the same lookups and then sets SDK logging, manual page
 * collection, the share app name, and the Weixin and QQ credentials. Neither method keeps fields,
 * so each works from its own lookups.
 */
package com.torderix.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.Map;

public class ShareModule {

    public void preInit(Context context) {
        String appKey = getData(context, "UMENG_APPKEY");
        String channel = getData(context, "UMENG_CHANNEL");
        // A null or empty channel falls back to the literal "umeng", so the SDK never receives an
        // empty channel.
        if (TextUtils.isEmpty(channel)) {
            channel = "umeng";
        }
        UMConfigure.preInit(context, appKey, channel);

    }

    public void init(Context context) {
        String appKey = getData(context, "UMENG_APPKEY");
        String channel = getData(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = "umeng";
        }
        // Shared module configuration, read below for the app name stored under the
        // appInfo/appName path.
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        UMConfigure.setLogEnabled(BwtAutoModuleRegister.debug);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // In manual mode, screens have to report their own page start and end for page views to be
        // counted.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);


        //umeng分享
        String appName = config.get(new BwtConfigPath().appPath("appInfo").appPath("appName").toString());
        // The name is stored only when non-empty and is wrapped in brackets, e.g. "Shop" becomes
        // "[Shop]"; otherwise ShareConstants keeps whatever value it already had.
        if (!TextUtils.isEmpty(appName)) {
            ShareConstants.setAppName("[" + appName + "]");
        }

        String WX_APP_ID = getData(context, "WEIXIN_APP_ID");
        String WX_APP_SECRET = getData(context, "WEIXIN_APP_SECRET");
        String QQ_APP_ID = getData(context, "QQ_APP_ID");
        String QQ_APP_SECRET = getData(context, "QQ_APP_SECRET");


        // The Weixin id and secret are passed even when empty, while QQ below is configured only
        // when both of its values are present.
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);


        // The authority is the package name plus ".fileProvider", e.g.
        // com.example.app.fileProvider, and it has to match a provider declared with that
        // authority.
        PlatformConfig.setWXFileProvider(context.getPackageName() + ".fileProvider");

        if (!TextUtils.isEmpty(QQ_APP_ID) && !TextUtils.isEmpty(QQ_APP_SECRET)) {
            PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_SECRET);
            Tencent.setIsPermissionGranted(true);
        }

    }

    /**
     * Any meta-data value is turned into text with String.valueOf, so an int 123 becomes "123".
     * Returns null when there is no meta-data bundle or no such key. A failed package lookup
     * retries through getIntMetadata.
     */
    public static String getMetadata(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData == null ? null : ai.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return getIntMetadata(context, key);
        }
    }

    /**
     * Bundle.getInt yields 0 for a missing or non-int key, so in those cases the result is "0"
     * rather than null.
     */
    public static String getIntMetadata(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(ai.metaData.getInt(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据key 获取AndroidMainfest 配置文件和工程BuiderConfig中配置的data
     */
    public static String getData(Context context, String key) {
        // Manifest meta-data takes priority; only a null or empty value falls back to the
        // CommonUtil build-config lookup.
        String data = getMetadata(context, key);
        if (TextUtils.isEmpty(data)) {
            return CommonUtil.getBuildConfigData(context, key);
        }

        return data;
    }
}
