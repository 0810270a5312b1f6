/*
 * Exposes device features to web pages in the bridge's WebView. Each public static method takes
 * the container, the WebView, the JSON arguments and a callback, and reads its inputs with
 * optString or optInt, so absent keys fall back to defaults. It then does one native action or
 * lookup and reports through the callback. Query methods answer once with a map of values. The
 * monitor, album and camera methods answer nothing at once; they store the callback's port on the
 * container's web control under an event name, and later results reach the page through that port.
 * Window changes act on the container's current activity.
 */
package com.torderix.jsbridge.api;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.R;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.BrightnessTools;
import com.torderix.metro.tools.DeviceUtil;
import com.torderix.metro.tools.KeyBoardUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.photoalbum.TorderixAlbum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceApi implements IBridgeImpl {

    private static final String MODULE_NAME = "device";

    @JsNativeMethod
    @Deprecated
    public static void getDeviceId(IWebContainer webContainer, WebView webView, JSONObject json, final Callback
            callback) {
        JsLogger.json(json);

        Map<String, Object> result = new HashMap<>();
        // The id is the device token kept in shared preferences, the same source getDeviceInfo
        // uses for its deviceId key.
        result.put("deviceId", SharePreference.getInstance().getDeviceToken());

        callback.applySuccess(result);
    }

    @JsNativeMethod
    @Deprecated
    public static void getDeviceInfo(IWebContainer webContainer, WebView webView, JSONObject json, final Callback
            callback) {
        JsLogger.json(json);
        // Screen width and height below are raw pixels from these metrics, and pixelRatio is their
        // density, so a page wanting dp must divide: 1080 px at density 3.0 is 360 dp.
        DisplayMetrics displayMetrics = webView.getResources().getDisplayMetrics();

        Map<String, Object> result = new HashMap<>();
        result.put("brand", Build.BRAND);
        result.put("model", Build.MODEL);
        result.put("deviceId", SharePreference.getInstance().getDeviceToken());
        result.put("pixelRatio", displayMetrics.density);
        result.put("screenWidth", displayMetrics.widthPixels);
        result.put("screenHeight", displayMetrics.heightPixels);
        result.put("statusBarHeight", DeviceUtil.getStatusBarHeight(webView.getContext()));
        // getDimension resolves the dimension resource to a float in pixels, so this value already
        // includes the density scaling.
        result.put("navigationBarHeight", webView.getResources().getDimension(R.dimen.jsbridge_nav_bar_height));
        result.put("version", Build.VERSION.RELEASE);
        result.put("platform", "android");
        result.put("battery", DeviceUtil.getBattery(webView.getContext()));
        callback.applySuccess(result);
    }

    @JsNativeMethod
    public static void getDeviceInfoV3(IWebContainer webContainer, WebView webView, JSONObject json, final Callback
            callback) {
        JsLogger.json(json);
        DisplayMetrics displayMetrics = webView.getResources().getDisplayMetrics();

        // Fills the same keys from the same sources as getDeviceInfo, one for one; the two answers
        // differ only in the method name the page calls.
        Map<String, Object> result = new HashMap<>();
        result.put("brand", Build.BRAND);
        result.put("model", Build.MODEL);
        result.put("deviceId", SharePreference.getInstance().getDeviceToken());
        result.put("pixelRatio", displayMetrics.density);
        result.put("screenWidth", displayMetrics.widthPixels);
        result.put("screenHeight", displayMetrics.heightPixels);
        result.put("statusBarHeight", DeviceUtil.getStatusBarHeight(webView.getContext()));
        result.put("navigationBarHeight", webView.getResources().getDimension(R.dimen.jsbridge_nav_bar_height));
        result.put("version", Build.VERSION.RELEASE);
        result.put("platform", "android");
        result.put("battery", DeviceUtil.getBattery(webView.getContext()));
        callback.applySuccess(result);
    }

    @JsNativeMethod
    public static void phoneCall(IWebContainer webContainer, WebView webView, JSONObject json, final Callback
            callback) {
        JsLogger.json(json);
        // A missing phone key yields an empty string, and the dialog is still shown.
        final String phoneNum = json.optString("phone");
        final Context context = webView.getContext();
        BwtAlertDialog.Builder builder = new BwtAlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.rn_call_phone_text))
                .setButtons(context.getResources().getStringArray(R.array.jsbridge_call_phone_buttons),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 1 is the second entry of the button array resource; only
                                // that button dials, and any other button does nothing here.
                                if (1 == which) {
                                    DeviceUtil.phoneCall(context, phoneNum);
                                }
                            }
                        }).create().show();

        // Success is reported as soon as the dialog is shown, before the user picks a button, so
        // it says nothing about whether a call was placed.
        callback.applySuccess();
    }

    @JsNativeMethod
    @Deprecated
    public static void messageSend(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Absent phone or text keys become empty strings and are passed on as they are.
        String phone = json.optString("phone");
        String content = json.optString("text");

        DeviceUtil.sendMessage(webView.getContext(), phone, content);
        callback.applySuccess();
    }


    @JsNativeMethod
    public static void closeKeyboard(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // The work is posted to the WebView's message queue and runs about 200 ms later. The
        // callback therefore fires only after that delay and after the keyboard call, not when
        // this method returns.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtil.hideInputKeyboard(webContainer.getCurActivity());
                callback.applySuccess();
            }
        }, 200);
    }

    @JsNativeMethod
    public static void showKeyboard(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // As in closeKeyboard, success is sent from the delayed task after the keyboard is asked
        // to open.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.openKeyboard(webContainer.getCurActivity());
                callback.applySuccess();
            }
        }, 200);
    }

    @JsNativeMethod
    public static void makeRing(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Defaults to "1" when soundId is absent; the id string is passed to startRing unchanged.
        String soundId = json.optString("soundId", "1");
        DeviceUtil.startRing(webView.getContext(), soundId);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void makeShortVibrate(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        Vibrator vibrator = (Vibrator) webView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 1000 ms; makeLongVibrate differs only by using 3000 ms.
        vibrator.vibrate(1000);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void makeLongVibrate(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        Vibrator vibrator = (Vibrator) webView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(3000);
        callback.applySuccess();
    }


    @JsNativeMethod
    public static void getBluetoothStatus(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        Map<String, Object> result = new HashMap<>();
        // Status is the boolean from DeviceUtil, unlike getNFCStatus, which answers 1 or 0.
        result.put("status", DeviceUtil.isBluetoothnabled());
        callback.applySuccess(result);
    }

    @JsNativeMethod
    @Deprecated
    public static void monitorBluetoothStatus(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Stores the callback port under OnBluetoothStateChange and sends no answer here;
        // MonitorApi.monitorBluetoothStatusV3 registers the same event name.
        webContainer.getWebControl().addPort("OnBluetoothStateChange", callback.getPort());
    }

    @JsNativeMethod
    public static void getNetworkStatus(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        Map<String, Object> result = new HashMap<>();
        String netType = NetUtil.getNetType(webView.getContext());
        // Maps the net type string to a number: "offLine" gives 0, "wifi" gives 2, and any other
        // type string gives 1.
        result.put("status", TextUtils.equals("offLine", netType) ? 0 : (TextUtils.equals("wifi", netType) ? 2 : 1));
        callback.applySuccess(result);
    }

    @JsNativeMethod
    @Deprecated
    public static void monitorNetworkStatus(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Registers under OnNetChanged, the same name MonitorApi.monitorNetworkStatusV3 uses, and
        // sends no answer now.
        webContainer.getWebControl().addPort("OnNetChanged", callback.getPort());
    }

    @JsNativeMethod
    public static void getNFCStatus(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        Map<String, Object> result = new HashMap<>();
        result.put("status", DeviceUtil.isNFCEnabled(webView.getContext()) ? 1 : 0);
        callback.applySuccess(result);
    }

    @JsNativeMethod
    public static void monitorNFCStatus(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Registers the callback port for OnNFCStateChange; no answer is sent now.
        webContainer.getWebControl().addPort("OnNFCStateChange", callback.getPort());
    }

    @JsNativeMethod
    public static void getScreenBrightness(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        Map<String, Object> result = new HashMap<>();
        // Divides the raw brightness by 255f to give a fraction, e.g. 128 becomes about 0.502 and
        // 255 becomes 1.0.
        result.put("brightness", BrightnessTools.getScreenBrightness(webView.getContext()) / 255f);
        callback.applySuccess(result);
    }

    @JsNativeMethod
    public static void setScreenBrightness(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // The empty default lets the checks below treat a missing key like a blank value.
        String brightnessStr = json.optString("brightness","");
        float brightness = 0;
        if(!TextUtils.isEmpty(brightnessStr)) {
            try {
                brightness = Float.parseFloat(brightnessStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A non-numeric value is turned into 0, so it fails the same check as zero or
                // negative input.
                brightness = 0;
            }
        }

        // Fails for a missing value, text that is not a number, or any value of 0 or less, so zero
        // brightness can never be set this way.
        if (TextUtils.isEmpty(brightnessStr) || brightness <= 0) {
            callback.applyFail("数据格式异常");
        } else {
            // Scales the fraction back toward the 0–255 range by truncation, e.g. 0.5 gives 127.5
            // and then 127.
            BrightnessTools.adjustScreenBrightness(webContainer.getCurActivity(), (int) (brightness * 255));
            callback.applySuccess();
        }
    }

    @JsNativeMethod
    @Deprecated
    public static void setKeepScreenOn(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Boolean.parseBoolean is true only for the text "true" in any case, so "1" or "yes" clear
        // the flag. A missing key defaults to "true" and keeps the screen on.
        boolean on = Boolean.parseBoolean(json.optString("always", "true"));
        if (on) {
            webContainer.getCurActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            webContainer.getCurActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void setKeepScreenStatus(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Same logic as setKeepScreenOn, but reads the status key.
        boolean on = Boolean.parseBoolean(json.optString("status", "true"));
        if (on) {
            webContainer.getCurActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            webContainer.getCurActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void setEnableScreenShoot(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        boolean enable = Boolean.parseBoolean(json.optString("enableScreenShoot", "true"));
        // FLAG_SECURE is added whenever the text is not "true" in any case, e.g. "false", "0" or
        // "no", which blocks screenshots of the window. A missing key defaults to "true" and
        // clears the flag.
        if (!enable) {
            webContainer.getCurActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            webContainer.getCurActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        callback.applySuccess();
    }

    @JsNativeMethod
    @Deprecated
    public static void monitorScreenShoot(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Registers for OnScreenShoot, like MonitorApi.monitorScreenShootV3, and sends no answer
        // now.
        webContainer.getWebControl().addPort("OnScreenShoot", callback.getPort());
    }

    @JsNativeMethod
    public static void albumImageV3(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // The picker page is opened before maxKB is parsed, so a bad maxKB still opens it.
        TorderixAlbum.toSingleSelectPage(webContainer.getCurActivity());
        int compressValue = 0;
        try {
            compressValue = Integer.parseInt(json.optString("maxKB", "0"));
        } catch (NumberFormatException e) {
            // On unparsable input the compress value stays 0, and only a log line records the
            // error.
            Logger.i("torderix", "UtilApi", "albumImage", "albumImage" + System.currentTimeMillis() + e.getMessage());
        }
        // Stores the size limit on the web control; cameraImageV3 writes through the same setter.
        webContainer.getWebControl().setCompressValue(compressValue);
        // The pick result is delivered later through the port stored under OnAlbumResult; the
        // callback is not answered here.
        webContainer.getWebControl().addPort("OnAlbumResult", callback.getPort());
    }

    @JsNativeMethod
    public static void cameraImageV3(final IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        // Same flow as albumImageV3, but opens the photo page and registers OnCameraResult.
        TorderixAlbum.toTakePhotoPage(webContainer.getCurActivity());
        int compressValue = 0;
        try {
            compressValue = Integer.parseInt(json.optString("maxKB", "0"));
        } catch (NumberFormatException e) {
            Logger.i("torderix", "UtilApi", "cameraImage", "cameraImage" + System.currentTimeMillis() + e.getMessage());
        }
        webContainer.getWebControl().setCompressValue(compressValue);
        webContainer.getWebControl().addPort("OnCameraResult", callback.getPort());
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }


}
