/*
 * Converts login and registration replies into a BwtUserInfo, stores it through UserManager, and
 * returns the boolean from updateOrSaveUserInfo. Each overload copies the profile fields of one
 * reply type and turns int status codes into booleans that are true only for 1. The
 * LoginResultInfo paths carry a separate flag for each real-name state. The UserInfo-based paths
 * derive three real-name flags from one auth status and add a ride-code flag. A null user throws
 * NullPointerException at the first getter.
 */
package com.torderix.metro.usermanager.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.usermanager.entity.LoginResultInfo;
import com.torderix.metro.usermanager.entity.bas.LoginEntity;
import com.torderix.metro.usermanager.entity.bas.RegisteEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdBindAndLoginEntity;
import com.torderix.metro.usermanager.entity.bas.ThirdLoginEntity;
import com.torderix.metro.usermanager.entity.bas.UserInfo;

public class UserHelper {

    /**
     * Copies the nested user. Unless isThirdIn is true, it also copies the share id, coupon count,
     * remaining card, remaining charge and pay type from the outer result.
     */
    public static boolean saveUserInfo(Context context, LoginResultInfo resultInfo, boolean isThirdIn) {
        LoginResultInfo.MSXUserInfo userInfo = resultInfo.getUser();
        BwtUserInfo bwtUserInfo = new BwtUserInfo();
        bwtUserInfo.setUserId(userInfo.getUser_id());
        bwtUserInfo.setUnionId(userInfo.getUnion_id());
        // Registration date, ID type and number, and city come only from the LoginResultInfo user
        // type, because the UserInfo-based overloads have no such fields.
        bwtUserInfo.setRegDate(userInfo.getReg_date());
        bwtUserInfo.setMobile(userInfo.getMobile_phone());
        bwtUserInfo.setIdType(userInfo.getId_type());
        bwtUserInfo.setIdNo(userInfo.getId_no());
        bwtUserInfo.setSex(userInfo.getSex());
        bwtUserInfo.setBirthday(userInfo.getBirthday());
        bwtUserInfo.setUserName(userInfo.getUser_name());
        bwtUserInfo.setImagePath(userInfo.getUser_image_path());
        bwtUserInfo.setProfession(userInfo.getProfession());
        bwtUserInfo.setCityId(userInfo.getCity_id());
        bwtUserInfo.setCityName(userInfo.getCity());
        bwtUserInfo.setNickname(userInfo.getNickname());
        bwtUserInfo.setAge(userInfo.getAge());
        // Each real-name flag comes from its own int field and is true only when that field equals
        // 1.
        bwtUserInfo.setRealNameAuth(userInfo.getReal_name_auth() == 1);
        bwtUserInfo.setRealNameChk(userInfo.getReal_name_chk() == 1);
        bwtUserInfo.setRealNameOpen(userInfo.getReal_name_open() == 1);
        bwtUserInfo.setRealNameReg(userInfo.getReal_name_reg() == 1);
        bwtUserInfo.setBusiness_open_list(userInfo.getBusinessOpenList());
        if (!isThirdIn) {
            bwtUserInfo.setShareId(resultInfo.getShareId());
            bwtUserInfo.setCouponNum(resultInfo.getCoupon_num());
            bwtUserInfo.setUserMeter(resultInfo.getRemain_card());
            bwtUserInfo.setUserMoney(resultInfo.getRemain_charge());
            // Intelligent fee is true only when pay_type is 2; any other value, including 1, gives
            // false.
            bwtUserInfo.setIntelligentFee(resultInfo.getPay_type() == 2);
        }
        return UserManager.getInstance(context).updateOrSaveUserInfo(bwtUserInfo);
    }

    /**
     * Both the user name and the nickname take nickName, and a single auth status of 1 sets the
     * auth, check and register real-name flags together.
     */
    public static boolean saveUserInfo(Context context, LoginEntity resultInfo, boolean isThirdIn) {
        UserInfo userInfo = resultInfo.getUser();
        BwtUserInfo bwtUserInfo = new BwtUserInfo();
        // getUserId turns a null id into an empty string, so the id passed on is never null,
        // whereas getUnionId has no such default.
        bwtUserInfo.setUserId(userInfo.getUserId());
        bwtUserInfo.setUnionId(userInfo.getUnionId());
        bwtUserInfo.setMobile(userInfo.getMobilePhone());
        bwtUserInfo.setSex(userInfo.getGender());
        bwtUserInfo.setBirthday(userInfo.getBirthday());
        bwtUserInfo.setUserName(userInfo.getNickName());
        bwtUserInfo.setImagePath(userInfo.getUserImagePath());
        bwtUserInfo.setProfession(userInfo.getProfession());
        bwtUserInfo.setNickname(userInfo.getNickName());
        // Real-name open is never set on this path.
        bwtUserInfo.setRealNameAuth(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameChk(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameReg(userInfo.getAuthStatus() == 1);
        // Ride code open is true only when obtain_code_status is 1.
        bwtUserInfo.setRideCodeOpen(userInfo.getObtainCodeStatus() == 1);
        bwtUserInfo.setBusiness_open_list(userInfo.getBusinessOpenList());
        return UserManager.getInstance(context).updateOrSaveUserInfo(bwtUserInfo);
    }

  /**
   * Differs from the LoginEntity overload in two ways: the phone comes from the reply itself
   * rather than from the nested user, and age is copied.
   */
  public static boolean saveUserInfo(Context context, ThirdLoginEntity resultInfo, boolean isThirdIn) {
        UserInfo userInfo = resultInfo.getUser();
        BwtUserInfo bwtUserInfo = new BwtUserInfo();
        bwtUserInfo.setUserId(userInfo.getUserId());
        bwtUserInfo.setUnionId(userInfo.getUnionId());
        bwtUserInfo.setMobile(resultInfo.getMobilePhone());
        bwtUserInfo.setSex(userInfo.getGender());
        bwtUserInfo.setBirthday(userInfo.getBirthday());
        bwtUserInfo.setUserName(userInfo.getNickName());
        bwtUserInfo.setImagePath(userInfo.getUserImagePath());
        bwtUserInfo.setProfession(userInfo.getProfession());
        bwtUserInfo.setNickname(userInfo.getNickName());
        bwtUserInfo.setAge(userInfo.getAge());
        bwtUserInfo.setRealNameAuth(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameChk(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameReg(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRideCodeOpen(userInfo.getObtainCodeStatus() == 1);
        bwtUserInfo.setBusiness_open_list(userInfo.getBusinessOpenList());
        return UserManager.getInstance(context).updateOrSaveUserInfo(bwtUserInfo);
    }

    /**
     * Performs the same copy as the ThirdLoginEntity overload, except that the phone prefers the
     * reply's own number and falls back to the profile's.
     */
    public static boolean saveUserInfo(Context context, ThirdBindAndLoginEntity resultInfo, boolean isThirdIn) {
        UserInfo userInfo = resultInfo.getUser();
        BwtUserInfo bwtUserInfo = new BwtUserInfo();
        bwtUserInfo.setUserId(userInfo.getUserId());
        bwtUserInfo.setUnionId(userInfo.getUnionId());
        // If the reply's mobile_phone is null or empty, the profile number is used instead. That
        // getter never returns null, so the value passed on is at worst an empty string.
        bwtUserInfo.setMobile(TextUtils.isEmpty(resultInfo.getMobilePhone()) ? resultInfo.getUser().getMobilePhone() : resultInfo.getMobilePhone());
        bwtUserInfo.setSex(userInfo.getGender());
        bwtUserInfo.setBirthday(userInfo.getBirthday());
        bwtUserInfo.setUserName(userInfo.getNickName());
        bwtUserInfo.setImagePath(userInfo.getUserImagePath());
        bwtUserInfo.setProfession(userInfo.getProfession());
        bwtUserInfo.setNickname(userInfo.getNickName());
        bwtUserInfo.setAge(userInfo.getAge());
        bwtUserInfo.setRealNameAuth(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameChk(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameReg(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRideCodeOpen(userInfo.getObtainCodeStatus() == 1);
        bwtUserInfo.setBusiness_open_list(userInfo.getBusinessOpenList());
        return UserManager.getInstance(context).updateOrSaveUserInfo(bwtUserInfo);
    }

    /**
     * Takes the user object directly and copies the same fields as the LoginResultInfo overload,
     * minus the share, coupon, balance and pay-type data held on the outer result.
     */
    public static boolean saveUserInfo(Context context, LoginResultInfo.MSXUserInfo userInfo, boolean isThirdIn) {
        BwtUserInfo bwtUserInfo = new BwtUserInfo();
        bwtUserInfo.setUserId(userInfo.getUser_id());
        bwtUserInfo.setUnionId(userInfo.getUnion_id());
        bwtUserInfo.setRegDate(userInfo.getReg_date());
        bwtUserInfo.setMobile(userInfo.getMobile_phone());
        bwtUserInfo.setIdType(userInfo.getId_type());
        bwtUserInfo.setIdNo(userInfo.getId_no());
        bwtUserInfo.setSex(userInfo.getSex());
        bwtUserInfo.setBirthday(userInfo.getBirthday());
        bwtUserInfo.setUserName(userInfo.getUser_name());
        bwtUserInfo.setImagePath(userInfo.getUser_image_path());
        bwtUserInfo.setProfession(userInfo.getProfession());
        bwtUserInfo.setCityId(userInfo.getCity_id());
        bwtUserInfo.setCityName(userInfo.getCity());
        bwtUserInfo.setNickname(userInfo.getNickname());
        bwtUserInfo.setAge(userInfo.getAge());
        bwtUserInfo.setRealNameAuth(userInfo.getReal_name_auth() == 1);
        bwtUserInfo.setRealNameChk(userInfo.getReal_name_chk() == 1);
        bwtUserInfo.setRealNameOpen(userInfo.getReal_name_open() == 1);
        bwtUserInfo.setRealNameReg(userInfo.getReal_name_reg() == 1);
        bwtUserInfo.setBusiness_open_list(userInfo.getBusinessOpenList());
        return UserManager.getInstance(context).updateOrSaveUserInfo(bwtUserInfo);
    }


    /**
     * Registration path, using the same mapping as the LoginEntity overload, with no isThirdIn
     * flag and no age.
     */
    public static boolean saveUserInfo(Context context, RegisteEntity registeEntity) {
        UserInfo userInfo = registeEntity.getUser();
        BwtUserInfo bwtUserInfo = new BwtUserInfo();
        bwtUserInfo.setUserId(userInfo.getUserId());
        bwtUserInfo.setUnionId(userInfo.getUnionId());
        bwtUserInfo.setMobile(userInfo.getMobilePhone());
        bwtUserInfo.setSex(userInfo.getGender());
        bwtUserInfo.setBirthday(userInfo.getBirthday());
        bwtUserInfo.setUserName(userInfo.getNickName());
        bwtUserInfo.setImagePath(userInfo.getUserImagePath());
        bwtUserInfo.setProfession(userInfo.getProfession());
        bwtUserInfo.setNickname(userInfo.getNickName());
        bwtUserInfo.setRealNameAuth(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameChk(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRealNameReg(userInfo.getAuthStatus() == 1);
        bwtUserInfo.setRideCodeOpen(userInfo.getObtainCodeStatus() == 1);
        bwtUserInfo.setBusiness_open_list(userInfo.getBusinessOpenList());
        return UserManager.getInstance(context).updateOrSaveUserInfo(bwtUserInfo);
    }
}
