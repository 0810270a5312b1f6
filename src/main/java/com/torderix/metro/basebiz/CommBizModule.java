/*
 * Sets up shared business services when the module starts, then reacts to app lifecycle and
 * session events. init stores the context, starts the downloader, passes log-upload settings from
 * the module config to CommBizManager, sets up the long connection, registers with EventBus, reads
 * bwtcache.json from assets to decide whether this app version must wipe its caches, and finally
 * starts the route file download. After registration, the @Subscribe handlers cancel
 * CommBizManager tasks and clear DataHelper stores on login, logout, token expiry and re-login,
 * upload logs when the app goes to the background, and refresh the token on request. Handlers only
 * receive events once init has registered the instance, and by then mContext is already set.
 */
package com.torderix.metro.basebiz;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.torderix.bwtlongconnection.LCManager;
import com.torderix.bwtlongconnection.config.LongConnectConfig;
import com.torderix.metro.basebiz.business.GrayManager;
import com.torderix.metro.basebiz.business.MenusCacheHelper;
import com.torderix.metro.basebiz.event.ReLoginEvent;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.BackToForegroundEvent;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.EnterBackgroundEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;
import com.xthpasserby.lib.SimpleDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CommBizModule
{

    /**
     * Maps a version code string to a flag read from bwtcache.json. init replaces it; it is null
     * if the asset is missing or unreadable, and empty if the JSON object has no keys.
     */
    private Map<String, String> mCacheMap = new HashMap<>();
    private Context mContext;


    /**
     * Only an Application context initializes GrayManager; any other context is ignored.
     */
    public void initMethod(Context context) {
        if (context instanceof Application) {
            GrayManager.INSTANCE.init((Application) context);
        }
    }

    public void init(Context context)
    {
        // Assigned first because checkCache, reloadRouteFile and every event handler read
        // mContext.
        mContext = context;

        SimpleDownloader.init(context);

        // Config keys are paths built with BwtConfigPath, such as log / logUploadUrl. A missing
        // key yields null, which is handed to CommBizManager unchanged.
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();

        //读取log的配置

        String uploadUrl = config.get(new BwtConfigPath().appPath("log").appPath("logUploadUrl").toString());

        String logUploadAppId = config.get(new BwtConfigPath().appPath("log").appPath("logUploadAppId").toString());

        CommBizManager.getInstance().setApplicationContext(context.getApplicationContext());

        CommBizManager.getInstance().setLogUploadUrl(uploadUrl);

        CommBizManager.getInstance().setLogUpdateAppId(logUploadAppId);

        // 长连接网关地址（appInfo/<release|debug>/longConnectHost、longConnectPort）
        initLongConnect(context, config);

        // 注册EventBus
        EventBus.getDefault().register(this);

        // Must be read before checkCache, which decides entirely from mCacheMap.
        mCacheMap = readConfigFile(context, "bwtcache.json");

        // 按配置文件检查是否需要清除缓存
        checkCache();

        reloadRouteFile();

        Logger.i("Module--CommBizModule", "CommBizModule is init success");
    }

    /**
     * Runs the wipe decision at most once per version code, because saveIsCache records the
     * version and isClearCache then returns true on later starts. The checks run in order: no
     * asset means record only; an empty map means wipe; the current version flagged "true" means
     * wipe; no earlier recorded version means record only. Otherwise it wipes when any version
     * skipped since the last recorded one is flagged.
     */
    private void checkCache() {
        int versionCode = CommonUtil.getVersionCode(mContext);
        // 是否缓存过清除任务
        if (DataHelper.isClearCache(mContext, (versionCode + ""))) {
            return;
        }

        // Null comes from readConfigFile failing. Recording the version still stops the check from
        // repeating on every start.
        if (mCacheMap == null) {
            DataHelper.saveIsCache(mContext, versionCode);
            return;
        }

        //缓存为空直接清除
        if(mCacheMap.isEmpty()){
            // An asset holding an empty JSON object therefore causes a wipe on each new version
            // code.
            clear();
            DataHelper.saveIsCache(mContext, versionCode);
            return;
        }

        // 当前版本在清除任务内，直接清除
        if ("true".equals(mCacheMap.get(versionCode + ""))) {
            clear();
            DataHelper.saveIsCache(mContext, versionCode);
            return;
        }

        // The last version that ran this check, or 0 if none has.
        int currentVersion = DataHelper.getLastCurrentVersion(mContext);

        //没有记录过上次的版本直接返回
        if(currentVersion == 0){
            DataHelper.saveIsCache(mContext, versionCode);
            return;
        }

        // 补查上次记录的版本与当前版本之间跳过的版本
        List<String> allDowngrade = new ArrayList<>();
        //筛选出低于versionCode 大于currentVersion 的版本
        for (Object s : mCacheMap.keySet()) {
            // Keys that do not parse as integers are logged and skipped.
            try {
                int downgradeIndex = Integer.parseInt((String) s);
                // Both bounds are exclusive. Example: last recorded 5, current 8 → keys "6" and
                // "7" are checked; 8 was handled above and 5 was handled on its own run.
                if (downgradeIndex > currentVersion && downgradeIndex < versionCode) {
                    allDowngrade.add((String) s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 其中任一版本需要清除则清除缓存
        for (String s : allDowngrade){
            // Only the exact string "true" triggers a wipe; one flagged version is enough.
            if ("true".equals(mCacheMap.get(s))) {
                clear();
                break;
            }
        }

        // Recorded whether or not a wipe happened, so later starts of this version skip the check
        // and the next version measures its gap from here.
        DataHelper.saveIsCache(mContext, versionCode);
    }

    /**
     * Removes the comm_biz preferences (token refresh time, device info, update times), the module
     * cache file, the menu cache and the "bicycle_sp" file.
     */
    private void clear(){
        DataHelper.clear(mContext);
        MenusCacheHelper.INSTANCE.clearCache();
        DataHelper.clearModuleCache(mContext);
        // 清理掉共享缓存
        DataHelper.clearBicycleToken(mContext);
        Logger.d("CommBizModule", getClass().getName(), "clear", "缓存已清除");
    }

    /**
     * Hands the long-connection gateway from the config to LCManager; without a host and a numeric
     * port the long connection stays off. Runs again before each start (LongConnectHelper), as a disconnect
     * detaches the offline manager that reconnects and handles kick-offs.
     */
    public static void initLongConnect(Context context, Map<String, String> config) {
        String releaseOrDebug = BwtAutoModuleRegister.getReleaseOrDebug();
        String host = config.get(new BwtConfigPath().appPath("appInfo").appPath(releaseOrDebug).appPath("longConnectHost").toString());
        String port = config.get(new BwtConfigPath().appPath("appInfo").appPath(releaseOrDebug).appPath("longConnectPort").toString());
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(port)) {
            Logger.i("Module--CommBizModule", "long connect host/port not configured");
            return;
        }
        try {
            // The port is trimmed before parsing, so " 8080 " is accepted. A non-numeric port only
            // logs an error and leaves LCManager uninitialized.
            LCManager.getInstance().init(new LongConnectConfig.NettyConfigBuilder(context, host, Integer.parseInt(port.trim())).build());
        } catch (NumberFormatException e) {
            Logger.e("Module--CommBizModule", "long connect port is not a number: " + port);
        }
    }

    /**
     * The download path is chosen from the CommBizManager flag each time this runs.
     */
    private void reloadRouteFile() {
        // 判断是否走新流程：新流程走GW接口
        if (CommBizManager.getInstance().isNewMenuApi()) {
            //GW新版接口
            CommBizManager.getInstance().newDownloadRouteFile(mContext);
        } else {
            //老版本接口
            CommBizManager.getInstance().downloadRouteFile(mContext);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEnterBackground(EnterBackgroundEvent event) {
        // The toast appears on every switch to the background, even when log upload is disabled
        // below.
        ToastUtil.showToast(mContext, "您的应用已切入后台，请注意使用安全");
        //是否是多工程的debug状态，true为debug，false为release
        boolean isDebug = BwtAutoModuleRegister.debug;
        //读取log的配置
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        // Top-level "uploadlog" key. Only the exact value "false" stops the upload; a missing or
        // any other value lets it continue.
        String uploadLog = config.get("uploadlog");
        if (!StringUtil.isEmpty(uploadLog) && "false".equals(uploadLog)) {
            return;
        }

        // Uploads only in release builds, and only when CommBizManager reports that an upload is
        // due.
        if (!isDebug && CommBizManager.getInstance().checkIsNeedUploadLog(mContext)) {
            CommBizManager.getInstance().uploadLogFiles(mContext);
        }
    }

    /**
     * ASYNC handlers run off the main thread; nothing happens on return to the foreground.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventBackToForeground(BackToForegroundEvent event) {
        //应用切入前台
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventLoginSucc(LoginSuccEvent event) {
        //登录成功的时候，清除通用业务缓存和模块缓存
        DataHelper.clear(mContext);
        // DataHelper.clear has just wiped comm_biz, including token_refresh. The refresh time must
        // therefore be saved after it, which starts the three-day clock; in the reverse order the
        // saved time would be erased.
        DataHelper.clearModuleCache(mContext);
        //清除钥匙的token
        DataHelper.clearBicycleToken(mContext);
        //登录成功，刷新token时间刷新
        DataHelper.saveRefreshTokenTime(mContext);
    }


    /**
     * 退出登录时只清除敏感数据缓存
     *
     * @param event 事件
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventLogout(LogoutEvent event) {

        //清除缓存时间
        CommBizManager.getInstance().clearCacheTime(mContext);
        //退出登录：结束所有任务
        CommBizManager.getInstance().cancelAllAsyncTask();
        //退出登录，清除通用业务缓存
        DataHelper.clear(mContext);
        //清除模块缓存
        DataHelper.clearModuleCache(mContext);
        //清除钥匙的token数据
        DataHelper.clearBicycleToken(mContext);
    }

    /**
     * Unlike logout, this keeps "bicycle_sp" and the user login; unlike re-login, it clears the
     * module cache.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventTokenOverdue(TokenOverdueEvent event) {
        //token过期，任务取消
        CommBizManager.getInstance().cancelAllAsyncTask();
        //清除通用业务缓存
        DataHelper.clear(mContext);
        //token过期情况下，清除模块缓存
        DataHelper.clearModuleCache(mContext);
    }

    /**
     * Runs on MAIN because it navigates. It logs the user out through UserManager before opening
     * the login route and keeps the module cache.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReLogin(ReLoginEvent event) {
        //重新登录：取消任务，然后跳转到登录页面
        CommBizManager.getInstance().cancelAllAsyncTask();
        //清除通用业务缓存
        DataHelper.clear(mContext);
        //清除钥匙的token数据
        DataHelper.clearBicycleToken(mContext);
        //退出登录，清除登录成功之后的token
        UserManager.getInstance(mContext).logout();

        Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(mContext);
    }


    /**
     * 刷新token监听
     *
     * @param event 事件
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRefreshTokenEvent(CommBizEvent event) {
        // Events with a null value or any key other than "BWTRefreshToken" are ignored.
        if (event == null) {
            return;
        }

        if ("BWTRefreshToken".equals(event.key)) {
            //未登录不刷新
            boolean isLogin = UserManager.getInstance(mContext).isLogin();
            if (!isLogin) {
                return;
            }
            // 超过3天没有刷新Token，进行刷新Token
            boolean needRefreshToken = DataHelper.needRefreshToken(mContext);
            // needRefreshToken is false when no refresh time is stored, for example after logout
            // cleared comm_biz, so a refresh only happens after a login has saved a time.
            if (needRefreshToken) {
                CommBizManager.getInstance().refreshUserToken(mContext);
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened, for example when it is missing, and also when
     * parsing fails below.
     */
    private Map<String, String> readConfigFile(Context context, String configPath) {
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = am.open(configPath);
            return readConfigFromInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Map<String, String> readConfigFromInputStream(InputStream inputStream) {
        try {
            // The buffer is sized from available() and filled by a single read before the stream
            // is closed.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            String jsonString = new String(buffer);
            Map<String, String> configMap = new HashMap<>();
            // Only top-level keys are copied, each value read through getString. Example:
            // {"12":"true"} → "12" → "true". Any exception returns null.
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator it = jsonObject.keys();

            while (it.hasNext()) {
                String key = (String) it.next();
                configMap.put(key, jsonObject.getString(key));
            }

            return configMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
