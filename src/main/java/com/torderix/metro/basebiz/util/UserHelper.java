/*
 * Copies the user part of a login result into a fresh BwtUserInfo and hands it to UserManager,
 * returning that call's result. The three constants are a preference file name and key names kept
 * here for login code.
 */
package com.torderix.metro.basebiz.util;

import android.content.Context;

import com.torderix.metro.basebiz.api.entity.LoginResultInfo;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;

/**
 * 登录结果保存工具
 */
public class UserHelper {

    public static final String LOGIN_SP_FILE_NAME = "login_sp";
    public static final String LOGIN_SP_CURR_MOBILE_KEY = "login_sp_curr_mobile_key";
    public static final String LOGIN_SP_AGREEMENT_KEY = "login_sp_agreement_key";

    /**
     * 把登录结果中的用户信息保存到 UserManager；real_name_auth 为 1 时视为已实名
     */
    public static boolean saveUserInfo(Context context, LoginResultInfo resultInfo, boolean isThirdIn) {
        // resultInfo and its user must be non-null; a null getUser() throws at the first field
        // copy.
        LoginResultInfo.UserInfo user = resultInfo.getUser();
        BwtUserInfo userInfo = new BwtUserInfo();
        userInfo.setUserId(user.getUser_id());
        userInfo.setUnionId(user.getUnion_id());
        userInfo.setMobile(user.getMobile_phone());
        userInfo.setNickname(user.getNickname());
        userInfo.setImagePath(user.getUser_image_path());
        // Any other value, such as 0 or 2, stores false.
        userInfo.setRealNameAuth(user.getReal_name_auth() == 1);
        userInfo.setBusiness_open_list(user.getBusiness_open_list());
        return UserManager.getInstance(context).updateOrSaveUserInfo(userInfo);
    }
}
