/*
 * Sets up the ride-code feature. init stores the context and config map in static fields,
 * configures the BwtTravelSdk and BwtYiiSdk QR SDKs from that map, and registers the instance with
 * EventBus. After that, login, logout, push, unbind-card and background events clear the local
 * validate data and SDK caches or fetch codes again. initSDK and initYiiSDK read keys built with
 * BwtConfigPath, copy the credentials into RideCodeManager, start each SDK and register callbacks
 * that pass authorisation or activation requests to QrCodeUtil. Both static initialisers need init
 * to have set mContext and mLocalConfigMap first; before that they only log a warning.
 */
package com.torderix.biz.ridecodesdk;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.biz.ridecodesdk.api.RideCodeApi;
import com.torderix.biz.ridecodesdk.business.changzhou.GuideHelper;
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.BackToForegroundEvent;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.EnterBackgroundEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.newsdk.qrcode.BwtTravelSdk;
import com.torderix.newsdk.qrcode.bwtinterface.AuthApplyCallBack;
import com.torderix.newsdk.qrcode.bwtinterface.OnAppAuthCallBack;
import com.torderix.yisdk.BwtYiiSdk;
import com.torderix.yisdk.yisdkinterface.DredgeBackListener;
import com.torderix.yisdk.yisdkinterface.OnAppDredgeCallBack;
import com.torderix.yisdk.yisdkinterface.OnYXAppAuthCallBack;
import com.torderix.yisdk.yisdkinterface.OnYXAuthApplyCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Module
 */
public class RideCodeModule {

    private boolean mReqesting;
    /**
     * Static so the static initialisers and the SDK callbacks can reach it; it is set only in init
     * and stays null until init runs.
     */
    private static Context mContext;
    /**
     * Config from BwtAutoModuleRegister, read both by flat keys such as "multichannel" and by path
     * keys built with BwtConfigPath.
     */
    private static Map<String, String> mLocalConfigMap;

    /**
     * 初始化工作
     */
    public void init(Context context) {
        // Must be assigned before initSDK and initYiiSDK below, which return early while mContext
        // is null.
        mContext = context;
        //注册eventbus订阅
        EventBus.getDefault().register(this);
        // A null config here would throw on the next line, before either SDK is initialised.
        mLocalConfigMap = BwtAutoModuleRegister.getInstance().getConfig();
        String multiChannelStr = mLocalConfigMap.get("multichannel");
        //multichannel 可配置 如果不配 不改变原来的设置
        if (!TextUtils.isEmpty(multiChannelStr)) {
            // Only the exact string "true" turns multichannel on; any other non-empty value, such
            // as "TRUE" or "1", sets it off.
            RideCodeManager.setMultichannel("true".equals(multiChannelStr));
        }
        Logger.i("torderix--->",RideCodeModule.class.getSimpleName(), "init() start", "请码模块初始化开始");

        // Each initialiser throws a RuntimeException when its appId, apiKey or public key is
        // missing, which ends init after the EventBus registration has already happened.
        initSDK();
        //yisdk
        initYiiSDK();
        if (UserManager.getInstance(mContext).isLogin() ) {
            // For a logged-in user after an app update, the guide flag is reset, BwtTravelSdk is
            // initialised a second time and the current version is stored.
            if (RideCodeDataHelper.isAppUpdate(mContext)) {
                GuideHelper.setShowGuide(mContext, false);
                //重新初始化
                initSDK();
                //保存APP版本
                RideCodeDataHelper.saveAppVersion(mContext);

            }
            // Codes are prepared at startup only for logged-in users; everyone else gets them
            // through onEventLoginSucc.
            preGetCode();
        }
        Logger.i("torderix--->",RideCodeModule.class.getSimpleName(), "init() end", "请码模块初始化成功");
    }

    /**
     * 解绑卡回调
     * 存在缓存的二维码数据时清空并重新布码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnBindCardEvent(final CommBizEvent event) {
        if (event == null) {
            return;
        }
        // For "unBindCard", work happens only when a validate result is cached for the current
        // user. That result is dropped and preValidate is called with "01" when
        // RideCodeManager.ismMetro() is true, else "02", plus "1"; the request runs on io and
        // results arrive on the main thread.
        if ("unBindCard".equals(event.key)) {
            ValidateResult validateResult = RideCodeDataHelper.getValidate(mContext,
                    UserManager.getInstance(mContext).getUserInfo().getUserId());
            if (null != validateResult) {
                RideCodeDataHelper.clear(mContext);
                //重新布码
                RideCodeApi.preValidate(RideCodeManager.ismMetro() ? "01" : "02", "1").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new BaseApiResultConsumer<BaseResponse<ValidateResult>>() {
                            @Override
                            protected void handleResult(BaseResponse<ValidateResult> response) throws Exception {
                                super.handleResult(response);
                                Logger.i("rideCode", "-->prevalidate success");
                                Logger.i("rideCode",RideCodeModule.class.getSimpleName(), "onUnBindCardEvent","-->prevalidate success");
                                // The new result is saved for the current user with the flag true;
                                // on failure the data is cleared instead of kept.
                                RideCodeDataHelper.saveValidate(mContext, response.getResult(),
                                        UserManager.getInstance(mContext).getUserInfo().getUserId(), true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                //失败清空数据
                                RideCodeDataHelper.clear(mContext);
                                Logger.d("rideCode", "-->preValidate fail");
                                Logger.i("rideCode",RideCodeModule.class.getSimpleName(), "onUnBindCardEvent","-->preValidate fail");
                            }
                        });
            }

        }else if ("BWTTorderixTicket".equals(event.key)){
            // For "BWTTorderixTicket" with empty content, the local data and both SDK caches are
            // cleared, but only in multichannel mode; non-empty content or single-channel mode
            // does nothing.
            if(TextUtils.isEmpty(event.content)){
                //多通道模式下清空缓存
                if(RideCodeManager.isMultichannel()){
                    RideCodeDataHelper.clear(mContext);
                    BwtYiiSdk.getInstance().clearCache();
                    BwtTravelSdk.getInstance().clearCache();
                    return;
                }
            }
        }
    }

    /**
     * 用户退至后台,校验循环任务是否需要开启
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEnterBackground(EnterBackgroundEvent event) {
        // Uses the one-argument checkNeedSynValidate; preGetCode uses the overload with true.
        QrCodeUtil.getInstance().checkNeedSynValidate(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEnterForgrund(BackToForegroundEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSucc(LoginSuccEvent event) {
        // Both SDK caches are cleared, then the user's validate record is overwritten with an
        // empty ValidateResult before preGetCode asks for a new code.
        BwtTravelSdk.getInstance().clearCache();
        BwtYiiSdk.getInstance().clearCache();
        RideCodeDataHelper.saveValidate(mContext,new ValidateResult(),UserManager.getInstance(mContext).getUserInfo().getUserId(),true);
        RideCodeDataHelper.saveAppVersion(mContext);
        preGetCode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearCache(PushEvent event) {
        // Only push type 10 clears data; the mContext check skips events that arrive before init
        // has set it.
        if (event.type == 10) {
            if (mContext != null) {
                RideCodeDataHelper.clear(mContext);
                BwtTravelSdk.getInstance().clearCache();
                BwtYiiSdk.getInstance().clearCache();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutEvent logoutEvent) {
        //清除本地缓存数据
        RideCodeDataHelper.clear(mContext);
        // 清除SDK的二维码缓存数据
        BwtTravelSdk.getInstance().clearCache();
        BwtYiiSdk.getInstance().clearCache();
        // Deletes qr_code.jpg from the app's private files directory on the io scheduler; the
        // emitted string only triggers a log line back on the main thread.
        Observable<String> observable = Observable.create(emitter -> {
            if (mContext != null) {
                String fileName = "qr_code.jpg";
                String path = mContext.getFileStreamPath(fileName).getPath();
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }

            emitter.onNext("Clear QrCode File Cache");
            emitter.onComplete();
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        if (mContext != null) {
                            Logger.d("rideCode", "Clear QrCode File Cache success");
                        }
                    }
                });
    }

    /**
     * 布码功能
     */
    private void preGetCode() {
        // Calls the overload with true, unlike the background handler, which uses the one-argument
        // form.
        QrCodeUtil.getInstance().checkNeedSynValidate(mContext, true);
    }

    /**
     * BwtYiiSdk 初始化
     */
    public static void initYiiSDK() {
        // Returns quietly when init has not run or the config is empty, unlike the missing-key
        // checks below, which throw.
        if (mLocalConfigMap == null || mLocalConfigMap.isEmpty() || mContext == null) {
            Logger.w("w", "RideCodeModule",
                    "initSDK", "sdk初始化失败");
            return;
        }
        boolean isDebug = BwtAutoModuleRegister.debug;
        // Each key is built from the segment "cgyx", the release-or-debug segment from
        // BwtAutoModuleRegister, and a field name.
        String sdkServer = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("cgyx")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("server").toString());
        String appId = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("cgyx")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("appId").toString());
        String apiKey = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("cgyx")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("apiKey").toString());
        String publicKey = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("cgyx")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("publicKey").toString());

        // Checks appId, apiKey and publicKey in that order and throws on the first empty one;
        // sdkServer is passed to setIPAddress unchecked, whereas initSDK skips it when empty.
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("请在bwtconfig.json中配置[yisdkappid]");
        } else if (TextUtils.isEmpty(apiKey)) {
            throw new RuntimeException("请在bwtconfig.json中配置[yisdkapiKey]");
        } else if (TextUtils.isEmpty(publicKey)) {
            throw new RuntimeException("请在bwtconfig.json中配置[yisdkplatPublicKey]");
        }
        RideCodeManager.setAppIdYiSDK(appId);
        RideCodeManager.setAppKeyYiSDK(apiKey);
        RideCodeManager.setPlatPublicKeyYiSDK(publicKey);

        // The debug flag follows BwtAutoModuleRegister.debug, but "sdkopenlog" equal to "true"
        // turns it on even when debug is false.
        BwtYiiSdk.getInstance().setDebug(isDebug);
        String openLog = mLocalConfigMap.get("sdkopenlog");
        if ("true".equals(openLog)) {
            BwtYiiSdk.getInstance().setDebug(true);
        }
        BwtYiiSdk.getInstance().setIPAddress(sdkServer);

        BwtYiiSdk.getInstance().initRideSdk(mContext, appId, apiKey, publicKey);
        // When the Yi SDK needs authorisation, it supplies card, city, iccid and uid; these go to
        // QrCodeUtil.sdkYiAuth together with the SDK's own callback so that QrCodeUtil can reply
        // to it.
        BwtYiiSdk.getInstance().registerYXOnAppAuthCallBack(new OnYXAppAuthCallBack() {
            @Override
            public void onAppAuth(String cardId, String city_code, String yunmaIccid, String uid, OnYXAuthApplyCallBack authApplyCallBack) {
                Logger.w("RideCodeSdk", RideCodeModule.class.getName(), "BwtYiiSdk.onYXAuthApplyCallBack", "yisdk needAuth  ,then invoke to App ");
                QrCodeUtil.getInstance().sdkYiAuth(mContext, uid, cardId, yunmaIccid, city_code, authApplyCallBack);
            }
        });
        //注册开通回调
        BwtYiiSdk.getInstance().registerYXOnAppDredgeCallBack(new OnAppDredgeCallBack() {
            @Override
            public void onAppDredge(String userId, String cityCode, DredgeBackListener onDredgeCallBack) {
                // Activation requests from the SDK go to QrCodeUtil.registerUserV2 with the SDK's
                // listener.
                QrCodeUtil.getInstance().registerUserV2(mContext, userId, cityCode, onDredgeCallBack);
            }
        });
    }

    /**
     * BwtTravelSdk 初始化
     *
     * @return 是否初始化成功
     */
    public static boolean initSDK() {
        // Returns false when init has not yet stored the context and config; true only after setup
        // completes below.
        if (mLocalConfigMap == null || mLocalConfigMap.isEmpty() || mContext == null) {
            Logger.w("w", "RideCodeModule",
                    "initSDK", "sdk初始化失败");
            return false;
        }
        boolean isDebug = BwtAutoModuleRegister.debug;
        String sdkCardId = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("ridecode")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("sdkCardId").toString());
        // This key has no release-or-debug segment, so the card name is the same in both builds.
        String sdkCardName = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("ridecode")
                .appPath("sdkCardName")
                .toString());
        String sdkServer = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("ridecode")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("server").toString());
        String appId = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("ridecode")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("appId").toString());
        String apiKey = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("ridecode")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("apiKey").toString());
        String platPublicKey = mLocalConfigMap.get(new BwtConfigPath()
                .appPath("ridecode")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("platPublicKey").toString());
        // Missing credentials throw; card id, card name and server are not validated here.
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("请在bwtconfig.json中配置[ridesdkappid]");
        } else if (TextUtils.isEmpty(apiKey)) {
            throw new RuntimeException("请在bwtconfig.json中配置[ridesdkapiKey]");
        } else if (TextUtils.isEmpty(platPublicKey)) {
            throw new RuntimeException("请在bwtconfig.json中配置[ridesdkplatPublicKey]");
        }
        RideCodeManager.setAppId(appId);
        RideCodeManager.setAppKey(apiKey);
        RideCodeManager.setPlatPublicKey(platPublicKey);
        RideCodeManager.setCardId(sdkCardId);
        RideCodeManager.setCardName(sdkCardName);

        BwtTravelSdk bwtTravelSdk = BwtTravelSdk.getInstance();
        bwtTravelSdk.setDebug(isDebug);
        // The server address is set only when one is configured; otherwise whatever the SDK uses
        // by default stays in place.
        if (!TextUtils.isEmpty(sdkServer)) {
            bwtTravelSdk.setIPAddress(sdkServer);
        }
        bwtTravelSdk.initRideSdk(mContext, appId, apiKey, platPublicKey);

        // Only the authorisation callback is registered for BwtTravelSdk; unlike the Yi SDK, no
        // activation callback is registered.
        bwtTravelSdk.registerOnAppAuthCallBack(new OnAppAuthCallBack() {
            @Override
            public void onAppAuth(String cardId, String city_code, String yunmaIccid, String uid, AuthApplyCallBack authApplyCallBack) {
                Logger.w("RideCodeSdk", RideCodeModule.class.getName(), "BwtTravelSdk.onAppAuthCallBack", "sdk needAuth  ,then invoke to App ");
                QrCodeUtil.getInstance().sdkAuth(mContext, uid, cardId, yunmaIccid, city_code, authApplyCallBack);
            }
        });
        return true;
    }

}
