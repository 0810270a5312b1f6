/*
 * Holds the common parameters attached to every tracking event, in one static map. init fills
 * values that stay fixed for the process: app id, name, version, device model, brand, OS version,
 * channel, language, network type, platform and device token. updateParam, called by TraceManager
 * before each event, refreshes the clock, the logged-in user id and the stored location. get
 * returns the live map itself, so a caller that needs a snapshot must copy it, as
 * TraceManager.getParam does.
 */
package com.torderix.metro.base.trace;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.R;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.NetUtil;
import com.hjy.encryption.Aes;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点公共参数
 */
public class TraceParamConfig {

    private static final String TAG = "TraceParamConfig";

    /**
     * Public and mutable: any caller can put or remove entries, and the change appears in every
     * later event.
     */
    public static final Map<String, String> PUBLIC_PARAM = new HashMap<>();

    // 位置信息加密密钥
    private static final String TORDERIX = "AES_KEY_PLACEHOLDER";

    //畅行通应用appID
    private static final String APP_ID = "APPID";
    //应用名称
    private static final String AN = "AN";
    //应用版本
    private static final String AV = "AV";
    //设备类型
    private static final String DT = "DT";
    //设备名称
    private static final String DM = "DM";
    //设备厂商
    private static final String BRAND = "BRAND";
    //操作系统版本
    private static final String OSV = "OSV";
    //设备号
    private static final String DID = "DID";
    //渠道标识
    private static final String CHAN = "CHAN";
    //国家语言
    private static final String LANG = "LANG";
    //网络类型
    private static final String NT = "NT";
    //用户ID
    private static final String UID = "UID";
    //平台
    private static final String PLAT = "PLAT";
    // 本地时钟
    private static final String CT = "CT";
    //经度
    private static final String LON = "LON";
    //纬度
    private static final String LAT = "LAT";


    /**
     * Value sent under PLAT.
     */
    private static final String APP = "1";
    private static final String ANDROID = "Android";
    /**
     * Manifest meta-data key read for the CHAN value.
     */
    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    /**
     * SharedPreferences file from which updateLocation reads the last location as strings under
     * lat and lng.
     */
    private static final String SP_FILE_NAME = "torderix_location";
    private static final String SP_KEY_LAT = "lat";
    private static final String SP_KEY_LNG = "lng";

    public static void init(Context context) {
        put(APP_ID, CommonUtil.getBundleId(context));
        put(AN, context.getResources().getString(R.string.app_name));
        put(AV, CommonUtil.getVersion(context));
        put(DT, ANDROID);
        put(DM, Build.MODEL);
        put(BRAND, Build.BRAND);
        put(OSV, Build.VERSION.RELEASE);
        put(CHAN, CommonUtil.getMetadata(context, UMENG_CHANNEL));
        put(LANG, CommonUtil.getLanguage(context));
        // Network type is captured once here and is not refreshed by updateParam.
        put(NT, NetUtil.getNetTypeForPub(context));
        put(PLAT, APP);
        put(DID, SharePreference.getInstance().getDeviceToken());
    }

    public static void put(String key, String value) {
        PUBLIC_PARAM.put(key, value);
    }


    public static Map<String, String> get() {
        return PUBLIC_PARAM;
    }


    /**
     * Runs in the order time, user, location; each step only overwrites or removes its own keys.
     */
    public static void updateParam(Context context) {
        updateTime();
        updateUser(context);
        updateLocation(context);
    }

    /**
     * 更新定位信息
     *
     * @param lat
     * @param lon
     */
    public static void setLocation(String lat, String lon) {
        // Each coordinate is passed through Aes.encryptByECBPKCS5 with the TORDERIX key, so LAT
        // and LON hold the returned strings rather than plain numbers.
        PUBLIC_PARAM.put(LAT, Aes.encryptByECBPKCS5(lat, TORDERIX));
        PUBLIC_PARAM.put(LON, Aes.encryptByECBPKCS5(lon, TORDERIX));
    }

    /**
     * 更新时间戳
     */
    private static void updateTime() {
        put(CT, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 更新用户信息
     *
     * @param context
     */
    private static void updateUser(Context context) {
        // Only a logged-in user with non-null user info sets UID. Otherwise UID is removed, so an
        // id from an earlier login is not sent after logout.
        if (UserManager.getInstance(context).isLogin() && UserManager.getInstance(context).getUserInfo() != null) {
            put(UID, UserManager.getInstance(context).getUserInfo().getUserId());
        } else {
            get().remove(UID);
        }
    }

    /**
     * 更新位置信息
     *
     * @param context
     */
    private static void updateLocation(Context context) {
        // A stored value that is not a number makes parseDouble throw; the catch logs it and
        // leaves the previous LAT and LON in place.
        try {
            // A missing key defaults to "0", which becomes "0.0" after the round trip through
            // double. A stored "31.25" comes back as "31.25".
            String lng = String.valueOf(getDouble(context, SP_KEY_LNG));
            String lat = String.valueOf(getDouble(context, SP_KEY_LAT));
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lat)) {
                setLocation(lat, lng);
            }
        } catch (Exception e) {
            Log.e(TAG, "updateLocation: ", e);
        }

    }


    private static double getDouble(Context context, String key) {
        return Double.parseDouble(getSp(context).getString(key, "0"));
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }
}
