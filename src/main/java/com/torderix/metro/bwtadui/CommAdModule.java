/*
 * Wires the ad module into the app. init must run first: it sets the context, registers this
 * object on the default EventBus, initializes the ad manager singleton and feeds it config values.
 * It fails fast with RuntimeException when required entries are missing. initSdk separately starts
 * the external ad SDK with an app id, privacy settings and an extra channel built from the user id
 * and a decrypted key. After registration, the handlers react on the main thread to background,
 * logout, popup, business and city-change events, refreshing splash, popup and banner ads and
 * triggering upload checks.
 */
package com.torderix.metro.bwtadui;

import android.content.Context;
import android.text.TextUtils;

import com.solvaza.top.AdSdk;
import com.solvaza.top.bean.ExtendChannel;
import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper;
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil;
import com.torderix.metro.bwtadui.data.db.DataHelper;
import com.torderix.metro.bwtadui.event.RecePopUpAdvertEvent;
import com.torderix.metro.bwtadui.global.RefreshBannerTask;
import com.torderix.metro.bwtadui.utils.BwtAdUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CityChangedEvent;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.EnterBackgroundEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.tools.StringUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.router.Router;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommAdModule {

    private Context mContext;

    /**
     * 模块初始化，读取广告相关配置
     */
    public void init(Context context) {
        // The context is assigned before registration, so handlers never run with a null mContext.
        this.mContext = context;
        //eventbus，注册
        EventBus.getDefault().register(this);
        TorderixAdManager.getInstance()
            .init(mContext);

        Map<String, String> map = BwtAutoModuleRegister.getInstance().getConfig();
        // Read from the flat config map under the path built from appInfo and adAppType.
        String adAppType = map.get(new BwtConfigPath().appPath("appInfo").appPath("adAppType").toString());
        // A missing app type throws in every build, unlike the domain below.
        if (TextUtils.isEmpty(adAppType)) {
            throw new RuntimeException(
                "请在assets文件夹下的bwtconfig.json文件里，配置key为adAppType的广告类型地址\n" + "参考:[1(码上行全国版(无锡)) 2(码上行福州版) 3(大连版)]");
        }
        TorderixAdManager.getInstance().setApplicationType(adAppType);

        // The domain path depends on the build variant returned by getReleaseOrDebug.
        String adReleaseDomain = map.get(new BwtConfigPath().appPath("appInfo")
            .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
            .appPath("busiApiDomain")
            .toString());

        // A missing domain is tolerated in debug and throws in release.
        if (!TextUtils.isEmpty(adReleaseDomain)) {
            TorderixAdManager.getInstance().setReleaseDomain(adReleaseDomain);
        } else if (!BwtAutoModuleRegister.debug) {
            throw new RuntimeException(
                "请在assets文件夹下的bwtconfig.json文件里，配置key为adReleaseDomain的商业生产地址\n" + "参考:[https://busi.example/api/]");
        }
        TorderixAdManager.getInstance().setDebug(BwtAutoModuleRegister.debug);
    }

    public void initSdk(Context context) {

        // Not called by init; it reads its own config for the current variant.
        Map<String, String> map = BwtAutoModuleRegister.getInstance().getConfig();

        String appId = map.get(new BwtConfigPath().appPath("rongchuang")
            .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
            .appPath("appId")
            .toString());

        // Without an app id, nothing else runs: no privacy settings, no SDK init, no trace event,
        // no channel.
        if (StringUtil.isEmpty(appId)) {
            return;
        }

        // 不允许读取设备标识信息
        Map<String, Boolean> stringMap = new HashMap<>();
        // These flags are applied before the SDK is initialized so they are in force from its
        // start.
        stringMap.put("android_id", false);
        stringMap.put("mac_address", false);
        stringMap.put("device_id", false);
        GlobalSetting.setAgreeReadPrivacyInfo(stringMap);

        AdSdk.getInstance().setDebug(BwtAutoModuleRegister.debug);
        // The base host is chosen by the debug flag and set before init.
        if (BwtAutoModuleRegister.debug) {
            AdSdk.getInstance().setBaseHttp("https://cs.example/adservice-dev01");
        } else {
            AdSdk.getInstance().setBaseHttp("https://ad.example");
        }
        AdSdk.getInstance().init(context,appId);
        // event log 记录 sdk初始化 埋点
        TraceManager.getInstance().onEvent("SDK_Initialization");

        // The user id is captured once, when this method runs.
        String userId = UserManager.getInstance(context).getUserInfo().getUserId();
        // The key comes from the variant's extendPublicKey entry and is passed through
        // KeyUtil.decryptByXor with a fixed second argument.
        String xorKey = KeyUtil.decryptByXor(map.get(new BwtConfigPath().appPath("appInfo")
            .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
            .appPath("extendPublicKey")
            .toString()), "XOR_KEY_PLACEHOLDER");
        // The channel is named "bwt" and uses the ad manager's ad URL.
        ExtendChannel extendChannel = new ExtendChannel("bwt", userId, TorderixAdManager.getInstance().getGetAdUrl(), xorKey);
        AdSdk.getInstance().addChannel(extendChannel);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEnterBackground(EnterBackgroundEvent enterBackgroundEvent) {
        // Moving to the background triggers an upload check.
        DataHelper.getInstance().checkUpload(mContext);
    }

    /**
     * 收到退出登录消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutEvent logoutEvent) {
        // Logging out clears the closed space ids the manager keeps for this context.
        TorderixAdManager.getInstance()
            .clearCloseSpaceId(mContext);
    }

    /**
     * 收到新的弹出广告，准备显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPopUpAdvertEvent(RecePopUpAdvertEvent event) {
        // A null event or a missing advertInfo is ignored.
        if (event == null) {
            return;
        }
        if (event.advertInfo == null) {
            return;
        }
        //准备显示弹窗广告
        BwtAdUtil.showPopUpAdvert(mContext, event.advertInfo, event.className, event.fromAfterChangeCity);
    }

    /**
     * 接收通用业务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommBizEvent(CommBizEvent commBizEvent) {
        if (commBizEvent == null) {
            return;
        }
        // This check covers every key, including location and splash. Example: a city id of 86
        // drops every business event.
        int cityId = CityManager.getCurrCityId();
        if (cityId <= 86) {
            //未选择城市
            return;
        }

        // Keys not matched below are ignored.
        if ("BWTPopBanner".equals(commBizEvent.key)) {
            //注册弹窗
            String content = commBizEvent.content;
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Content is passed with false, whereas the city-change handler passes the home tab's
            // activity class with true.
            TorderixAdManager.getInstance()
                .registerPopup(content, false);
        } else if ("BWTStationPopBanner".equals(commBizEvent.key)) {

            String content = commBizEvent.content;
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The station popup is tied to the message list page's activity class, resolved
            // through the router.
            String routerClass = Router.getInstance()
                .buildWithName("BWTMessageListPage")
                .getRouteClass().activityClass;
            TorderixAdManager.getInstance()
                .showStationPopAd(content, routerClass);
        } else if ("BWTLocation".equals(commBizEvent.key)) {
            //经纬度数据
            String content = commBizEvent.content;
            // Unlike the other keys, empty location content is still forwarded.
            TorderixAdManager.getInstance()
                .setGeo(content);
        } else if ("BWTGetSplash".equals(commBizEvent.key)) {
            //获取闪屏广告
            String defaultSpaceId = BwtAdUtil.getSplashAdspace();
            // A non-empty content overrides the default splash ad space id.
            String adspaceId = defaultSpaceId;
            if (!TextUtils.isEmpty(commBizEvent.content)) {
                //使用传递值
                adspaceId = commBizEvent.content;
            }
            BwtAdvertDataHelper.refreshSplash(mContext, adspaceId);
        } else if ("BWTRefreshAllBanner".equals(commBizEvent.key)) {

            //获取banner广告
            int cityIdlang = CityManager.getCurrCityId();
            if (cityIdlang <= 86) {
                return;
            }
            //1.监测上次获取时间，1小时内不再获取
            long laster = BwtAdvertSpUtil.getCacheAllBannerTime(mContext, cityIdlang + "");
            // Example: last 1,000,000 and now 4,000,000 give 3,000,000, so there is no refresh;
            // now 5,000,000 gives 4,000,000, so a refresh runs. abs treats a stored time later
            // than now as elapsed distance too.
            long slice = Math.abs(System.currentTimeMillis() - laster);
            if (slice > 3600000L) {
                // A new task object is created for each refresh.
                RefreshBannerTask refreshBannerTask = new RefreshBannerTask(mContext);
                refreshBannerTask.execute();
            }
            //检查上报
            DataHelper.getInstance()
                .checkUploadOnStartApp(mContext);
        }
    }

    /**
     * 选择城市成功  用于重新拉取闪屏\pop广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCitySelect(CityChangedEvent cityChangedEvent) {
        //1.1.立即获取一次新的闪屏
        String defaultSpaceId = BwtAdUtil.getSplashAdspace();
        // Uses the default splash space id with no city id check, unlike the BWTGetSplash path.
        BwtAdvertDataHelper.refreshSplash(mContext, defaultSpaceId);
        //重新注册首页弹窗
        String routerClass = Router.getInstance()
            .buildWithUrl("msx://m.torderix.com/main/tab")
            .getRouteClass().activityClass;
        // Re-registers the home popup with the home tab's activity class and true, the flag the
        // business-event path passes as false.
        TorderixAdManager.getInstance()
            .registerPopup(routerClass, true);
    }

}
