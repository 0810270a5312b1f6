/*
 * Bootstraps the tab module at startup and holds process-wide URL and tab display settings in
 * static fields. init reads the module config map, gives MainTabManager a city id before calling
 * its init, and registers LaunchManager for activity lifecycle callbacks. It then pushes API
 * domains and derived H5 URLs into ConstantsUtils, and moves the activity and live pages onto the
 * busiAppDomain base. It ends by clearing WebView GPU cache files on a background thread, once,
 * guarded by a stored flag. The context passed to init must be the Application, because init casts
 * it to one.
 */
package com.torderix.metro.tabindicator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.torderix.metro.HomeConstants;
import com.torderix.metro.LaunchManager;
import com.torderix.metro.mine.common.Util.ConstantsUtils;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.SPUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.io.File;
import java.util.Map;

public class MainTabModule {
    /**
     * Default activity URL, kept unless init finds a non-empty busiAppDomain, which then serves
     * the same page path.
     */
    private static String ACTIVITY_DOMAIN = "https://static.transit-portal.example/wxmsx/trial-life-sc/trial-life.html";
    /**
     * Live page URL: setLiveDomain rebuilds it from a base, setLiveUrl replaces it whole, and
     * getFindUrl reads it.
     */
    private static String LIVE_DOMAIN = "https://static.transit-portal.example/msx/static/news_bwt_lazyload/index.html";
    //绿色出行的url
    private static final String GreenTravelUrl = "msx-v2/mileage/mileageWK.html";
    /**
     * Set only by setLiveUrl and never reset, so once it is true getFindUrl stops appending the
     * gid query.
     */
    private static boolean hasSetLive;
    private Context mContext;
    /**
     * Pattern with a %1$s placeholder, appended after the API domain and H5 path in init; the
     * placeholder is left unfilled there.
     */
    private static final String InviteUrl = "invite/%1$s/invitePortol.html";

    private static final String LinkUrl = "invite/%1$s/invite.html";

    public void init(Context context) {
        this.mContext = context;
        Map<String, String> configMap = BwtAutoModuleRegister.getInstance().getConfig();
        ConstantsUtils.getInstance().setDebug(BwtAutoModuleRegister.debug);

        String cityId = configMap.get(new BwtConfigPath().appPath("appInfo").appPath("cityId").toString());

        //城市ID
        if (!TextUtils.isEmpty(cityId)) {
            // A cityId that fails to parse is dropped, so MainTabManager.init runs without a city
            // id from this method; only an empty value falls back to CityManager's current city.
            try {
                int cid = Integer.parseInt(cityId);
                MainTabManager.setCityId(cid);

            } catch (Exception e) {
            }
        } else {
            MainTabManager.setCityId(CityManager.getCurrCityId());
        }
        // Runs after setCityId, so the id chosen above is already in place when the manager
        // initialises.
        MainTabManager.init(context);

        //register launch manager lifecycle callbacks
        ((Application) context).registerActivityLifecycleCallbacks(LaunchManager.getInstance());

        // apiDomain and busiAppDomain come from the release or debug branch picked by
        // BwtAutoModuleRegister, while the two busiApiDomain keys below are read from both
        // branches.
        String prefix = configMap.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("apiDomain").toString());
        String gatewaySuffix = configMap.get(new BwtConfigPath().appPath("appInfo").appPath("apiServerModulePath").toString());
        String h5Suffix = configMap.get(new BwtConfigPath().appPath("appInfo").appPath("apiH5ServerModulePath").toString());
        // The derived URLs need a non-empty domain and an H5 path that is present, even if empty;
        // with domain "P/" and path "h5/" the invite URL becomes
        // "P/h5/invite/%1$s/invitePortol.html". No separator is added, so each part must carry its
        // own slashes.
        boolean hasH5Base = !TextUtils.isEmpty(prefix) && h5Suffix != null;
        String inviteUrl = hasH5Base ? prefix + h5Suffix + InviteUrl : null;
        String inviteUrlLink = hasH5Base ? prefix + h5Suffix + LinkUrl : null;
        String greenTravelUrl = hasH5Base ? prefix + h5Suffix + GreenTravelUrl : null;
        String debugBusiUrl = configMap.get("appInfo/debug/busiApiDomain");
        String releaseBusiUrl = configMap.get("appInfo/release/busiApiDomain");

        // Each value reaches ConstantsUtils only when it is non-empty, so a missing key leaves
        // whatever ConstantsUtils already holds.
        if (!TextUtils.isEmpty(prefix)) {
            ConstantsUtils.getInstance().setApiDomain(prefix);
        }
        if (!TextUtils.isEmpty(gatewaySuffix)) {
            ConstantsUtils.getInstance().setApiServerPath(gatewaySuffix);
        }
        if (!TextUtils.isEmpty(h5Suffix)) {
            ConstantsUtils.getInstance().setApiH5ServerPath(h5Suffix);
        }
        if (!TextUtils.isEmpty(inviteUrl)) {
            ConstantsUtils.getInstance().setInviteUrl(inviteUrl);
        }

        if (!TextUtils.isEmpty(inviteUrlLink)) {
            ConstantsUtils.getInstance();
            ConstantsUtils.setInviteUrlLink(inviteUrlLink);
        }

        if (!TextUtils.isEmpty(greenTravelUrl)) {
            ConstantsUtils.setGreenTravelUrl(greenTravelUrl);
        }
        if (!TextUtils.isEmpty(debugBusiUrl)) {
            ConstantsUtils.getInstance().setMineBusinessDebugUrl(debugBusiUrl);
        }
        if (!TextUtils.isEmpty(releaseBusiUrl)) {
            ConstantsUtils.getInstance().setMineBusinessReleaseUrl(releaseBusiUrl);
        }
        String prefixIP = configMap.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("busiAppDomain").toString());

        // busiAppDomain replaces the base of both the activity URL and the live URL. setLiveDomain
        // leaves hasSetLive alone, so a URL given earlier through setLiveUrl is overwritten here,
        // and gid is still not appended.
        if (!TextUtils.isEmpty(prefixIP)) {
            setCityActivityDomain(prefixIP);
        }

        if (!TextUtils.isEmpty(prefixIP)) {
            setLiveDomain(prefixIP);
        }

        // Returns at once; the file deletion runs on its own thread.
        clearWebViewGPUCache(context);

    }


    /**
     * Appends the page path directly to the domain, e.g. base "B/" gives
     * "B/msx/static/news_bwt_lazyload/index.html".
     */
    private static void setLiveDomain(String domain) {
        LIVE_DOMAIN = domain + "msx/static/news_bwt_lazyload/index.html";
    }

    /**
     * 直接设置live URL
     *
     * @param url live URL
     */
    public static void setLiveUrl(String url) {
        hasSetLive = true;
        LIVE_DOMAIN = url;
    }


    /**
     * Adds the gid query unless a full URL was set: gid "7" yields LIVE_DOMAIN + "?gid=7", and a
     * null gid becomes "?gid=null".
     */
    public static String getFindUrl(String gid) {
        if (hasSetLive) {
            return LIVE_DOMAIN;
        } else {
            return LIVE_DOMAIN + "?gid=" + gid;
        }
    }

    public static String getCityActivityUrl() {
        return ACTIVITY_DOMAIN;
    }

    private static void setCityActivityDomain(String domain) {
        ACTIVITY_DOMAIN = domain + "wxmsx/trial-life-sc/trial-life.html";
    }


    /**
     * 清除WebView GPU缓存，做一次即可
     */
    private static void clearWebViewGPUCache(final Context context) {

        // The done flag is written before the thread starts, so a later init skips this step even
        // if the thread returns early below API 24 or catches an exception.
        boolean isCleared = SPUtil.getBoolean(context, HomeConstants.HOME_SP_NAME, HomeConstants.HOME_SP_KEY_HAS_CLEARED_GPUCACHE, false);
        if (isCleared) return;

        SPUtil.put(context, HomeConstants.HOME_SP_NAME, HomeConstants.HOME_SP_KEY_HAS_CLEARED_GPUCACHE, true);

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Context.getDataDir, used below, exists only from API 24 (N).
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;

                    SharedPreferences.Editor editor = context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE).edit();
                    editor.clear().apply();

                    findAndDelGPUCache(context.getDataDir());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();

    }

    /**
     * Walks the tree depth first. At the first child whose path contains "gpucache" in any letter
     * case, it deletes that child and stops scanning that directory, while the calling level goes
     * on with its own remaining children.
     */
    private static void findAndDelGPUCache(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File currFile : files) {
                    String absolutePath = currFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(absolutePath) && absolutePath.toLowerCase().contains("gpucache")) {
                        deleteFile(currFile);
                        return;
                    }

                    findAndDelGPUCache(currFile);

                }
            }
        }
    }


    /**
     * Deletes files recursively; directories are emptied but themselves left in place, and delete
     * results are not checked.
     */
    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File currFile : files) {
                        deleteFile(currFile);
                    }
                }
            } else {
                file.delete();
            }
        }

    }

    /**
     * Tab display flags, static so they apply process-wide; small icons and big-tab text default
     * to shown, video support to off.
     */
    private static boolean isShowSmallTabIcon = true;

    public static boolean isShowSmallTabIcon() {
        return isShowSmallTabIcon;
    }

    public static void setShowSmallTabIcon(boolean showSmallTabIcon) {
        isShowSmallTabIcon = showSmallTabIcon;
    }

    private static boolean isShowBigTabText = true;

    public static boolean isShowBigTabText() {
        return isShowBigTabText;
    }

    public static void setShowBigTabText(boolean showBigTabText) {
        isShowBigTabText = showBigTabText;
    }

    private static boolean isSupportVideo;

    public static boolean isSupportVideo() {
        return isSupportVideo;
    }

    public static void setSupportVideo(boolean supportVideo) {
        isSupportVideo = supportVideo;
    }
}
