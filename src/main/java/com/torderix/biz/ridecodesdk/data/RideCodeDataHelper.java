/*
 * Persists ride-code validation data in one preferences file through SPUtil, storing results as
 * Gson JSON under keys with the user id appended. saveValidate and saveTripValidate both refresh a
 * single cache timestamp that all users share. getValidate treats that timestamp as a one-day
 * expiry, while getTripValidate ignores it. Separate per-user timestamps record when a validation
 * was saved with a loaded QR image and when a trip validation was saved. The stored app version
 * used by isAppUpdate lives in the same file.
 */
package com.torderix.biz.ridecodesdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.biz.ridecodesdk.entity.TripValidateResult;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.google.gson.Gson;

/**
 * 保存乘车码数据，包括验证结果和行程验证
 */

public class RideCodeDataHelper {
    //存储文件
    private static final String SP_FILE_NAME_RIDECODE = "ride_code_file";

    //验证结果
    private static final String SP_KEY_VALIDATE = "validate";
    //行程验证结果
    private static final String SP_KEY_TRIP_VALIDATE = "tripvalidate";
    //sdk版本号
    private static final String SP_KEY_VERSION = "sdk_version";
    //验证时间戳
    private static final String SP_KEY_VALIDATE_TIME = "validate_time";
    //行程验证时间戳
    private static final String SP_KEY_TRIP_VALIDATE_TIME = "tripvalidate_time";
    //验证error错误
    private static final String SP_KEY_VALIDATE_ERR = "validate_err";

    //缓存时间
    private static final String SP_KEY_CACHE_DATE = "cache_time";

    /** 验证结果 */
    public static void saveValidate(Context context, ValidateResult result, String userId, boolean hasLoadQrcodeImg){
        // Each key is the constant with userId appended, so "validate" plus "42" becomes
        // "validate42". A null userId is appended as the text "null".
        String json = new Gson().toJson(result);
        // Saving restarts the one-day window that getValidate checks, and that window is shared by
        // every user.
        saveCacheTime(context);
        SPUtil.put(context, SP_FILE_NAME_RIDECODE, SP_KEY_VALIDATE + userId, json);
        // The per-user validate time moves only when the QR image was loaded, so getValidateTime
        // can be older than the stored result.
        if (hasLoadQrcodeImg){
            SPUtil.put(context, SP_FILE_NAME_RIDECODE, SP_KEY_VALIDATE_TIME + userId, System.currentTimeMillis());
        }
    }

    /** 验证result error */
    public static void saveValidateErr(Context context, ApiException ex, String userId){
        // A null exception stores an empty string, which getValidateErr reads back as null, so
        // passing null clears the saved error.
        String json = "";
        if(ex != null){
            json = new Gson().toJson(ex);
        }
        SPUtil.put(context, SP_FILE_NAME_RIDECODE, SP_KEY_VALIDATE_ERR + userId, json);
    }

    /** 验证result error */
    public static ApiException getValidateErr(Context context,String userId){
        ApiException ex = null;
        String json = SPUtil.getString(context, SP_FILE_NAME_RIDECODE, SP_KEY_VALIDATE_ERR + userId, "");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        ex = new Gson().fromJson(json, ApiException.class);
        return ex;
    }

    /** 行程验证 */
    public static void saveTripValidate(Context context, TripValidateResult result, String userId){
        String json = new Gson().toJson(result);
        //这里是行程验证，所以一旦存储，都要刷新时间戳
        saveCacheTime(context);
        SPUtil.put(context, SP_FILE_NAME_RIDECODE, SP_KEY_TRIP_VALIDATE + userId, json);
        // Unlike the validate time, this per-user time is written on every save.
        SPUtil.put(context, SP_FILE_NAME_RIDECODE, SP_KEY_TRIP_VALIDATE_TIME + userId, System.currentTimeMillis());
    }

    /** 清除本地数据 */
    public static void clear(Context context){
        // Every key in this helper, for every user, lives in this one file.
        SPUtil.clear(context, SP_FILE_NAME_RIDECODE);
    }

    /** 获取验证结果 */
    public static ValidateResult getValidate(Context context, String userId){
        //判断缓存是否过期
        if(isCacheOverOneDay(context)){
            // Expiry is checked before the user's entry is read, so an expired cache returns null
            // even though the JSON is left in place.
            return null;
        }

        String json = SPUtil.getString(context, SP_FILE_NAME_RIDECODE, SP_KEY_VALIDATE + userId, "");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        return new Gson().fromJson(json, ValidateResult.class);
    }

    /** 获取行程验证结果 */
    public static TripValidateResult getTripValidate(Context context, String userId){
        // There is no expiry check here, so a stored trip result is returned however old it is.
        String json = SPUtil.getString(context, SP_FILE_NAME_RIDECODE, SP_KEY_TRIP_VALIDATE + userId, "");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        return new Gson().fromJson(json, TripValidateResult.class);
    }

    /** 获取验证时间 */
    public static long getValidateTime(Context context,String userId){
        // Returns 0 when no time has been stored for this user.
        return SPUtil.getLong(context,SP_FILE_NAME_RIDECODE,SP_KEY_VALIDATE_TIME + userId,0);
    }

    /** 获取行程验证时间 */
    public static long getTripValidateTime(Context context,String userId){
        return SPUtil.getLong(context,SP_FILE_NAME_RIDECODE,SP_KEY_TRIP_VALIDATE_TIME + userId,0);
    }

    /** 保存app 版本号 */
    public static void saveAppVersion(Context context){
        // The version code is stored without a user suffix, so it is shared by all users.
        SPUtil.put(context, SP_FILE_NAME_RIDECODE, SP_KEY_VERSION, CommonUtil.getVersionCode(context));
    }

    /** app是否更新过 */
    public static boolean isAppUpdate(Context context){
        int currentVersion = CommonUtil.getVersionCode(context);
        if(currentVersion == 0){
            return true;//如果取版本号值不对，就当更新过
        }
        int lastVersion = SPUtil.getInt(context, SP_FILE_NAME_RIDECODE, SP_KEY_VERSION);
        if(lastVersion==0){
            return true;//如果从sp中取版本号值不对，也当更新过
        }
        // For example, a current version of 12 against a stored 11 returns true, and equal
        // versions return false.
        return currentVersion != lastVersion;
    }

    /**
     * 保存缓存时间
     */
    private static void saveCacheTime(Context context) {
        SPUtil.put(context, SP_FILE_NAME_RIDECODE, SP_KEY_CACHE_DATE, System.currentTimeMillis());
    }

    /**
     * 缓存是否过期，缓存时间超过一天就过期
     */
    private static boolean isCacheOverOneDay(Context context) {
        long startTime = SPUtil.getLong(context, SP_FILE_NAME_RIDECODE, SP_KEY_CACHE_DATE, 0);
        // One day here is 86,400,000 ms, which still fits in an int. A cache saved at time T is
        // expired at T + 86,400,001 ms but not at exactly T + 86,400,000. A stored 0 (never saved)
        // also counts as expired.
        return startTime == 0 || System.currentTimeMillis() - startTime > 1000 * 60 * 60 * 24;
    }

}
