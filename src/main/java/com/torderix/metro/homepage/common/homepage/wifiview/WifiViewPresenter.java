/*
 * Drives the home-screen WiFi icon and the free-WiFi login. connectFreeWifi checks login, an
 * earlier success, the system WiFi state and the location permission, then connects to the named
 * network and calls toWifiVerify. toWifiVerify builds a signed parameter string as the token and
 * runs WifiUtil.toWifiVerify on an io thread. On success, getWifiStatus re-probes the link and
 * starts a 20-second poll that refreshes the signal icon, or on failure posts a notification and
 * cancels the subscriptions. The flag mWifiConnectStatus is shared by all these paths: it
 * short-circuits connectFreeWifi, gates getWifiStatus and wifiStopConnect, and restoreWifiStatus
 * clears it.
 */
package com.torderix.metro.homepage.common.homepage.wifiview;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.torderix.keymodule.KeyManager;
import com.torderix.metro.R;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.network.utils.SequenceUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.NotificationUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.router.Router;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description WiFi View 功能Present
 */
public class WifiViewPresenter extends WifiViewContract.Presenter {

    /**
     * WiFi连接的验证接口是否连接成功的标识
     */
    private boolean mWifiConnectStatus = false;

    /**
     * WiFi的名称
     */
    private String mWifiName = "WX-Metro";

    /**
     * Remark attached to the permission event in connectFreeWifi; setWifiModuleRemark replaces it.
     */
    private String mPermissionRemark = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * 获取WiFi状态的订阅
     */
    private Disposable mWifiStatusDisposable;

    /**
     * WiFi验证接口的订阅
     */
    private Disposable mWifiVerifyDisposable;

    /**
     * 轮询验证WiFi状态的订阅
     */
    private Disposable mWifiPoll;

    /**
     * Set to null in detachView; getWifiIntensity returns early in that case because a poll tick
     * can still arrive.
     */
    private Context   mContext;

    public WifiViewPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(WifiViewContract.View view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mContext = null;
    }

    /*
     * #功能说明：判断并验证连接WiFi
     * 逻辑说明：
     *   1.未登录则跳转到验证码登录页面
     *   2.WiFi验证接口已成功则直接返回
     *   3.系统未连接WiFi则显示引导界面
     *   4.已获取定位权限则连接指定WiFi，连接成功后请求WiFi验证接口，连接失败则显示引导界面
     *   5.未获取定位权限则发送申请权限的事件
     */
    @Override
    public void connectFreeWifi(String homeFloor,int moduleId) {
        // A user who is not logged in is sent to the code-login page, and nothing else runs.
        if (!UserManager.getInstance(mContext).isLogin()) {
            Router.getInstance().buildWithUrl("msx://m.torderix.com/login/code").navigation(mContext);
            return;
        }

        // 若连接WiFi验证接口成功后，则直接返回不进行多余的流程操作
        if (mWifiConnectStatus) {
            return;
        }
        /*
         * 判断是否连接WiFi
         */
        if (!isWifiConnected()) {
            // With no system WiFi link, the user is shown the bundled WiFi guide page in a web
            // view.
            Router.getInstance().buildWithUrl("msx://m.torderix.com/webview")
                    .withString("url", "file:///android_asset/wifiGuide/index.html")
                    .navigation(mContext);
            return;
        }
        /*
         * 检查是否可以连接WiFi
         */
        if (BwtPermissionUtil.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // WiFi连接相关操作
            if (!NetUtil.connectAppointWifi(mContext, mWifiName)) {
                // 连接WiFi
                if (!NetUtil.changeConnectWifi(mContext, mWifiName, homeFloor, moduleId)) {
                    // 若连接不上指定WiFi，则显示引导界面
                    Router.getInstance().buildWithUrl("msx://m.torderix.com/webview")
                            .withString("url", "file:///android_asset/wifiGuide/index.html")
                            .navigation(mContext);
                }
            } else {   //连接WiFi成功后进入下一步
                // 连接WiFi验证接口
                toWifiVerify();
            }
        } else {
            // 显示申请权限对话框
            ModuleItemV3 moduleItem = new ModuleItemV3();
            // The event carries the permission remark and the guide URL, and is handled by
            // whichever EventBus subscriber receives PermissionEventV3.
            moduleItem.setRemark(mPermissionRemark);
            moduleItem.setLogin(false);
            moduleItem.setItemUrl("msx://m.torderix.com/webview?url=file:///android_asset/wifiGuide/index.html");
            EventBus.getDefault().post(new PermissionEventV3("permission", moduleItem));
            return;
        }
    }

    /**
     * 判断系统WiFi是否已经连接
     */
    public boolean isWifiConnected() {

        WifiManager mWiFiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo    connectionInfo;
        // 获取有关当前 WiFi连接的信息
        connectionInfo = mWiFiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return false;
        }
        // 返回有关WiFi连接的状态，作为 SupplicantState 对象，或 null（如果没有）
        SupplicantState supplicantState = connectionInfo.getSupplicantState();
        // The final check accepts only the mapped state OBTAINING_IPADDR; the platform maps
        // SupplicantState.COMPLETED to that state, so a fully associated link passes.
        if (supplicantState == null) {
            return false;
        }
        // 对给定的 SupplicantState 对象映射 NetworkInfo.DetailedState ，此函数主要用于WiFi
        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supplicantState);
        // 映射为获取IP地址状态时视为已连接
        return NetworkInfo.DetailedState.OBTAINING_IPADDR == detailedState;
    }

    /**
     * 获取WiFi强度信息
     */
    private void getWifiIntensity() {
        // Polling can still deliver a tick after detachView has set the context to null.
        if (mContext == null) {
            return;
        }
        if (NetUtil.isConnected(mContext) && isWifiConnected()) {
            int intensity = NetUtil.getWifiIntensity(mContext);
            String wifiName = NetUtil.getWifiName(mContext);
            refreshWifiIntensity(intensity, wifiName);
        } else {
            // The empty name never equals mWifiName, so this always shows the no-signal icon
            // whatever the intensity.
            refreshWifiIntensity(2, "");
        }
    }

    /**
     * 基于轮询实现的开启WiFi接口的订阅
     */
    @Override
    public void getWifiStatus() {

        // Runs only after a successful verification has set the flag.
        if (!mWifiConnectStatus) {
            return;
        }

        // Disposes any earlier probe so that only one is in flight.
        removeDisposable(mWifiStatusDisposable);

        addDisposable(mWifiStatusDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // getWifiVerifyState does blocking network I/O, so it runs on the io scheduler.
            String type = WifiUtil.getInstance().getWifiVerifyState();
            emitter.onNext(type);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(type -> {
                    switch (type) {
                        case WifiUtil.TYPE_SUCCESS:
                            // 开启轮询，每隔20秒请求一次验证并显示对应强度的WiFi图标
                            mWifiConnectStatus = true;
                            pollWifiStatus(20);
                            break;
                        // The flag is still true here, so wifiStopConnect posts the
                        // lost-connection notification before the poll is cancelled.
                        case WifiUtil.TYPE_FAIL:
                            // 由于token过期或者其他网络问题的原因，停止轮询
                            if (mWifiConnectStatus) {
                                wifiStopConnect();
                                removeAllRequest();
                            }
                            mWifiConnectStatus = false;
                            break;
                        default:
                            restoreWifiStatus();
                            mWifiConnectStatus = false;
                            break;
                    }
                }, throwable -> {
                    // An error resets the flag and the icon but leaves any running poll alone.
                    restoreWifiStatus();
                    throwable.printStackTrace();
                }));
    }

    /**
     * 刷新WiFi强度
     */
    private void refreshWifiIntensity(int intensity, String wifiName) {
        // A Handler created without a looper uses the calling thread's looper; the callers here
        // run on the main thread through observeOn.
        new Handler().post(() -> {
            // Example: intensity 0 shows hp_ic_wifi_3, 2 shows hp_ic_wifi_1, and any value outside
            // 0 to 2, or another network name, shows hp_ic_wifi_0.
            if (wifiName.equals(mWifiName)) {
                switch (intensity) {
                    case 0:
                        getView().showWifiImgSrc(R.mipmap.hp_ic_wifi_3);
                        break;
                    case 1:
                        getView().showWifiImgSrc(R.mipmap.hp_ic_wifi_2);
                        break;
                    case 2:
                        getView().showWifiImgSrc(R.mipmap.hp_ic_wifi_1);
                        break;
                    default:
                        getView().showWifiImgSrc(R.mipmap.hp_ic_wifi_0);
                        break;
                }
            } else {
                getView().showWifiImgSrc(R.mipmap.hp_ic_wifi_0);
            }
        });
    }

    /**
     * 验证 WiFi 的接口
     */
    private void toWifiVerify() {

        // Drops any earlier verification so that a repeated tap does not run two logins.
        removeDisposable(mWifiVerifyDisposable);

        // Animated icon shown while the login is in progress; the result handlers below replace
        // it.
        getView().showWifiImgSrc(R.drawable.hp_wifi_anim);

        //需要签名的json
        String reqJson = "";

        // These header-style fields are joined by createLinkString into tokenKey, which WifiUtil
        // URL-encodes and sends as appData.
        Map<String, String> commonReqParamMap = new HashMap<>();
        commonReqParamMap.put("Accept-Encoding", "gzip, deflate");
        commonReqParamMap.put("Accept", "application/json");
        commonReqParamMap.put("Content-Type", "application/json;charset=UTF-8");
        commonReqParamMap.put("Connection", "keep-alive");
        commonReqParamMap.put("deviceId", SharePreference.getInstance().getDeviceToken());
        commonReqParamMap.put("deviceType", "Android");
        commonReqParamMap.put("appid", BwtAutoModuleRegister.getInstance().getConfig()
                .get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                        .appPath("appId").toString()));
        commonReqParamMap.put("bundleId", mContext.getPackageName());
        commonReqParamMap.put("cityId", "" + CityManager.getCurrCityId());
        commonReqParamMap.put("token", UserManager.getInstance(mContext).getToken());
        commonReqParamMap.put("version", CommonUtil.getVersion(mContext));
        commonReqParamMap.put("sequence", SequenceUtil.genSequence(10));
        // Signs the empty reqJson with the stored public key, and the signature travels inside
        // tokenKey.
        commonReqParamMap.put("signature", HttpReqParamUtil.signReqJsonBody(reqJson, KeyManager.getPublicKey(mContext)));

        String tokenKey = HttpReqParamUtil.createLinkString(commonReqParamMap);

        addDisposable(mWifiVerifyDisposable = Observable.create((ObservableOnSubscribe<String>) e -> {
            // Reads the mobile number and runs the blocking portal login off the main thread.
            String type = WifiUtil.getInstance().toWifiVerify(UserManager.getInstance(mContext).getUserInfo().getMobile(), tokenKey);
            e.onNext(type);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(type -> {
                    switch (type) {
                        // Success sets the flag first, because getWifiStatus returns at once when
                        // it is false; getWifiStatus then re-probes and starts the poll.
                        case WifiUtil.TYPE_SUCCESS:
                            mWifiConnectStatus = true;
                            getWifiStatus();
                            break;
                        case WifiUtil.TYPE_FAIL:
                            verifyWifiFail();
                            break;
                        // An expired token only resets the icon and flag, without the failure
                        // message that TYPE_FAIL shows.
                        case WifiUtil.TYPE_TOKEN_OVER_DUE:
                            mWifiConnectStatus = false;
                            restoreWifiStatus();
                            break;
                        default:
                            mWifiConnectStatus = false;
                            break;
                    }

                }, throwable -> {
                    // Any error in the chain is treated like a failed login.
                    verifyWifiFail();
                    throwable.printStackTrace();
                }));
    }

    /**
     * 按给定的秒数循环验证 WiFi状态
     */
    private void pollWifiStatus(int time) {
        removeDisposable(mWifiPoll);
        // interval(0, time) emits immediately and then every time seconds, so with 20 the probes
        // run at 0s, 20s, 40s and so on.
        addDisposable(mWifiPoll = Observable.interval(0, time, TimeUnit.SECONDS)
                .map(num -> WifiUtil.getInstance().getWifiVerifyState())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (WifiUtil.TYPE_SUCCESS.equals(s)) {
                        getWifiIntensity();
                    } else {
                        // wifiStopConnect must run while the flag is still true to post its
                        // notification; removeAllRequest then disposes this poll itself.
                        wifiStopConnect();
                        removeAllRequest();
                    }

                }, throwable -> {
                    restoreWifiStatus();
                    removeAllRequest();
                }));
    }

    /**
     * 取消所有请求
     */
    private void removeAllRequest() {
        // The verification subscription is not included, so a login already in flight still
        // completes.
        removeDisposable(mWifiPoll);
        removeDisposable(mWifiStatusDisposable);
    }

    /**
     * 验证 WiFi 失败
     */
    private void verifyWifiFail() {
        restoreWifiStatus();
        // Resets the icon first, then asks the view to show its failure state.
        getView().showWifiFail();
    }

    /**
     * 停止 WiFi 连接
     */
    @Override
    public void wifiStopConnect() {
        // 如果WiFi连接的验证接口不成功，则直接退出
        if (!mWifiConnectStatus) {
            // Without a prior success there is no connection to report as lost, so no notification
            // is posted.
            return;
        }
        // Clearing the flag first makes a repeated call return at the guard above, so only one
        // notification is posted per connection.
        restoreWifiStatus();
        // 显示通知栏

        int iconRes = R.mipmap.hp_ic_share;
        String packageName = mContext.getPackageName();
        // That package uses its own launcher icon in the notification.
        if ("com.torderix.msx.fzb".equals(packageName)) {
            iconRes = R.mipmap.hp_ic_launcher_fuzhou;
        }


        // Targets the runtime class of mContext, so tapping the notification reopens that
        // component.
        Intent resultIntent = new Intent(mContext, mContext.getClass());
        // Request code 1 with FLAG_UPDATE_CURRENT updates an existing matching PendingIntent
        // instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtil.createNotification(mContext,
                mContext.getResources().getString(R.string.hp_wifi_notification_title),
                String.format(mContext.getResources().getString(R.string.hp_wifi_notification_content), mWifiName),
                mContext.getResources().getString(R.string.hp_wifi_notification_title), R.mipmap.hp_ic_smalllogo, iconRes, pendingIntent);
    }

    @Override
    void setWifiModuleRemark(String permissionRemark) {
        mPermissionRemark = permissionRemark;
    }

    /**
     * 释放WiFi连接所有资源
     */
    private void restoreWifiStatus() {
        // The flag is cleared at once, and the icon reset is posted to the Handler's thread.
        mWifiConnectStatus = false;
        new Handler().post(() -> getView().showWifiImgSrc(R.mipmap.hp_ic_wifi_0));
    }
}
