/*
 * Keeps the signed-in user's token, login flag and profile in a private SharedPreferences file,
 * behind a singleton built from the application context. Profile writes go through
 * updateOrSaveUserInfo, which URI-encodes the profile JSON, XOR-encrypts it with a fixed key and
 * stores it inside a versioned wrapper. getUserInfo reverses those steps, or falls back to reading
 * plain profile JSON. Each single-field update method loads the current profile, changes one field
 * and saves it back. Token and profile are also cached in memory, and logout clears both the
 * caches and the stored values.
 */
package com.torderix.metro.sharedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.torderix.keymodule.KeyUtil;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.sharedata.model.BwtUserInfoWrapper;
import com.torderix.metro.sharedata.utils.ParseUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户信息管理类
 */
public class UserManager {
    private static final String KEY_LOGIN_STATUS = "login_status";          //登录状态
    private static final String KEY_TOKEN = "token";                        //token
    private static final String KEY_USER_INFO = "user";                     //获取的userInfo
    private static final String SP_USER_FILE_NAME = "bwt_user";             //SharedPreferences 文件名
    private static final String KEY_USER_MOBILE = "key_user_Mobile";        //手机号
    private static final String KEY_DEFAULT_PUBLIC_KEY = "torderix";                  //默认公钥，用于用户信息的异或加解密

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static UserManager INSTANCE;
    /**
     * Held only in memory and never written to preferences, so it stays null until
     * setRideCodeOpenBusinessList is called in the current process.
     */
    private static List<Integer> rideCodeOpenCheckList;  //乘车码业务开关状态列表

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static UserManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UserManager.class) {
                INSTANCE = new UserManager(context);
            }
        }
        return INSTANCE;
    }

    /**
     * 设置乘车码业务开关状态
     */
    public static void setRideCodeOpenBusinessList(List<Integer> openBusinessList) {
        UserManager.rideCodeOpenCheckList = openBusinessList;
    }

    /**
     * 获取乘车码业务开关状态
     */
    public static List<Integer> getRideCodeOpenBusinessList() {
        return UserManager.rideCodeOpenCheckList;
    }

    private Context mContext;
    private SharedPreferences mSpUser;

    //用户token
    private String mToken;

    private UserManager(Context context) {
        // The application context is kept rather than the caller's, because the singleton outlives
        // any single screen.
        mContext = context.getApplicationContext();
        //获取 SharedPreferences
        mSpUser = mContext.getSharedPreferences(SP_USER_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置token和登录状态
     */
    public boolean setTokenAndLoginStatus(String token, boolean loginStatus) {
        // The memory cache is updated before the commit, so getToken returns the new value even if
        // the commit returns false.
        mToken = token;
        return mSpUser.edit()
                .putString(KEY_TOKEN, token)
                .putBoolean(KEY_LOGIN_STATUS, loginStatus)
                .commit();
    }

    /**
     * 获取登录状态
     */
    public boolean isLogin() {
        return mSpUser.getBoolean(KEY_LOGIN_STATUS, false);
    }

    /**
     * 获取token
     */
    public String getToken() {
        // An empty cache triggers a reload from preferences. After logout the stored token is "",
        // so the result stays "". If no token was ever saved, the result is null.
        if (TextUtils.isEmpty(mToken)) {
            mToken = mSpUser.getString(KEY_TOKEN, null);
        }
        return mToken;
    }

    /**
     * Set only by a successful save and cleared by logout. getUserInfo reads it but does not fill
     * it.
     */
    private BwtUserInfo mUserInfo;

    /**
     * 获取用户信息
     */
    public BwtUserInfo getUserInfo() {
        // The cache is used only when it holds a non-empty user id. Otherwise preferences are
        // parsed again on every call, and the parsed object is not cached.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserId())) {
            return mUserInfo;
        }
        String json = mSpUser.getString(KEY_USER_INFO, null);
        // A missing or empty entry, including the "" left by logout, yields a blank BwtUserInfo.
        // Callers never receive null from this method.
        if (TextUtils.isEmpty(json)) {
            return new BwtUserInfo();
        }
        /***********************异或校验************************************************/
        BwtUserInfo info=null;
        try {
            JSONObject jsonObject=new JSONObject(json);
            //查找是否有版本号，根据是否有区分是新用户信息还是旧用户信息
            if (jsonObject.has("version")) {
                BwtUserInfoWrapper bwtUserInfoWrapper = ParseUtil.jsonToUserInfoWrapper(json);
                //校验
                if (bwtUserInfoWrapper != null) {
                    String userInfoStr = bwtUserInfoWrapper.getUserInfoStr();
                    if (!TextUtils.isEmpty(userInfoStr)) {
                        String uncryJson = KeyUtil.decryptByXor(userInfoStr, KEY_DEFAULT_PUBLIC_KEY);
                        //解码为正常json
                        info = ParseUtil.jsonToUserInfo(Uri.decode(uncryJson));
                    }
                }
            }
        }catch (Exception e) {
            // A failure here, such as unparsable JSON, is only logged. info stays null, so the
            // plain-JSON fallback below still runs.
            e.printStackTrace();
        }
        // Covers entries with no "version" field and wrapped entries that failed to decode. The
        // raw string is parsed as plain profile JSON, and a blank profile is returned if that also
        // fails.
        if (info==null) {
            info=ParseUtil.jsonToUserInfo(json);
            if (info==null) {
                return new BwtUserInfo();
            }
        }

        return info;
    }

    /**
     * 更新和保存用户信息
     */
    public boolean updateOrSaveUserInfo(BwtUserInfo info) {
        // The analytics sign-in runs before the save and does not depend on whether the save
        // succeeds.
        String userId = info != null ? info.getUserId() : null;
        if(userId != null) {
            MobclickAgent.onProfileSignIn(userId);
        }

        // This stays null when info is null or serializes to an empty string. Putting null into
        // SharedPreferences removes the key, so the stored profile is cleared.
        String jsonStr = null;
        if (info != null) {
            String userJson = ParseUtil.userToJson(info);
            if (!TextUtils.isEmpty(userJson)) {

                //加入异或校验
                //先编码，防止有特殊字符出现异或出现异常变成不可见字符
                String code = Uri.encode(userJson);
                //异或加密
                String cryJson = KeyUtil.encryptByXor(code, KEY_DEFAULT_PUBLIC_KEY);

                //再将加密对象转为字符串
                BwtUserInfoWrapper bwtUserInfoWrapper = new BwtUserInfoWrapper(cryJson);
                // The wrapper's version defaults to 1. This makes the stored JSON take the
                // "version" branch in getUserInfo.
                jsonStr = ParseUtil.userInfoWrapperToJson(bwtUserInfoWrapper);
            }
        }
        boolean ret = mSpUser.edit()
                .putString(KEY_USER_INFO, jsonStr)
                .commit();
        // The cache changes only after a successful commit, so memory and disk agree whenever this
        // returns true.
        if (ret) {
            mUserInfo = info;
        }
        return ret;
    }

    /**
     * 更新手机号
     */
    public boolean updateMobile(String mobile) {
        // getUserInfo returns a blank profile when nothing is stored. In that case the saved
        // record holds only the mobile number.
        BwtUserInfo info = getUserInfo();
        info.setMobile(mobile);
        return updateOrSaveUserInfo(info);
    }

    /**
     * 更新昵称
     *
     * @param nickName 昵称
     */
    public boolean updateNickName(String nickName) {
        BwtUserInfo info = getUserInfo();
        info.setNickname(nickName);
        return updateOrSaveUserInfo(info);
    }

    /**
     * 更新用户性别
     */
    public boolean updateSex(int sex) {
        BwtUserInfo info = getUserInfo();
        info.setSex(sex);
        return updateOrSaveUserInfo(info);
    }

    /**
     * 更新生日
     */
    public boolean updateBirthday(String birthday) {
        BwtUserInfo info = getUserInfo();
        info.setBirthday(birthday);
        return updateOrSaveUserInfo(info);
    }

    /**
     * 更新职业
     */
    public boolean updateProfession(String profession) {
        BwtUserInfo info = getUserInfo();
        info.setProfession(profession);
        return updateOrSaveUserInfo(info);
    }

    /**
     * 更新头像
     */
    public boolean updateUserImage(String imagePath) {
        // Follows the same read-modify-save pattern as the other update methods, so it also
        // creates a profile if none exists.
        BwtUserInfo info = getUserInfo();
        info.setImagePath(imagePath);
        return updateOrSaveUserInfo(info);
    }

    /**
     * 退出登录
     */
    public boolean logout() {
        // Token and profile are set to "" rather than removed. The manually entered mobile number
        // under KEY_USER_MOBILE is left in place.
        MobclickAgent.onProfileSignOff();
        // 退出登录清空 token 和 UserInfo
        mToken = "";
        mUserInfo = null;
        return mSpUser.edit()
                .putString(KEY_TOKEN, "")
                .putBoolean(KEY_LOGIN_STATUS, false)
                .putString(KEY_USER_INFO, "")
                .commit();
    }

    /**
     * 手动输入手机号
     */
    public void saveUserMobile(String mobile) {
        // apply writes asynchronously and reports no result, unlike the commit-based writers
        // above.
        mSpUser.edit().putString(KEY_USER_MOBILE, mobile).apply();
    }

    /**
     * 手动输入手机号
     *
     * @return 返回 mobile
     */
    public String getUserMobile() {
        return mSpUser.getString(KEY_USER_MOBILE, "");
    }
}
