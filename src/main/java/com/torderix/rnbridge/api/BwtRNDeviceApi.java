/*
 * A React Native native module that gives JS device details and a few device actions. Each bridged
 * method logs its arguments through LoggerUtil and then answers once on the given callback through
 * applySuccess or applyError. getConstants fills the instance cache mConstantsMap on its first
 * call and exposes deviceId and deviceInfo from it. getDeviceInfo reads that same cache without
 * filling it. Methods that need an Activity check getCurrentActivity first and report an error
 * when it is null. The brightness and keep-screen-on setters post their window changes to the UI
 * thread.
 */
package com.torderix.rnbridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.BrightnessTools;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.DeviceUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.rnbase.utils.LoggerUtil;
import com.torderix.rnbase.utils.ThreadUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class BwtRNDeviceApi extends BwtRNBaseApi {


    private static final String TAG = "BwtRNDeviceApi";

    /**
     * JS looks the module up by this name through getName, so the upper-case "BWT" spelling must
     * be used there, not the class name.
     */
    private static final String MODULE_NAME = "BWTRNDeviceApi";
    /**
     * These keys serve both as cache keys in mConstantsMap and as the field names JS sees, and
     * createDeviceInfo writes the same keys as string literals, so the two must change together.
     */
    private static final String CONSTANT_DEVICE_INFO = "deviceInfo";
    private static final String CONSTANT_DEVICE_ID = "deviceId";

    private static final String CONSTANT_IP_ADDRESS = "ipAddress";
    private static final String CONSTANT_IMEI = "imei";
    private static final String CONSTANT_MAC = "MAC";

    /**
     * Filled once by createDeviceInfo and never cleared, so values such as battery level stay as
     * they were at the first getConstants call.
     */
    private Map<String, Object> mConstantsMap = new HashMap<>();

    public BwtRNDeviceApi(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 获取 deviceInfo信息,并缓存起来
     */
    @Override
    public Map<String, Object> getConstants() {
        // The first call gathers the device details and later calls reuse the cached entries.
        createDeviceInfo();
        // Only the two known keys are copied out, so JS gets a fresh map holding exactly deviceId
        // and deviceInfo.
        Map<String, Object> map = new HashMap<>();
        map.put(CONSTANT_DEVICE_ID, mConstantsMap.get(CONSTANT_DEVICE_ID));
        map.put(CONSTANT_DEVICE_INFO, mConstantsMap.get(CONSTANT_DEVICE_INFO));
        return map;
    }

    /**
     * 生成deviceInfo
     */
    private void createDeviceInfo() {
        // The whole deviceInfo map is built only when absent, which keeps repeated getConstants
        // calls cheap.
        if (!mConstantsMap.containsKey("deviceInfo")) {
            DisplayMetrics dm = getReactApplicationContext().getResources().getDisplayMetrics();
            Map<String, Object> map = new HashMap<>();
            map.put("brand", android.os.Build.BRAND);
            map.put("model", android.os.Build.MODEL);
            map.put("language", LocaleUtil.getUserLocale(getReactApplicationContext()));
            // The raw density factor is passed alongside the dp-converted sizes, so JS can turn
            // them back into physical pixels.
            map.put("pixelRatio", dm.density);
            map.put("screenWidth", DensityUtil.px2dp(getReactApplicationContext(), dm.widthPixels));
            map.put("screenHeight", DensityUtil.px2dp(getReactApplicationContext(), dm.heightPixels));
            map.put("statusBarHeight", DensityUtil.px2dp(getReactApplicationContext(), DeviceUtil.getStatusBarHeight(getReactApplicationContext())));
            // The navigation bar height is a fixed 48 and is not measured on the device.
            map.put("navigationBarHeight", 48);
            map.put("version", android.os.Build.VERSION.RELEASE);
            map.put("platform", "android");
            // The battery level is read only here, so later reads of deviceInfo return this first
            // value.
            map.put("battery", DeviceUtil.getBattery(getReactApplicationContext()));
            mConstantsMap.put("deviceInfo", map);
        }
        // HashMap keeps null values and containsKey is then true, so a null device token stored on
        // the first call stays null for this instance.
        if(!mConstantsMap.containsKey("deviceId")){
            mConstantsMap.put("deviceId", SharePreference.getInstance().getDeviceToken());
        }
    }

    /**
     * 获取固定设备ID
     */
    @ReactMethod
    public void getDeviceId(Callback promise) {
        LoggerUtil.logParams(null);
        Map<String,Object> map = new HashMap<>();
        // Unlike the cached constant, the device token is read fresh on every call.
        map.put(CONSTANT_DEVICE_ID, SharePreference.getInstance().getDeviceToken());
        applySuccess(promise, "", map);
    }

    /**
     * 获取手机的局域网IP地址
     */
    @ReactMethod
    public void getIpAddress(Callback promise) {
        LoggerUtil.logParams(null);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(CONSTANT_IP_ADDRESS, Util.getLocalIpAddress());
        applySuccess(promise, "", map);
    }

    /**
     * 获取手机IMEI唯一序列号，如果没有IMEI,则用固定设备ID代替
     */
    @ReactMethod
    public void getImei(Callback promise) {
        String extension = null;
        LoggerUtil.logParams(null);
        extension = Util.getIMEI(getReactApplicationContext());
        String deviceToken = SharePreference.getInstance().getDeviceToken();
        // TextUtils.isEmpty is true for both null and "", so a missing or blank IMEI is replaced
        // by the device token.
        extension = TextUtils.isEmpty(extension) ? deviceToken : extension;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put(CONSTANT_IMEI, extension);
        applySuccess(promise, "", map);
    }

    /**
     * 获取手机的mac地址
     */
    @ReactMethod
    public void getMac(Callback promise) {
        LoggerUtil.logParams(null);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(CONSTANT_MAC, Util.getMac(getReactApplicationContext()));
        applySuccess(promise, "", map);
    }


    @ReactMethod
    public void getDeviceInfo(Callback promise) {
        LoggerUtil.logParams(null);
        // This reads the cache without calling createDeviceInfo, so it passes null to applySuccess
        // when getConstants has not yet run on this instance.
        applySuccess(promise, "", mConstantsMap.get(CONSTANT_DEVICE_INFO));
    }


    @ReactMethod
    public void phoneCall(String phone, Callback promise) {
        LoggerUtil.logParams(String.format("phone = %1$s", phone));
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // Success is reported as soon as the dial screen is started, not when any call
            // happens.
            callPhone(currentActivity, phone);
            applySuccess(promise, "", "");
        } else {
            applyError(promise, "activity is null");
        }

    }

    private void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is appended unchanged, so "12345" becomes "tel:12345". ACTION_DIAL only opens
        // the dialer with that number and does not place the call.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // NEW_TASK starts the dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @ReactMethod
    public void messageSend(ReadableMap dataMap, Callback promise) {
        String phone = dataMap.getString("phone");
        String text = dataMap.getString("text");
        LoggerUtil.logParams(String.format("phone = %1$s,  text = %2$s", phone, text));
        // Both the Activity check and the send use getCurrentActivity, and sending is handed to
        // DeviceUtil.sendMessage with the phone and text read above.
        if (getCurrentActivity() != null) {
            DeviceUtil.sendMessage(getCurrentActivity(), phone, text);
            applySuccess(promise,"","");
        } else {
            applyError(promise, "activity is null");
        }
    }

    @ReactMethod
    public void closeKeyboard(Callback promise) {
        LoggerUtil.logParams(null);
        if (getCurrentActivity() != null) {
            DeviceUtil.hideInputKeyboard(getCurrentActivity());
            applySuccess(promise,"","");
        } else {
            applyError(promise, "getCurrentActivity为空");
        }

    }

    @ReactMethod
    public void makeRing(String alertName, Callback promise) {
        LoggerUtil.logParams(String.format("soundId = %1$s", alertName));
        if (getCurrentActivity() != null) {
            // alertName is passed to DeviceUtil.startRing unchanged; the log calls it soundId.
            DeviceUtil.startRing(getCurrentActivity(), alertName);
            applySuccess(promise,"","");
        } else {
            applyError(promise,"activity is null");
        }
    }

    @ReactMethod
    public void makeShortVibrate(Callback promise) {
        LoggerUtil.logParams(null);
        // Vibration uses the application context, so unlike the other actions it needs no current
        // Activity.
        Vibrator vibrator = (Vibrator) getReactApplicationContext().getSystemService(getReactApplicationContext().VIBRATOR_SERVICE);
        // The duration is in milliseconds: 1000 gives one second, against 3000 in makeLongVibrate.
        vibrator.vibrate(1000);
        applySuccess(promise,"","");
    }

    @ReactMethod
    public void makeLongVibrate(Callback promise) {
        LoggerUtil.logParams(null);
        Vibrator vibrator = (Vibrator) getReactApplicationContext().getSystemService(getReactApplicationContext().VIBRATOR_SERVICE);
        vibrator.vibrate(3000);
        applySuccess(promise, "", "");
    }

    @ReactMethod
    public void getBluetoothStatus(Callback promise) {
        LoggerUtil.logParams(null);
        Map<String, Object> map = new HashMap<String, Object>();
        // The boolean is sent to JS as 1 for enabled and 0 otherwise.
        map.put("status", DeviceUtil.isBluetoothnabled() ? 1 : 0);
        applySuccess(promise, "", map);
    }

    @ReactMethod
    public void getNetworkStatus(Callback promise) {
        LoggerUtil.logParams(null);
        Map<String, Object> map = new HashMap<String, Object>();
        String netType = NetUtil.getNetType(getReactApplicationContext());

        // The codes are 0 for "offLine", 2 for "wifi" and 1 for any other type. Each branch sets
        // status, so the starting 0 is always overwritten.
        java.lang.Integer status = 0;
        if (TextUtils.equals("offLine", netType)) {
            status = 0;
        } else if (TextUtils.equals("wifi", netType)) {
            status = 2;
        } else {
            status = 1;
        }
        map.put("status", status);
        applySuccess(promise, "", map);
    }

    @ReactMethod
    public void getScreenBrightness(Callback promise) {
        LoggerUtil.logParams(null);
        Map<String, Object> map = new HashMap<String, Object>();
        // Dividing by 255.0f gives the same 0–1 range that setScreenBrightness accepts: a reading
        // of 51 gives 0.2.
        map.put("brightness", BrightnessTools.getScreenBrightness(getReactApplicationContext()) / 255.0f);
        applySuccess(promise, "", map);
    }

    @ReactMethod
    public void setScreenBrightness(final float percentage, final Callback promise) {
        LoggerUtil.logParams(String.format("percentage = %1$s", percentage));
        if (getCurrentActivity() != null) {
            // The bridge does not call methods on the main thread, and the window must be changed
            // there, so the work is posted to it.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast truncates and the checks clamp to 0–255: 0.5 gives 127, 1.2 gives
                    // 306 and then 255, and -0.1 gives -25 and then 0.
                    int t = (int) (percentage * 255);
                    if (t > 255) {
                        t = 255;
                    }
                    if (t < 0) {
                        t = 0;
                    }
                    BrightnessTools.adjustScreenBrightness(getCurrentActivity(), t);
                    // The callback answers only after the brightness change runs on the UI thread.
                    applySuccess(promise, "", "");
                }
            });
        } else {
            applyError(promise, "Activity为空");
        }
    }

    @ReactMethod
    public void setKeepScreenOn(int always, final Callback promise) {
        LoggerUtil.logParams(String.format("always = %1$s", always));
        // Only exactly 1 turns the flag on, and any other value such as 0, 2 or -1 clears it.
        final boolean isOn = always == 1;
        // The window is checked here as well as the Activity, because the flag is set on the
        // window.
        if (getCurrentActivity() != null && getCurrentActivity().getWindow() != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isOn) {
                        getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    applySuccess(promise,"","");
                }
            });
        } else {
            applyError(promise,"Activity或者Window为空");
        }
    }

    @Override
    public String getName() {
        // React Native registers the module under this returned name.
        return MODULE_NAME;
    }
}
