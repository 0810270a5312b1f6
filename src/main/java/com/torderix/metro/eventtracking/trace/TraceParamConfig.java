/*
 * Collects device, app, user and location fields for event tracking into one shared map, then
 * turns them into request beans. init fills the fixed fields once, and updateParam refreshes time,
 * user and location. createBigDataRequestData refreshes time and user, then copies the map's
 * values into a new BigDataRequestBean. It encrypts the user id and coordinates with a key cut
 * from the app id and stamps a hashed id on the event. Fields read from the map stay null until
 * init has run, so init must come before any request is built.
 */
package com.torderix.metro.eventtracking.trace;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.R;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.EventTrackingModule;
import com.torderix.metro.eventtracking.entity.BigDataRequestBean;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.NetUtil;
import com.hjy.encryption.Aes;
import com.hjy.encryption.Hash;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TraceParamConfig {

    private static final String TAG = "TraceParamConfig";

    private static final String APP_ID = "APPID"; //应用标识

    private static final String AN = "AN"; //应用名称

    private static final String AV = "AV";  //App版本号

    private static final String DT = "DT";  //设备类型

    private static final String DM = "DM";  //设备型号

    private static final String BRAND = "BRAND";  //手机品牌

    private static final String OSV = "OSV";  //操作系统版本

    private static final String CHAN = "CHAN";  //渠道号

    private static final String LANG = "LANG";  //语言

    private static final String CT = "CT";  //当前时间

    private static final String NT = "NT";  //网络类型

    private static final String UID = "UID";  //用户编号

    private static final String DID = "DID";  //设备唯一号

    private static final String LON = "LON";

    private static final String LAT = "LAT";

    private static final String PLAT = "PLAT"; //平台类型，1 Android

    private static final String ANDROID = "Android";

    private static final String APP = "1";

    private static final String SP_KEY_LNG = "lng";

    private static final String SP_KEY_LAT = "lat";

    private static final String SP_FILE_NAME = "torderix_location";

    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    private static final String TORDERIX = "AES_KEY_PLACEHOLDER";

    /**
     * The synchronized wrapper keeps puts and removes from different threads from corrupting the
     * map, but iterating it still needs a lock on the map itself.
     */
    public static final Map<String, String> PUBLIC_PARAM = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * DID is read from preferences only here, and neither updateParam nor createBigDataRequestData
     * refreshes it.
     */
    public static void init(Context context) {
        TraceParamConfig.put(APP_ID, CommonUtil.getBundleId(context));
        TraceParamConfig.put(AN, context.getResources().getString(R.string.app_name));
        TraceParamConfig.put(AV, CommonUtil.getVersion(context));
        TraceParamConfig.put(DT, ANDROID);
        TraceParamConfig.put(DM, android.os.Build.MODEL);
        TraceParamConfig.put(BRAND, android.os.Build.BRAND);
        TraceParamConfig.put(OSV, android.os.Build.VERSION.RELEASE);
        TraceParamConfig.put(CHAN, CommonUtil.getMetadata(context, UMENG_CHANNEL));
        TraceParamConfig.put(LANG, CommonUtil.getLanguage(context));
        TraceParamConfig.put(NT, NetUtil.getNetTypeForPub(context));
        TraceParamConfig.put(PLAT, APP);
        TraceParamConfig.put(DID, SharePreference.getInstance().getDeviceToken());
    }

    public static void put(String key, String value) {
        PUBLIC_PARAM.put(key, value);
    }

    /**
     * Returns the live shared map, so any change a caller makes alters what every later request
     * reads.
     */
    public static Map<String, String> get() {
        return PUBLIC_PARAM;
    }

    public static void updateParam(Context context) {
        updateTime();
        updateUser(context);
        updateLocation(context);
    }


    /**
     * Stores the coordinates encrypted under the class's fixed key, not the app-id key that
     * createBigDataRequestData uses, and the request builder never reads these LAT and LON
     * entries.
     */
    public static void setLocation(String lat, String lng) {
        PUBLIC_PARAM.put(LAT, Aes.encryptByECBPKCS5(lat, TORDERIX));
        PUBLIC_PARAM.put(LON, Aes.encryptByECBPKCS5(lng, TORDERIX));
    }

    private static void updateTime() {
        TraceParamConfig.put(CT, String.valueOf(System.currentTimeMillis()));

    }

    private static void updateUser(Context context) {
        // UID is kept only while the user is logged in and user info is present; otherwise it is
        // removed, so a logged-out request carries no user id.
        if (UserManager.getInstance(context).isLogin() && UserManager.getInstance(context).getUserInfo() != null) {
            TraceParamConfig.put(UID, UserManager.getInstance(context).getUserInfo().getUserId());
        } else {
            TraceParamConfig.get().remove(UID);

        }
    }

    private static void updateLocation(Context context) {
        try {
            String lng = getString(context, SP_KEY_LNG);
            String lat = getString(context, SP_KEY_LAT);
            // getString falls back to "0", which is not empty, so this check skips only values
            // that were stored as empty strings.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                TraceParamConfig.setLocation(lat, lng);
            }

        } catch (Exception e) {
            Log.e(TAG, "updateLocation: ", e);
        }
    }

    private static String getString(Context context, String key) {
        return getSp(context).getString(key, "0");
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * appContext must be set before this call, because preferences are read through it; the shared
     * map supplies the remaining fields.
     */
    public static BigDataRequestBean createBigDataRequestData(String eventId) {
        updateTime();
        updateUser(BwtTraceManager.appContext);
        BigDataRequestBean requestBean = new BigDataRequestBean(eventId);
        requestBean.setAppId(EventTrackingModule.appId);
        String aesKey = requestBean.getAppId();
        // The AES key is the app id cut to its first 16 characters: a 20-character id keeps 16,
        // while a shorter or null id is used unchanged.
        if (aesKey != null && aesKey.length() > 16) {
            aesKey = aesKey.substring(0, 16);
        }
        BigDataRequestBean.BigDataRequestDataBean data = requestBean.getData();
        // Takes its own timestamp rather than the CT just stored in the map, so the two can
        // differ; createUid hashes this one.
        data.setCT(String.valueOf(System.currentTimeMillis()));
        data.setDID(PUBLIC_PARAM.get(DID));
        String uid = PUBLIC_PARAM.get(UID);
        if (!TextUtils.isEmpty(uid)) {
            data.setUserId(Aes.encryptByECBPKCS5(uid, aesKey));
        }
        data.setAN(PUBLIC_PARAM.get(AN));
        data.setAV(PUBLIC_PARAM.get(AV));
        data.setDT(ANDROID);
        data.setDM(PUBLIC_PARAM.get(DM));
        data.setBRAND(PUBLIC_PARAM.get(BRAND));
        data.setOSV(PUBLIC_PARAM.get(OSV));
        data.setCHAN(PUBLIC_PARAM.get(CHAN));
        data.setLANG(PUBLIC_PARAM.get(LANG));
        data.setNT(PUBLIC_PARAM.get(NT));
        data.setPLAT(APP);
        // Coordinates are read from preferences on every call and encrypted with the app-id key;
        // when nothing is stored, the string "0" is encrypted instead.
        data.setLON(Aes.encryptByECBPKCS5(getString(BwtTraceManager.appContext, SP_KEY_LNG), aesKey));
        data.setLAT(Aes.encryptByECBPKCS5(getString(BwtTraceManager.appContext, SP_KEY_LAT), aesKey));
        data.setUID(createUid(data));
        requestBean.setData(data);
        return requestBean;
    }

    /**
     * The id is an MD5 of event id, timestamp and device id, with the encrypted user id appended
     * only when present, so the same event fired twice in one millisecond by one device and user
     * gets the same id.
     */
    private static String createUid(BigDataRequestBean.BigDataRequestDataBean data) {
        StringBuilder builder = new StringBuilder();
        builder.append(data.getEventId());
        builder.append(data.getCT());
        builder.append(data.getDID());
        if (!TextUtils.isEmpty(data.getUserId())) {
            builder.append(data.getUserId());
        }
        return Hash.getMD5(builder.toString());
    }

}
