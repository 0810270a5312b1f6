/*
 * Static helpers over SharedPreferences files through SPUtil, with Gson turning objects into JSON
 * strings. They keep health entries, app update info keyed by the running version code, token
 * refresh timing, generic update times, device info and location, and the per-version wipe records
 * that CommBizModule.checkCache reads and writes. The updateUserInfo methods map two server user
 * shapes into BwtUserInfo and save it through UserManager. Several values share the comm_biz file,
 * so clear() removes all of them together.
 */
package com.torderix.metro.basebiz;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.basebiz.api.entity.NCHealthEntry;
import com.torderix.metro.basebiz.api.entity.RefreshUserResultInfo;
import com.torderix.metro.basebiz.api.entity.UserDeviceInfo;
import com.torderix.metro.basebiz.api.entity.bas.UserInfo;
import com.torderix.metro.basebiz.api.entity.bas.VersionUpdateEntity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.StringUtil;
import com.google.gson.Gson;

public class DataHelper {

    /**
     * Shared by the health entry and device info methods; the version update methods create their
     * own Gson instead.
     */
    private static Gson mGson = new Gson();
    /**
     * comm_biz holds the token refresh time, saveUpdateTime entries and device info, and clear()
     * removes it as a whole.
     */
    private static final String SP_FILE_NAME = "comm_biz";
    /**
     * Holds one "true" flag per version code that has run the cache check, plus
     * current_cache_version.
     */
    private static final String SP_FILE_IS_CLEAR_CACHE = "comm_biz_cache_version";
    private static final String SP_FILE_NAME_CACHE_DATE = "comm_biz_module_cache";
    private static final String SP_FILE_NAME_MODULE = "comm_biz_module";
    private static final String SP_FILE_NAME_UPDATE = "comm_biz_update_cache";
    private static final String SP_FILE_NAME_NCHEALTH = "nc_health";
    private static final String SP_KEY_NAME_DEVICEINFO = "device_info";
    private static final String SP_KEY_NAME_MODULE = "module_filename";
    private static final String SP_KEY_CURRENT_CACHE_VERSION = "current_cache_version";
    private static final String KEY_APP_UPDATE_DATE = "app_update_date";
    private static final String KEY_CHECK_VERSION_TIME = "key_check_version_time";
    //更新信息缓存的KEY
    private static final String KEY_UPDATE_VERSION = "version_update_code_";

    /**
     * A null entry is ignored. The cache time is stamped only while the health QR code is open;
     * otherwise the entry keeps the cacheTime it already has. The key is appended to a prefix: key
     * "A" → "nchealthA".
     */
    public static void saveNCHealth(Context context, NCHealthEntry entry, String key) {
        if (entry != null) {
            if (entry.isOpenHealthQrCode()) {
                entry.setCacheTime(System.currentTimeMillis());
            }
            SPUtil.put(context, SP_FILE_NAME_NCHEALTH, "nchealth" + key, mGson.toJson(entry));
        }
    }

    /**
     * Returns null when nothing is saved under that key.
     */
    public static NCHealthEntry getNCHealth(Context context, String key) {
        String result = SPUtil.getString(context, SP_FILE_NAME_NCHEALTH, "nchealth" + key, "");
        NCHealthEntry entry = null;
        if (!TextUtils.isEmpty(result)) {
            entry = mGson.fromJson(result, NCHealthEntry.class);
        }
        return entry;
    }

    /**
     * 保存更新日期
     * @param context 上下文
     * @param versionCode 版本更新日期
     */
    public static void setUpdateDate(Context context,String versionCode){
        // Kept in the update file, so clearVersionUpdateStatus removes it as well.
        SPUtil.put(context,SP_FILE_NAME_UPDATE, KEY_APP_UPDATE_DATE, versionCode);

    }

    /**
     * 获取更新日期
     * @param context 上下文
     * @return 返回更新日期
     */
    public static String getUpdateDate(Context context){
        return SPUtil.getString(context,SP_FILE_NAME_UPDATE,KEY_APP_UPDATE_DATE);
    }


    /**
     * 保存检测更新时间
     * @param context 上下文
     * @param count 检测更新时间
     */
    public static void saveCheckVersionTime(Context context,long count){
        SPUtil.put(context,SP_FILE_NAME_UPDATE, KEY_CHECK_VERSION_TIME,count);
    }

    /**
     * 获取检测更新时间
     * @param context 上下文
     * @return 检测更新时间
     */
    public static long getCheckVersionTime(Context context){
        // Returns 0 when no check time has been saved.
        return SPUtil.getLong(context,SP_FILE_NAME_UPDATE,KEY_CHECK_VERSION_TIME,0);
    }

    /**
     * 组装成，轮询的KEY
     * @param context 上下文
     * @return 需要的 缓存KEY，version_update_code_111
     */
    private static String generateVersionCacheKey(Context context){
        // Because the key carries the running version code, entries saved by an earlier version
        // are not read after an upgrade; they stay until clearVersionUpdateStatus runs.
        return KEY_UPDATE_VERSION + CommonUtil.getVersionCode(context);
    }

    /**
     * 获取轮询接口更新信息
     * @param context 上下文
     * @return 获取到的data数据
     */
    public static VersionUpdateEntity getVersionUpdateStatus(Context context){
        Gson gson = new Gson();
        // With nothing saved, the default is an empty string; getAppUpdateStatus treats a null
        // result as no update.
        String data = SPUtil.getString(context, SP_FILE_NAME_UPDATE, generateVersionCacheKey(context), "");
        return gson.fromJson(data,VersionUpdateEntity.class);
    }

    /**
     * 获取本地存储的 更新信息是否可用
     * @param context 上下文
     * @return 有更新，返回true， 无更新信息 返回false
     */
    public static boolean getAppUpdateStatus(Context context){
        // True only when an entity, its upgrade info and a non-empty download URL are all present.
        VersionUpdateEntity versionUpdateEntity = getVersionUpdateStatus(context);
        if(versionUpdateEntity == null){
            return false;
        }
        if(versionUpdateEntity.getUpgradeInfo() == null){
            return false;
        }
        // 这个downloadUrl为空的时候就是无版本更新了
        return !StringUtil.isEmpty(versionUpdateEntity.getUpgradeInfo().getDownloadUrl());
    }

    /**
     * 存得时候通过versionCode存取
     * @param context 上下文
     * @param versionUpdateEntity  需要存得数据
     */
    public static void saveVersionUpdateStatus(Context context,VersionUpdateEntity versionUpdateEntity){
        // 如果无版本更新，存储一个新建的空对象
        if(versionUpdateEntity == null){
            // Saved instead of null so a later read finds an entity; with no download URL it reads
            // as no update.
            versionUpdateEntity = new VersionUpdateEntity();
        }
        SPUtil.put(context, SP_FILE_NAME_UPDATE, generateVersionCacheKey(context), new Gson().toJson(versionUpdateEntity));
    }

    /**
     * 清空所有轮询数据
     * @param context 上下文
     */
    public static void clearVersionUpdateStatus(Context context){
        // Removes the whole update file: the entries of every version, the update date and the
        // check-version time.
        SPUtil.clear(context, SP_FILE_NAME_UPDATE);
    }

    /**
     * 获取module文件名称
     */
    private static String getModuleFileName(int index){
        // Example: index 2 → "comm_biz_module_2".
        return SP_FILE_NAME_MODULE + "_" + index;
    }

    /**
     * Requires non-null resultInfo and getUser(). It returns false without saving when the user id
     * or mobile phone is empty; otherwise it returns whatever UserManager reports for the save.
     */
    public static boolean updateUserInfo(Context context, RefreshUserResultInfo resultInfo) {
        RefreshUserResultInfo.UserInfo user = resultInfo.getUser();
        if (TextUtils.isEmpty(user.getUser_id()) || TextUtils.isEmpty(user.getMobile_phone())) {
            return false;
        }

        BwtUserInfo userInfo = new BwtUserInfo();

        userInfo.setUserId(user.getUser_id());
        userInfo.setUnionId(user.getUnion_id());
        userInfo.setRegDate(user.getReg_date());
        userInfo.setMobile(user.getMobile_phone());
        userInfo.setIdType(user.getId_type());
        userInfo.setIdNo(user.getId_no());
        userInfo.setSex(user.getSex());
        userInfo.setBirthday(user.getBirthday());
        userInfo.setUserName(user.getUser_name());
        userInfo.setImagePath(user.getUser_image_path());
        userInfo.setProfession(user.getProfession());
        userInfo.setCityId(user.getCity_id());
        userInfo.setCityName(user.getCity());
        userInfo.setNickname(user.getNickname());
        // Server integer flags become true only for 1; 0 and any other value become false.
        userInfo.setRealNameAuth(user.getReal_name_auth() == 1);
        userInfo.setRealNameChk(user.getReal_name_chk() == 1);
        userInfo.setRealNameOpen(user.getReal_name_open() == 1);
        userInfo.setRealNameReg(user.getReal_name_reg() == 1);
        userInfo.setRideCodeOpen(user.getObtain_code_status() == 1);
        userInfo.setFace_risk_open(user.getFace_risk_open());
        userInfo.setAge(user.getAge());
        userInfo.setFirstRegisterTime(user.getFirstRegisterTime());
        userInfo.setIsHcAuth(user.getIsHcAuth());
        userInfo.setIsFamiliar(user.getIsFamiliar());
        userInfo.setBusiness_open_list(user.getBusiness_open_list());
        userInfo.setEmployeeUser(user.isEmployeeUser());
        // Step fields stay unset when the response has no step info.
        if (resultInfo.getStep_info() != null) {
            userInfo.setSubwayMeter(resultInfo.getStep_info().getSubway_meter());
            userInfo.setSumDistance(resultInfo.getStep_info().getSum_distance());
            userInfo.setStepNumber(resultInfo.getStep_info().getStep_number());
            userInfo.setSumDistanceHistory(resultInfo.getStep_info().getSum_distance_history());
        }
        userInfo.setShareId(resultInfo.getShareId());
        userInfo.setCouponNum(resultInfo.getCoupon_num());
        userInfo.setUserMeter(resultInfo.getRemain_card());
        userInfo.setUserMoney(resultInfo.getRemain_charge());
        // Only pay type 2 marks intelligent fee.
        userInfo.setIntelligentFee(resultInfo.getPay_type() == 2);
        return UserManager.getInstance(context).updateOrSaveUserInfo(userInfo);
    }

    /**
     * Same id and phone check as updateUserInfo. The encrypted phone is written to login_sp only
     * after that check passes, and it is saved even if the later UserManager save fails.
     */
    public static boolean updateUserInfoV1(Context context, UserInfo user){
        if(TextUtils.isEmpty(user.getUserId()) || TextUtils.isEmpty(user.getMobilePhone())){
            return false;
        }

        //将手机号加密存储到SP中
        SPUtil.put(context,"login_sp", "login_sp_curr_mobile_key", KeyUtil.encryptByXor(user.getMobilePhone(), "torderix"));

        BwtUserInfo userInfo = new BwtUserInfo();
        userInfo.setUserId(user.getUserId());
        userInfo.setUnionId(user.getUnionId());
        userInfo.setMobile(user.getMobilePhone());
        userInfo.setSex(user.getGender());
        userInfo.setBirthday(user.getBirthday());
        userInfo.setImagePath(user.getUserImagePath());
        userInfo.setProfession(user.getProfession());
        userInfo.setNickname(user.getNickName());
        userInfo.setFace_risk_open(user.getFaceRiskOpen());
        // A single authStatus drives three flags: 1 sets auth, chk and reg to true, and any other
        // value sets all three to false.
        userInfo.setRealNameAuth(user.getAuthStatus() == 1);
        userInfo.setRealNameChk(user.getAuthStatus() == 1);
        userInfo.setRealNameReg(user.getAuthStatus() == 1);
        userInfo.setRideCodeOpen(user.getObtainCodeStatus() == 1);
        userInfo.setBusRideCodeOpen(user.getBusStatus() == 1);

        userInfo.setLoginPwdStatus(user.getLoginPwdStatus());
        userInfo.setIsFamiliar(user.getIsFamiliar());
        userInfo.setBusiness_open_list(user.getBusinessOpenList());
        userInfo.setIsHcAuth(user.getIsHcAuth());
        userInfo.setFirstRegisterTime(user.getFirstRegisterTime());
        userInfo.setIdNo(user.getIdNo());
        userInfo.setUserName(user.getUserName());

        userInfo.setEmployeeUser(user.isEmployeeUser());

        return UserManager.getInstance(context).updateOrSaveUserInfo(userInfo);

    }

    /**
     * 保存刷新Token的时间点
     */
    public static boolean saveRefreshTokenTime(Context context){
        // Overwritten on each login success; clear() removes it because it lives in comm_biz.
        return SPUtil.put(context, SP_FILE_NAME, "token_refresh", System.currentTimeMillis());
    }

    /**
     * 判断是否需要刷新Token
     */
    public static boolean needRefreshToken(Context context){
        long times = SPUtil.getLong(context, SP_FILE_NAME, "token_refresh", 0);
        // 0 means no time was saved, for example after clear(), so no refresh is requested.
        if(times == 0){
            return false;
        }
        //判断时间超过3天，进行刷新Token
        long currentTime = System.currentTimeMillis();
        // Three days is 259,200,000 ms, which fits in int arithmetic. Example: saved at T, now T +
        // 3 days → true; now T + 2 days 23 h → false.
        if((currentTime - times) >= (3 * 24 * 3600 * 1000)){
            return true;
        }
        return false;
    }

    public static boolean saveUpdateTime(Context context ,String key ,long time){
        // These keys share comm_biz with token_refresh, so clear() also wipes them; getUpdateTime
        // returns 0 for a key that was never saved.
        return SPUtil.put(context, SP_FILE_NAME, key, time);
    }

    public static long getUpdateTime(Context context ,String key){
        return SPUtil.getLong(context, SP_FILE_NAME, key, 0);
    }

    public static boolean clear(Context context) {
        // Removes the entire comm_biz file: token refresh time, device info and every
        // saveUpdateTime entry.
        return SPUtil.clear(context, SP_FILE_NAME);
    }

    public static void clearModuleCache(Context context) {
        // Clears only comm_biz_module_cache; files named by getModuleFileName are left alone.
        SPUtil.clear(context, SP_FILE_NAME_CACHE_DATE);
    }

    public static void clearBicycleToken(Context context) {
        SPUtil.clear(context, "bicycle_sp");
    }

    public static void saveDeviceInfo(Context context,UserDeviceInfo info){
        // Stored as JSON in comm_biz, so clear() removes it.
        put(context,SP_FILE_NAME,SP_KEY_NAME_DEVICEINFO,mGson.toJson(info));
    }

    public static UserDeviceInfo getDeviceInfo(Context context){
        // Returns null when nothing is saved.
        String json = SPUtil.getString(context, SP_FILE_NAME, SP_KEY_NAME_DEVICEINFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return mGson.fromJson(json,UserDeviceInfo.class);
    }

    public static String[] getLocation(Context context) {


        // Order is [lng, lat], with empty strings when a value is missing; the file read here is
        // never written by this class.
        String[] location = new String[2];
        location[0] = SPUtil.getString(context, "torderix_location", "lng", "");
        location[1] = SPUtil.getString(context, "torderix_location", "lat", "");
        return location;
    }

    public static void saveIsCache(Context context, int versionCode) {
        // Two writes: the version-code key flag that isClearCache reads, and current_cache_version
        // that getLastCurrentVersion reads. Example: 8 → "8" = true and current_cache_version = 8.
        put(context, SP_FILE_IS_CLEAR_CACHE, versionCode + "", true);
        put(context, SP_FILE_IS_CLEAR_CACHE, SP_KEY_CURRENT_CACHE_VERSION, versionCode);
    }

    public static boolean isClearCache(Context context, String versionCode) {
        // The string must match the key form used by saveIsCache, versionCode + "", for example
        // "8".
        return SPUtil.getBoolean(context, SP_FILE_IS_CLEAR_CACHE, versionCode, false);
    }

    public static int getLastCurrentVersion(Context context){
        // Returns 0 when nothing is recorded; CommBizModule treats that as having no previous
        // version.
        return SPUtil.getInt(context, SP_FILE_IS_CLEAR_CACHE,SP_KEY_CURRENT_CACHE_VERSION,0);
    }

    public static boolean put(Context context, String fileName, String key, Object value) {
        // The value is passed as Object; this class uses it for boolean, int and String values.
        return SPUtil.put(context, fileName, key, value);
    }
}
