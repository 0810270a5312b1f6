/*
 * A React Native native module that gives JavaScript the host app's runtime data and device
 * actions. getConstants builds an app-info map and a city-info map once from the module config,
 * permission checks and system services, then caches them in mConstantsMap. The app-info map is
 * the same object as mConstantsAppInfo, so each getAppInfo call also updates the cached constants.
 * getLocation and the shared mLocationCallBack work together: each request queues its JS callback
 * in mJsLocCallbacks, and the next location result answers and clears every queued callback at
 * once. The other bridge methods each report a single result through applySuccess or applyError.
 */
package com.torderix.rnbridge.api;

import android.Manifest;
import android.app.UiModeManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.torderix.app.service.services.callback.ConsumerOne;
import com.torderix.bankwallet.bussiness.wlt.ShowWltFactory;
import com.torderix.keymodule.KeyManager;
import com.torderix.maplocation.TorderixLatLng;
import com.torderix.maplocation.TorderixLocation;
import com.torderix.maplocation.LocationCallBack;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.skinlib.entity.SkinEntity;
import com.torderix.metro.skinlib.storage.SkinStorageManager;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.FontManager;
import com.torderix.metro.tools.NetUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.rnbase.utils.LoggerUtil;
import com.torderix.jsbridge.util.RuntimeUtil;
import com.torderix.rnbase.utils.ThreadUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BwtRNRuntimeApi extends BwtRNBaseApi {
    //region 常量
    private static final String TAG = "BwtRNDeviceApi";
    /**
     * Returned by getName, so JavaScript finds this module under this name rather than the class
     * name.
     */
    private static final String MODULE_NAME = "BWTRNRuntimeApi";
    /**
     * Keys of the map that getConstants returns to JavaScript.
     */
    private static final String CONSTANT_BRIDGE_VERSION = "bridgeVersion";
    private static final String CONSTANT_APP_INFO = "appInfo";
    private static final String CONSTANT_CITY_INFO = "cityInfo";
    /**
     * The same version string is exposed both as a constant and through getBridgeVersion.
     */
    private static final String BRIDGE_VERSION = "1.0.0";
    //endregion
    //region 成员

    private Map<String, Object> mConstantsMap = new HashMap<>();
    /**
     * Shared app-info map. createConstantsMap fills it, getAppInfo adds to it, and checkPermission
     * rewrites its permission flags on each use.
     */
    private Map<String, Object> mConstantsAppInfo = new HashMap<>();
    /**
     * JS callbacks waiting for the next location fix. Entries are added from the UI thread and
     * drained in mLocationCallBack, then cleared so no callback is invoked twice, since a React
     * Native Callback may only be invoked once.
     */
    private final List<Callback> mJsLocCallbacks = Collections.synchronizedList(new ArrayList<Callback>());
    /**
     * One listener instance shared by all getLocation calls. It is registered again each time a
     * request starts location.
     */
    private LocationCallBack mLocationCallBack = new LocationCallBack() {
        @Override
        public void onReceiveLocation(TorderixLatLng torderixLatLng) {
            // A fix counts as a success only when its city is non-empty. For example, a result
            // with a latitude and longitude but an empty city fails every queued callback.
            if (!TextUtils.isEmpty(torderixLatLng.city)) {
                // Only latitude and longitude go to JavaScript; the city is used only for the
                // success test.
                Map<String, Object> locationMap = new HashMap<>();
                locationMap.put("latitude", torderixLatLng.latitude);
                locationMap.put("longitude", torderixLatLng.longitude);
                if (mJsLocCallbacks.size() > 0) {
                    for (Callback callback : mJsLocCallbacks) {
                        applySuccess(callback, "定位成功", locationMap);
                    }
                    // Clearing after the loop lets the next getLocation call queue a fresh
                    // callback for the next fix.
                    mJsLocCallbacks.clear();
                }
            } else {
                if (mJsLocCallbacks.size() > 0) {
                    for (Callback callback : mJsLocCallbacks) {
                        applyError(callback, "定位失败");
                    }
                    mJsLocCallbacks.clear();
                }
            }
        }
    };

    //endregion

    public BwtRNRuntimeApi(ReactApplicationContext context) {
        super(context);
    }

    //region 实现方法
    @Override
    public Map<String, Object> getConstants() {
        // Builds the cache on the first call only; later calls just copy the cached entries into a
        // new map.
        createConstantsMap();
        Map<String, Object> constants = new HashMap<>();
        constants.put(CONSTANT_BRIDGE_VERSION, BRIDGE_VERSION);
        constants.put(CONSTANT_APP_INFO, mConstantsMap.get(CONSTANT_APP_INFO));
        constants.put(CONSTANT_CITY_INFO, mConstantsMap.get(CONSTANT_CITY_INFO));
        return constants;
    }

    /**
     * Reads each value from the flat config map using keys built with BwtConfigPath. Keys that
     * include getReleaseOrDebug() pick per-environment values, such as appId, keys and domains.
     */
    private void createConstantsMap() {
        if (!mConstantsMap.containsKey(CONSTANT_APP_INFO)) {
            Map<String, String> map = BwtAutoModuleRegister.getInstance().getConfig();
            // The lookup key is the string form of the chained path appInfo → bundleId. A key
            // missing from the config stores null.
            mConstantsAppInfo.put("bundleId", map.get(new BwtConfigPath().appPath("appInfo").appPath("bundleId").toString()));
            mConstantsAppInfo.put("appName", map.get(new BwtConfigPath().appPath("appInfo").appPath("appName").toString()));
            // Environment-specific path: appInfo → (release or debug segment) → appId.
            mConstantsAppInfo.put("appId", map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("appId").toString()));
            // appKey always has the same value as appId.
            mConstantsAppInfo.put("appKey", mConstantsAppInfo.get("appId"));
            mConstantsAppInfo.put("version", RuntimeUtil.getVersionName(getReactApplicationContext()));
            // Concatenating with "" turns the integer versionCode into a string, so JavaScript
            // receives text.
            mConstantsAppInfo.put("build", RuntimeUtil.getPackageInfo(getReactApplicationContext()).versionCode + "");

            // Only the exact, case-sensitive string "true" enables multichannel. A missing value
            // or "TRUE" gives QR_RISK_S, while "true" gives QR_RISK_M.
            boolean isMultiChannel = TextUtils.equals("true", (CharSequence) map.get(new BwtConfigPath().appPath("appInfo").appPath("multichannel").toString()));
            String channelType = isMultiChannel ? "QR_RISK_M" : "QR_RISK_S";
            mConstantsAppInfo.put("channelType", channelType);
            // The configured value goes through KeyManager.getPublicKey before it is exposed. The
            // gateway key below is handled the same way.
            mConstantsAppInfo.put("publicKey", KeyManager.getPublicKey(map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("publicKey").toString())));
            mConstantsAppInfo.put("msxUrl", map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("apiDomain").toString()));
            mConstantsAppInfo.put("baseUrl", map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendApiDomain").toString()));
            mConstantsAppInfo.put("busiUrl", map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("busiApiDomain").toString()));
            mConstantsAppInfo.put("baiduLocationKey", map.get(new BwtConfigPath().appPath("appInfo").appPath("baiduLocationKey").toString()));
            mConstantsAppInfo.put("appIdGateway", map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendAppId").toString()));
            mConstantsAppInfo.put("publicKeyGateway", KeyManager.getPublicKey(map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("extendPublicKey").toString())));
            mConstantsAppInfo.put("appLanguage", LocaleUtil.getUserLocaleForH5(getReactApplicationContext()));
            mConstantsAppInfo.put("appFontSize", FontManager.getInstance().getFontSizeForH5AndRn());
            UiModeManager uiModeManager = (UiModeManager) getReactApplicationContext().getSystemService(Context.UI_MODE_SERVICE);
            // The raw integer night-mode setting from UiModeManager is passed to JavaScript as is.
            mConstantsAppInfo.put("nightMode", uiModeManager.getNightMode());
            mConstantsAppInfo.put("appFontSize", FontManager.getInstance().getFontSizeForH5AndRn());

            // checkPermission adds the permission flags to mConstantsAppInfo and returns the same
            // map, so the cache holds the shared map itself, not a copy.
            mConstantsMap.put(CONSTANT_APP_INFO, checkPermission(mConstantsAppInfo));

            Map<String, Object> cityInfo = new HashMap<>();
            cityInfo.put("cityId", SharePreference.getInstance().getCurrCityId());
            cityInfo.put("cityName", SharePreference.getInstance().getCurrCityName());
            mConstantsMap.put(CONSTANT_CITY_INFO, cityInfo);
        }
    }

    /**
     * Writes boolean permission and state flags into the given map and returns it, changing the
     * caller's map in place. Each call re-reads the current grants, so getAppInfo reports fresh
     * values.
     */
    private Map<String, Object> checkPermission(Map<String, Object> constantsAppInfo) {
        constantsAppInfo.put("albumAuthorized", checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        constantsAppInfo.put("cameraAuthorized", checkPermission(Manifest.permission.CAMERA));
        constantsAppInfo.put("locationAuthorized", checkPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        constantsAppInfo.put("microphoneAuthorized", checkPermission(Manifest.permission.RECORD_AUDIO));
        // Notification permission is checked through RuntimeUtil, not through a manifest
        // permission.
        constantsAppInfo.put("notificationAuthorized", RuntimeUtil.checkNotificationPermission(getReactApplicationContext()));
        constantsAppInfo.put("bluetoothEnabled", checkPermission(Manifest.permission.BLUETOOTH));
        constantsAppInfo.put("locationEnabled", checkPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        constantsAppInfo.put("wifiEnabled", checkPermission(Manifest.permission.INTERNET));
        constantsAppInfo.put("readPhoneStateEnabled", checkPermission(Manifest.permission.READ_PHONE_STATE));
        return constantsAppInfo;
    }

    /**
     * True only when the permission is granted to this app right now. Any other result from
     * ContextCompat, including denied, gives false.
     */
    private boolean checkPermission(String permission) {
        int r = ContextCompat.checkSelfPermission(getReactApplicationContext(), permission);
        return r == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 根据对应的scheme信息启动App。如scheme = "appName://"，则启动对应App。
     * 未找到应用信息，提示：未找到应用
     *
     * @param scheme   将要启动的应用信息
     * @param callback 回调
     */
    @ReactMethod
    public void launchApp(String scheme, Callback callback) {
        LoggerUtil.logParams(String.format("scheme = %1$s", scheme));
        try {
            // The current activity is preferred; the application context is used when no activity
            // is in the foreground.
            Context context = getCurrentActivity();
            if (getCurrentActivity() == null) {
                context = getReactApplicationContext();
            }
            Uri uri = Uri.parse(scheme);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK
            // throws on Android, so the flag is added only in that case.
            if (context == getReactApplicationContext()) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If no app handles the parsed URI, startActivity throws ActivityNotFoundException,
            // which the catch below reports as an error.
            context.startActivity(it);
            applySuccess(callback, "", "");
        } catch (Exception e) {
            applyError(callback, "未找到应用");
        }
    }


    /**
     * 获取本机ip地址
     *
     * @param callback 包含本机ip
     */
    @ReactMethod
    public void getNetIp(final Callback callback) {
        LoggerUtil.logParams(null);
        // The IP lookup runs on the io scheduler so the network call stays off the JS and main
        // threads. The result is delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("ipAddress", NetUtil.getNetIp());
                e.onNext(map);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) throws Exception {
                        applySuccess(callback, "", map);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown during the lookup ends up here and gives the same
                        // fixed error message.
                        applyError(callback, "获取ip失败");
                    }
                });

    }

    /**
     * 根据配置文件获取serviceCode
     *
     * @param serviceName 服务名称
     * @param callback    serviceCode对应的产品编码
     */
    @ReactMethod
    public void getServiceCode(String serviceName, Callback callback) {
        LoggerUtil.logParams(String.format("serviceName = %1$s", serviceName));
        Map<String, String> map = BwtAutoModuleRegister.getInstance().getConfig();
        // The key path is serviceCode → (release or debug segment) → serviceName. An unknown
        // service name gives null, which the next check rejects.
        String result = map.get(new BwtConfigPath().appPath("serviceCode").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath(serviceName).toString());
        // Both a missing key and an empty configured value count as not configured.
        if (TextUtils.isEmpty(result)) {
            applyError(callback, "ServiceCode未配置，请检查配置文件");
            return;
        }
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("serviceCode", result);
        applySuccess(callback, "", resultMap);
    }

    /**
     * 获取SDK提供的桥方法版本号
     *
     * @param callback 返回 1.0.0
     */
    @ReactMethod
    public void getBridgeVersion(Callback callback) {
        LoggerUtil.logParams(null);
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("version", BRIDGE_VERSION);
        applySuccess(callback, "", resultMap);
    }

    /**
     * 定位，如果未获取到定位权限，会先请求定位权限
     *
     * @param callback 定位成功则回调纬度经度
     */
    @ReactMethod
    public void getLocation(final Callback callback) {
        LoggerUtil.logParams(null);
        // Permission is requested when there is no current activity or fine location has not been
        // granted. Otherwise location starts directly.
        if (getCurrentActivity() == null || !BwtPermissionUtil.checkPermission(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            BwtPermissionUtil.requestPermission(getCurrentActivity(), new BwtPermissionUtil.IPermissionWithStatusCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    // The callback is queued and location is started on the UI thread, the same
                    // thread as in the already-granted branch below.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is added before startLocation so it is already queued
                            // when mLocationCallBack receives the result.
                            mJsLocCallbacks.add(callback);
                            TorderixLocation.getInstance(getReactApplicationContext()).registerLocationCallBack(mLocationCallBack).startLocation();
                        }
                    });
                }

                @Override
                public void onDenied(List<String> permissions) {
                    applyError(callback, "权限被拒");
                }

                @Override
                public void onAlwaysDenied(List<String> permissions) {
                    applyError(callback, "永久无权限");
                }
            }, System.currentTimeMillis(), Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mJsLocCallbacks.add(callback);
                    TorderixLocation.getInstance(getReactApplicationContext()).registerLocationCallBack(mLocationCallBack).startLocation();
                }
            });
        }
    }

    /**
     * 该接口用于查看权限状态接口
     *
     * @param permission 权限名称
     * @param callback   有权限时回调成功，否则回调错误
     */
    @ReactMethod
    public void checkPermission(String permission, Callback callback) {
        // Success carries no data (null); any missing permission gives the error.
        if (BwtPermissionUtil.checkPermission(getCurrentActivity(), permission)) {
            applySuccess(callback, "", null);
        } else {
            applyError(callback, "没有权限");
        }

    }

    /**
     * 权限相关接口，用于请求对应权限
     *
     * @param permission 权限名称
     * @param callback   授权时回调成功，被拒时回调错误
     */
    @ReactMethod
    public void requestPermission(String permission, final Callback callback) {
        // The three outcomes map one-to-one to success, a denied error and a permanently-denied
        // error.
        BwtPermissionUtil.requestPermission(getCurrentActivity(), new BwtPermissionUtil.IPermissionWithStatusCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                applySuccess(callback, "", null);
            }

            @Override
            public void onDenied(List<String> permissions) {
                applyError(callback, "权限被拒");
            }

            @Override
            public void onAlwaysDenied(List<String> permissions) {
                applyError(callback, "永久无权限");
            }
        }, System.currentTimeMillis(), permission);
    }

    /**
     * 获取剪切板内容
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getClipboard(Callback callback) {
        ClipboardManager cmb;
        LoggerUtil.logParams(null);
        String result = null;
        cmb = (ClipboardManager)getReactApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The lookup is null-safe: no clipboard service or an empty clipboard leaves result null.
        ClipData clip = cmb != null ? cmb.getPrimaryClip() : null;
        // Only the first clip item is read; any other items are ignored.
        ClipData.Item item = clip != null ? clip.getItemAt(0) : null;
        // 剪切板内容可能不是文本
        if (item != null && item.getText() != null) {
            result = item.getText().toString();
        }

        Map<String, String> resultMap = new HashMap<>();
        // When the clipboard is empty or holds non-text content, the call still succeeds, with
        // value set to null.
        resultMap.put("value", result);
        applySuccess(callback, "", resultMap);
    }

    /**
     * 设置剪切板内容，粘贴使用
     *
     * @param value    设置值
     * @param callback 回调
     */
    @ReactMethod
    public void setClipboard(String value, Callback callback) {
        LoggerUtil.logParams(String.format("value = %1$s", value));
        RuntimeUtil.clipboard(getReactApplicationContext(), value);
        applySuccess(callback, "", "");
    }

    /**
     * 获取SDK的注册信息
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getAppInfo(Callback callback) {
        LoggerUtil.logParams(null);
        Map<String, String> map = BwtAutoModuleRegister.getInstance().getConfig();
        // Path: appInfo → (release or debug segment) → uploadDomain. A missing or empty value is
        // logged and replaced with "".
        String result = map.get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("uploadDomain").toString());
        if (TextUtils.isEmpty(result)) {
            LoggerUtil.logParams(String.format("uploadDomain = %1$s", result));
            result = "";
        }
        // Language and font size are read again on every call, unlike the snapshot taken when the
        // constants were built.
        mConstantsAppInfo.put("appLanguage", LocaleUtil.getUserLocaleForH5(getReactApplicationContext()));
        mConstantsAppInfo.put("appFontSize", FontManager.getInstance().getFontSizeForH5AndRn());
        mConstantsAppInfo.put("uploadUrl", result);
        try {
            // The app icon is converted to a base64 string. Any failure, whether looking up the
            // package or converting the drawable, gives an empty appLogo instead of an error.
            Drawable appIcon = getReactApplicationContext().getPackageManager().getApplicationIcon(RuntimeUtil.getPackageInfo(getReactApplicationContext()).applicationInfo);
            String base64 = RuntimeUtil.drawableExchangeToBase64(appIcon);
            mConstantsAppInfo.put("appLogo", base64);
        } catch (Exception e) {
            mConstantsAppInfo.put("appLogo", "");
        }
        // True only when the environment segment is exactly "debug".
        mConstantsAppInfo.put("isDebug", "debug".equals(BwtAutoModuleRegister.getReleaseOrDebug()));

        // Returns the shared map after refreshing its permission flags, so the cached appInfo
        // constants change too.
        applySuccess(callback, "", checkPermission(mConstantsAppInfo));
    }

    /**
     * 获取当前城市信息
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getCityInfo(Callback callback) {
        LoggerUtil.logParams(null);
        Map<String, String> resultMap = new HashMap<>();
        // Reads the current city each time. Appending "" turns the id into a string, unlike the
        // constants map, which stores the raw value.
        resultMap.put("cityId", SharePreference.getInstance().getCurrCityId() + "");
        resultMap.put("cityName", SharePreference.getInstance().getCurrCityName());
        applySuccess(callback, "", resultMap);
    }

    /**
     * 获取SDK提供的公共参数
     *
     * @param callback 回调
     */
    @ReactMethod
    public void getPubParam(Callback callback) {
        LoggerUtil.logParams(null);
        // The public parameters come straight from CommonUtil and are passed through without
        // changes.
        applySuccess(callback, "", CommonUtil.getPubParam(getReactApplicationContext()));
    }


    /**
     * 调用带卡能力
     * 入口参数：
     * - bank： 钱包类型
     * - mode：操作类型
     * - params：必选，由H5告诉SDK
     */
    @ReactMethod
    public void abilityforbank(String bank, int mode, ReadableMap params, final Callback callback) {
        // An empty or null bank name is rejected before params is checked.
        if (TextUtils.isEmpty(bank)) {
            LoggerUtil.logParams("bank 参数不能为空");
            applyError(callback, "bank 参数不能为空");
            return;
        }
        // A null params map is rejected in the else branch at the end.
        if (params != null) {
            String cardId = "";
            String phoneNumber = "";
            String cardNo = "";
            String cpu = "";
            // Each key is optional; a missing key leaves its value as "".
            if (params.hasKey("TrdPt_Cst_OrCd")) {
                cpu = params.getString("TrdPt_Cst_OrCd");
            }
            if (params.hasKey("Theme")) {
                phoneNumber = params.getString("Theme");
            }
            if (params.hasKey("Crdt_No")) {
                cardId = params.getString("Crdt_No");
            }
            if (params.hasKey("Cst_Nm")) {
                cardNo = params.getString("Cst_Nm");
            }
            LoggerUtil.logParams(String.format("bank = %1$s, type = %2$s, params = %3$s", bank, mode, String.format("{\"TrdPt_Cst_OrCd\":%1$s, \"Theme\":%2$s, \"Crdt_No\":%3$s, \"Cst_Nm\":%4$s}", cpu, phoneNumber, cardId, cardNo)));
            // The wallet implementation is chosen by bank name. Its result string arrives later
            // through the ConsumerOne, and only that path calls the JS callback with success.
            ShowWltFactory.getShowWlt(bank).dispatchWltMethod(getCurrentActivity(), mode, cpu, cardId, cardNo, new ConsumerOne<String>() {
                @Override
                public void accept(String t) {
                    // The wallet result is parsed as JSON into a Map with Gson. Under Gson's
                    // default handling of Object values, JSON numbers become Double.
                    Type typeOfT = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    Map<String,Object> resultMap = mGson.fromJson(t, typeOfT);
                    applySuccess(callback, "", resultMap);
                }
            });
        } else {
            applyError(callback, "params 参数不能为空");
        }
    }

    @ReactMethod
    public void getAppThemes(Callback callback) {
        LoggerUtil.logParams(null);
        // A null skin entity is reported as an error. Otherwise the entity object itself is passed
        // to applySuccess.
        SkinEntity skinEntity = SkinStorageManager.INSTANCE.getSkinEntity();
        if (skinEntity == null) {
            applyError(callback, "皮肤数据为空");
        } else {
            applySuccess(callback, "获取皮肤数据成功", skinEntity);
        }
    }

    @Override
    public String getName() {
        // Must match the name JavaScript uses to reach this module.
        return MODULE_NAME;
    }
}
