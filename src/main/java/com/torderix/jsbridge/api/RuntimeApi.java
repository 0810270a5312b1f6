/*
 * Exposes native abilities to H5 pages through the bridge. Each @JsNativeMethod method takes the
 * container, the WebView, the page's JSON parameters and a Callback, logs the parameters, and
 * answers through applySuccess or applyFail. Most answer at once. becomeActive, becomeBackground
 * and registNativeNotify instead store the callback's port under an event name so the web control
 * can reply later, and getLocation may answer only after a permission dialog and a location fix.
 * getAppInfoV3 reads the app configuration on its first call and caches it in static fields, and
 * getAppInfo uses that same cache.
 */
package com.torderix.jsbridge.api;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.solvaza.privacy.permission.entity.PermissionItem;
import com.solvaza.privacy.widget.permission.PermissionManager;
import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.JSBridgeManager;
import com.torderix.jsbridge.R;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.entity.NativeEventEntity;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.util.RuntimeUtil;
import com.torderix.keymodule.KeyManager;
import com.torderix.maplocation.TorderixLatLng;
import com.torderix.maplocation.TorderixLocation;
import com.torderix.maplocation.LocationCallBack;
import com.torderix.metro.basebiz.business.CaringManager;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.skinlib.storage.SkinStorageManager;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.FontManager;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.navi.DriveNaviBean;
import com.torderix.navi.NaviUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * h5交互相关能力暴露面（运行方面，全局配置方面的api接口）
 */
public class RuntimeApi implements IBridgeImpl {

    /**
     * Returned by getModuleName at the end of the class, which is its only use here.
     */
    private static final String MODULE_NAME = "runtime";
    private static final String TAG = "RuntimeApi";

    /**
     * Reported by getBridgeVersion, by getWebviewVersion and as jsbridgeVersion in getAppInfoV3,
     * so changing it changes all three replies.
     */
    private static final String VERSION_NAME = "3.0.0";

    /**
     * Cache for the static part of getAppInfoV3's reply, filled once on the first call and shared
     * by every later call and by getAppInfo. The capacity of 7 is only an initial hint, because
     * eleven keys are written and HashMap grows as needed.
     */
    private static final Map<String, String> sConfigMap = new HashMap<>(7);
    /**
     * Cached result of KeyManager.getPublicKey. Kept separate from sConfigMap so that it is
     * fetched again on each call while it is still null or empty.
     */
    private static String sPublicKey;
    private static String sPublicKeyGateway;

    /**
     * 获取app版本号，并提供给h5
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getAppVersion(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        // Every bridge method logs the incoming parameters first. Apart from the coordinate and
        // route methods, the logged object is the only use of param in methods that take no
        // arguments.
        JsLogger.json(param);
        Map<String, Object> map = new HashMap<>();
        //版本的名字: versionName
        map.put("version", CommonUtil.getVersion(view.getContext()));
        //版本的code: versionCode
        map.put("versionCode", CommonUtil.getVersionCode(view.getContext()));
        callback.applySuccess(map);
    }

    /**
     * 根据传递的scheme来启动应用
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void launchApp(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        try {
            // A missing scheme gives "" from optString. Any exception from parsing or starting the
            // activity, such as no app handling the URI, is caught below and its message goes back
            // through applyFail.
            Uri uri = Uri.parse(param.optString("scheme"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(intent);
            // Success means only that startActivity returned without throwing.
            callback.applySuccess();
        } catch (Exception e) {
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * 获取jsbridge框架的版本号；
     *
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getBridgeVersion(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        Map<String, Object> map = new HashMap<>();
        //版本的名字: versionName
        map.put("version", VERSION_NAME);

        callback.applySuccess(map);
    }

    /**
     * 获取webview版本号，当前返回jsbridge框架的版本号;
     *
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getWebviewVersion(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        Map<String, Object> map = new HashMap<>();
        //版本的名字: versionName
        map.put("version", VERSION_NAME);
        // Returns the bridge constant, not the system WebView's version, so it always matches
        // getBridgeVersion.
        callback.applySuccess(map);
    }

    /**
     * 校验权限;
     *
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void checkPermission(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        Activity activity = container.getCurActivity();
        Map<String, Object> map = new HashMap<>();
        // The value parameter is a permission name. When it is granted, the reply is result:true.
        // Otherwise the call fails with a message, so the page never receives result:false.
        if (BwtPermissionUtil.checkPermission(activity, param.optString("value"))) {
            map.put("result", true);
            callback.applySuccess(map);
        } else {
            callback.applyFail("没有权限");
        }
    }

    /**
     * 申请权限;
     *
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void requestPermission(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // The three callback methods map onto three replies: granted gives success, while plain
        // denial and permanent denial fail with different messages. The current time in
        // milliseconds is passed before the permission name taken from value.
        BwtPermissionUtil.requestPermission(container.getCurActivity(), new BwtPermissionUtil.IPermissionWithStatusCallback() {
            @Override
            public void onGranted(List<String> list) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", true);
                callback.applySuccess(map);
            }

            @Override
            public void onDenied(List<String> list) {
                callback.applyFail("权限被拒");
            }

            @Override
            public void onAlwaysDenied(List<String> list) {
                // The text differs from onDenied's, which is the only way the page can tell a
                // permanent refusal apart.
                callback.applyFail("永久无权限");
            }
        }, System.currentTimeMillis(), param.optString("value"));
    }

    /**
     * 申请位置权限
     *
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void getLocation(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        Activity activity = container.getCurActivity();
        // If fine location is already granted, locating starts at once. Otherwise a dialog is
        // shown with one PermissionItem carrying the icon, title and purpose text, and locating
        // starts only on allAgree.
        if (BwtPermissionUtil.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getLocation(activity, callback);
        } else {
            List<PermissionItem> permissionItems = new ArrayList<>();
            permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                    R.mipmap.module_privacy_ic_local,
                    "位置权限",
                    "用于出行线路规划、智能推荐"));
            PermissionManager.getInstance().showPermissionDialog(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION, new PermissionManager.PermissionGroupCallback() {
                        @Override
                        public void allAgree() {
                            // Calls the non-bridge overload below with the same callback, so the
                            // page gets its reply only once a location arrives.
                            getLocation(activity, callback);
                        }

                        @Override
                        public void leastOneDisagree() {
                            callback.applyFail("定位授权失败");
                        }

                        @Override
                        public void remindIntervalTime() {
                            // Treated the same as a refusal, so both branches give the page the
                            // same failure text.
                            callback.applyFail("定位授权失败");
                        }
                    }, permissionItems);
        }
    }

    /**
     * 获取位置信息
     *
     * @param activity
     * @param callback
     */
    public static void getLocation(Activity activity, Callback callback) {
        // Registers a listener that is removed after its first fix, so each call delivers exactly
        // one reply through the callback.
        LocationCallBack locationCallBack = new LocationCallBack() {
            @Override
            public void onReceiveLocation(TorderixLatLng latLng) {
                Map<String, Object> map = new HashMap<>();
                // An invalid fix still succeeds, but with empty strings. Valid coordinates are
                // turned into strings by concatenation, for example a longitude of 116.4 becomes
                // "116.4".
                if (RuntimeUtil.checkLocationIsValid(latLng)) {
                    map.put("lng", "" + latLng.longitude);
                    map.put("lat", "" + latLng.latitude);
                } else {
                    map.put("lng", "");
                    map.put("lat", "");
                }
                // The reply is sent before unregistering, and removing this listener from inside
                // its own callback stops later fixes from reaching the callback again.
                callback.applySuccess(map);
                TorderixLocation.getInstance(activity).unRegisterLocationCallBack(this);
            }
        };
        // The listener is registered before startLocation so that the first fix produced can reach
        // it.
        TorderixLocation.getInstance(activity).registerLocationCallBack(locationCallBack).startLocation();
    }

    /**
     * 获取设备公参
     *
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getPubParam(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        Map<String, Object> map = new HashMap<>();
        // The whole public-parameter value from CommonUtil goes back under the single key
        // pubParam.
        map.put("pubParam", CommonUtil.getPubParam(view.getContext()));
        callback.applySuccess(map);
    }

    /**
     * bundle进入前台状态；
     *
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void becomeActive(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // Sends no reply now. The callback's port is stored under "OnForeground" so the web
        // control can reuse it later, which is why applySuccess is not called here.
        container.getWebControl().addPort("OnForeground", callback.getPort());
    }

    /**
     * 当前的bundle进入后台状态；
     *
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void becomeBackground(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // Same as becomeActive, but the port is stored under "OnBackground".
        container.getWebControl().addPort("OnBackground", callback.getPort());
    }

    /**
     * 清除缓存；
     *
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void clearCache(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // On Android the WebView cache is per application, so this clears it for every WebView in
        // the app, not just this one.
        view.clearCache(true);//清空本地的缓存，包括磁盘文件；
        callback.applySuccess();
    }

    /**
     * 获取剪切板内容;
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getClipboard(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        ClipboardManager clipboardManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Each step guards the one before it. A missing clipboard service, no primary clip or a
        // non-text item all give a value of null in the reply rather than a failure.
        ClipData primaryClip = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
        // Only the first item of the clip is read, and any others are ignored.
        ClipData.Item itemAt = primaryClip != null ? primaryClip.getItemAt(0) : null;
        String value = itemAt != null && itemAt.getText() != null ? itemAt.getText().toString() : null;

        Map<String, Object> map = new HashMap<>();
        map.put("value", value);
        callback.applySuccess(map);

    }

    /**
     * 给剪切板设置内容；
     *
     * @param container
     * @param view
     * @param param     value
     * @param callback
     */
    @JsNativeMethod
    public static void setClipboard(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // A missing value becomes "" through optString, so the clipboard is then set to an empty
        // string and the call still succeeds.
        RuntimeUtil.clipboard(view.getContext(), param.optString("value"));
        callback.applySuccess();
    }

    /**
     * 获取当前App选中的Cityid，提供给业务方；
     *
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getCityInfo(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        Map<String, Object> map = new HashMap<>();
        // The city id is turned into a string by concatenation, for example 110 becomes "110",
        // while the city name is passed through as it is.
        map.put("cityId", "" + SharePreference.getInstance().getCurrCityId());
        map.put("cityName", SharePreference.getInstance().getCurrCityName());
        callback.applySuccess(map);
    }

    /**
     * 获取每个项目自己的参数 V2，与V3相同；
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getAppInfo(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        // Delegates entirely to getAppInfoV3, so both names share the same cache and give
        // identical replies.
        getAppInfoV3(container, view, param, callback);
    }

    /**
     * 获取每个项目自己的参数 V3；
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void getAppInfoV3(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // Only the presence of bundleId is checked, and it is written first. Once it is present,
        // the whole block is skipped on later calls, even if other keys came back null.
        if (!sConfigMap.containsKey("bundleId")) {
            // Config values are looked up by path strings built by BwtConfigPath. Keys after appId
            // include getReleaseOrDebug as a path segment, so they depend on that value, while
            // bundleId and appName do not.
            Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
            //这个是从配置文件读取的
            sConfigMap.put("bundleId", config.get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath("bundleId")
                    .toString()));
            sConfigMap.put("appName", config.get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath("appName")
                    .toString()));
            sConfigMap.put("appId", config.get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                    .appPath("appId")
                    .toString()));
            sConfigMap.put("msxUrl", config.get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                    .appPath("apiDomain")
                    .toString()));
            //网关id
            sConfigMap.put("appIdGateway", config.get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                    .appPath("extendAppId")
                    .toString()));
            //网关地址
            sConfigMap.put("baseUrl", config.get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                    .appPath("extendApiDomain")
                    .toString()));
            //busiUrl 未配置时使用网关地址
            String busiUrl = config.get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                    .appPath("busiApiDomain")
                    .toString());
            // When busiApiDomain is missing or empty, busiUrl falls back to extendApiDomain, which
            // is the same value stored as baseUrl.
            if (TextUtils.isEmpty(busiUrl)) {
                busiUrl = config.get(new BwtConfigPath()
                        .appPath("appInfo")
                        .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                        .appPath("extendApiDomain")
                        .toString());
            }
            sConfigMap.put("busiUrl", busiUrl);
            // appKey is a copy of appId, so it must be written after appId.
            sConfigMap.put("appKey", sConfigMap.get("appId"));
            sConfigMap.put("version", RuntimeUtil.getVersionName(view.getContext()));
            // versionCode is turned into a string by concatenation, for example 42 becomes "42".
            sConfigMap.put("build", "" + RuntimeUtil.getPackageInfo(view.getContext()).versionCode);
            try {
                // The app icon is encoded as Base64. Any failure while getting or converting it
                // leaves appLogo as "" rather than failing the call.
                sConfigMap.put("appLogo", RuntimeUtil.drawableExchangeToBase64(
                        view.getContext().getPackageManager().getApplicationIcon(RuntimeUtil.getPackageInfo(view.getContext()).applicationInfo)));
            } catch (Exception e) {
                sConfigMap.put("appLogo", "");
            }
        }

        // Fetched outside the sConfigMap block, so an empty result is tried again on each later
        // call instead of being cached once.
        if (TextUtils.isEmpty(sPublicKey)) {
            sPublicKey = KeyManager.getPublicKey(BwtAutoModuleRegister.getInstance().getConfig().get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                    .appPath("publicKey")
                    .toString()));
        }
        if (TextUtils.isEmpty(sPublicKeyGateway)) {
            sPublicKeyGateway = KeyManager.getPublicKey(BwtAutoModuleRegister.getInstance().getConfig().get(new BwtConfigPath()
                    .appPath("appInfo")
                    .appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                    .appPath("extendPublicKey")
                    .toString()));
        }

        // A new reply map is built on each call. It mixes the cached static values with permission
        // and device state, which is read fresh every time.
        Map<String, Object> map = new HashMap<>();

        map.put("msxUrl", sConfigMap.get("msxUrl"));
        map.put("baseUrl", sConfigMap.get("baseUrl"));
        map.put("busiUrl", sConfigMap.get("busiUrl"));
        map.put("appIdGateway", sConfigMap.get("appIdGateway"));
        map.put("publicKeyGateway", sPublicKeyGateway);
        map.put("publicKey", sPublicKey);

        map.put("bundleId", sConfigMap.get("bundleId"));
        map.put("version", sConfigMap.get("version"));
        map.put("build", sConfigMap.get("build"));
        map.put("appName", sConfigMap.get("appName"));
        map.put("appLogo", sConfigMap.get("appLogo"));
        map.put("appId", sConfigMap.get("appId"));
        map.put("appKey", sConfigMap.get("appKey"));
        // Each authorized flag is the negation of lacksPermission and is checked again on every
        // call, so it reflects grants made since the last call.
        map.put("albumAuthorized", !RuntimeUtil.lacksPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE));
        map.put("cameraAuthorized", !RuntimeUtil.lacksPermission(view.getContext(), Manifest.permission.CAMERA));
        map.put("locationAuthorized", !RuntimeUtil.lacksPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION));
        map.put("microphoneAuthorized", !RuntimeUtil.lacksPermission(view.getContext(), Manifest.permission.RECORD_AUDIO));
        map.put("notificationAuthorized", RuntimeUtil.checkNotificationPermission(view.getContext()));
        map.put("locationEnabled", RuntimeUtil.gpsIsOpen(view.getContext()));
        try {
            WifiManager wifiManager = (WifiManager) view.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // If getting the service or reading its state throws, the error is logged and
            // wifiEnabled is simply absent from the reply.
            map.put("wifiEnabled", wifiManager.isWifiEnabled());
        } catch (Exception ex) {
            Log.e(TAG, "getAppInfo: ", ex);
        }
        //运行环境
        map.put("channelType", JSBridgeManager.getInstance().getChannelType());
        //调试模式
        map.put("h5Debug", JSBridgeManager.getInstance().isH5Debug());
        //这边需要把传递的参数转为已支持的语言
        map.put("appLanguage", LocaleUtil.getUserLocaleForH5(view.getContext()));
        //字体大小设置
        map.put("appFontSize", FontManager.getInstance().getFontSizeForH5AndRn());
        //适老化相关
        map.put("isCaring", CaringManager.INSTANCE.getSwitch());
        //城市ID
        map.put("cityId", "" + SharePreference.getInstance().getCurrCityId());
        //城市名
        map.put("cityName", SharePreference.getInstance().getCurrCityName());
        // The same constant returned by getBridgeVersion.
        map.put("jsbridgeVersion", VERSION_NAME);
        callback.applySuccess(map);
    }

    /**
     * bridge v3 版本的通信（订阅native端的通知）
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void registNativeNotify(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // The port is stored under "OnNativeEvent-" plus the type, for example type "login"
        // becomes "OnNativeEvent-login". A missing type gives just "OnNativeEvent-", and no reply
        // is sent now.
        String type = param.optString("type");
        container.getWebControl().addPort("OnNativeEvent-" + type, callback.getPort());
    }

    /**
     * bridge v3 版本的通信（生产native端的通知）
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    public static void callNativeNotify(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        String type = param.optString("type");
        // optString also returns the text form when params is a JSON object or array, so result
        // always holds a string.
        String jsonString = param.optString("params");

        NativeEventEntity nativeEventEntity = new NativeEventEntity();
        nativeEventEntity.setType(type);
        nativeEventEntity.setResult(jsonString);
        // The entity is serialized with Gson and posted on the default EventBus under a fixed
        // event name. applySuccess confirms only that the event was posted, not that anything
        // handled it.
        CommBizEvent commBizEvent = new CommBizEvent("BWTWebviewNativeNotify",
                new Gson().toJson(nativeEventEntity));
        EventBus.getDefault().post(commBizEvent);

        callback.applySuccess();
    }

    /**
     * 获取皮肤实体
     */
    @JsNativeMethod
    public static void getAppThemes(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        // The skin entity object is passed straight to applySuccess, with no wrapping map.
        callback.applySuccess(SkinStorageManager.INSTANCE.getSkinEntity());
    }

    /**
     * 骑行导航
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void openBaiduBikeNavi(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        try {

            String startLongitude = param.optString("startLongitude");
            String startLatitude = param.optString("startLatitude");
            String endLongitude = param.optString("endLongitude");
            String endLatitude = param.optString("endLatitude");
            String vehicle = param.optString("vehicle");
            // A missing coordinate or vehicle comes back as "" from optString and makes
            // parseDouble or parseInt throw. The exception is caught, and its message becomes the
            // failure reply.
            NaviUtil.toBikeNavi(container.getCurActivity(), Double.parseDouble(startLongitude), Double.parseDouble(startLatitude), Double.parseDouble(endLongitude), Double.parseDouble(endLatitude), Integer.parseInt(vehicle));
            callback.applySuccess();
        } catch (Exception e) {
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * 步行导航
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void openBaiduWalkNavi(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        try {
            String startLongitude = param.optString("startLongitude");
            String startLatitude = param.optString("startLatitude");
            String endLongitude = param.optString("endLongitude");
            String endLatitude = param.optString("endLatitude");
            // Same parsing and failure path as the bike method, but without a vehicle argument.
            NaviUtil.toWalkNavi(container.getCurActivity(), Double.parseDouble(startLongitude), Double.parseDouble(startLatitude), Double.parseDouble(endLongitude), Double.parseDouble(endLatitude));
            callback.applySuccess();
        } catch (Exception e) {
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * 自驾导航（支持途径点）
     *
     * @param container
     * @param view
     * @param param
     * @param callback
     * @deprecated
     */
    @JsNativeMethod
    @Deprecated
    public static void openBaiduDriveNavi(IWebContainer container, WebView view, JSONObject param, Callback callback) {
        JsLogger.json(param);
        try {
            String pathList = param.optString("pathList");
            String routePlan = param.optString("routePlan");
            // An empty or missing routePlan defaults to 1. A non-numeric value such as "a" throws
            // NumberFormatException, which is caught below.
            int routePlanType = TextUtils.isEmpty(routePlan) ? 1 : Integer.parseInt(routePlan);
            Gson gson = new Gson();
            //创建一个列表
            List<DriveNaviBean> novis = new ArrayList<>();
            //解析json
            novis = gson.fromJson(pathList, new TypeToken<ArrayList<DriveNaviBean>>() {
            }.getType());
            //至少需要起点和终点
            if (novis == null || novis.size() < 2) {
                // At least a start and an end point are needed, so a null list or a list of one
                // point fails before navigation starts.
                callback.applyFail("数组长度不得小于2");
                return;
            }

            // The parsed list is passed in order together with the route plan type. Points between
            // the first and the last are the waypoints.
            NaviUtil.toDriveNavi(container.getCurActivity(), novis, routePlanType);
            callback.applySuccess();
        } catch (Exception e) {
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * The only accessor for MODULE_NAME; it is static like every bridge method here.
     */
    public static String getModuleName() {
        return MODULE_NAME;
    }
}
