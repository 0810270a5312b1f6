/*
 * User profile as parsed by Gson from a JSON response: identifiers, contact and identity fields,
 * and a set of integer status codes whose meanings sit beside each field. Integer codes stay 0
 * when their key is absent, since Gson leaves primitive fields at their default, so a missing
 * value reads the same as the status given for 0. Some text getters turn null into an empty string
 * while others return the stored value, which may be null.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.torderix.metro.sharedata.model.ChannelOpenStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人信息
 */

public class UserInfo {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("union_id")
    private String unionId;

    @SerializedName("mobile_phone") // 手机号码
    private String mobilePhone;

    @SerializedName("id_no")
    private String idNo;

    @SerializedName("user_name")
    private String userName;

    /**
     * A missing gender key leaves 0, which the field's code list calls unknown.
     */
    @SerializedName("gender") // 性别：0 未知 1 男 2 女
    private int gender;

    @SerializedName("emp_status")//是否是员工 0否1是
    private int employeeUser;

    @SerializedName("login_pwd_status") // 登录密码状态：0 未设置;1 已设置
    private int loginPwdStatus;

    /**
     * Profession arrives as a string even though its codes are numbers, so compare it with "1",
     * not 1.
     */
    @SerializedName("profession") // 职业：1 学生 2 在职 3 其他
    private String profession;

    /**
     * Kept as the eight-digit yyyyMMdd text; nothing here parses it.
     */
    @SerializedName("birthday") // 生日：yyyyMMdd
    private String birthday;

    @SerializedName("user_image_path") // 用户头像url
    private String userImagePath;

    @SerializedName("nickname") // 昵称
    private String nickName;

    @SerializedName("auth_status") // 用户实名认证状态 0 未认证 1已认证
    private int authStatus;

    @SerializedName("obtain_code_status") // 领取乘车码状态 0 正常 1 认证不通过 2 认证未通过次数超限 3 不允许领取乘车码 4 未分配支付账号
    private int obtainCodeStatus;

    /**
     * A missing bus_status gives 0, the catch-all other state.
     */
    @SerializedName("bus_status") // 7: 停车场 6：有卡未领码 5：有卡已领码 4：已领乘车码，卡信息未同步 3: 已领乘车码 2: 有卡未领码 1: 无卡未领码 0: 其他
    private int busStatus;

    @SerializedName("face_risk_open") // 是否开通当面付 0 未开通 1 已开通
    private int faceRiskOpen;

    /**
     * Left null when the key is absent, which the field note reads as not yet fetched;
     * getBusinessOpenList passes that null through.
     */
    @SerializedName("business_open_list") // 金融领域业务开通状态 null 未获取
    private List<ChannelOpenStatus> businessOpenList;

    @SerializedName("is_hc_auth") // 是否乘车码认证 0-否 1-是
    private int isHcAuth;

    /**
     * Raw text, not parsed into a time.
     */
    @SerializedName("first_register_time")
    private String firstRegisterTime; // 首次注册时间

    /**
     * Stays a "0" or "1" string with no boolean getter.
     */
    @SerializedName("is_familiar") // 是否熟悉用户，否代表新用户 0否1是
    private String isFamiliar;

    /**
     * Any non-zero emp_status counts as an employee, so 2 or -1 also give true; a missing key
     * gives false.
     */
    public boolean isEmployeeUser() {
        return employeeUser != 0;
    }

    public void setEmployeeUser(int employeeUser) {
        this.employeeUser = employeeUser;
    }

    public int getLoginPwdStatus() {
        return loginPwdStatus;
    }

    public void setLoginPwdStatus(int loginPwdStatus) {
        this.loginPwdStatus = loginPwdStatus;
    }

    /**
     * A null user id becomes "", so an empty string marks a profile without an id.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returned as stored and may be null, unlike the user id.
     */
    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getMobilePhone() {
        return mobilePhone == null ? "" : mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProfession() {
        return profession == null ? "" : profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserImagePath() {
        return userImagePath == null ? "" : userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getObtainCodeStatus() {
        return obtainCodeStatus;
    }

    public void setObtainCodeStatus(int obtainCodeStatus) {
        this.obtainCodeStatus = obtainCodeStatus;
    }

    public int getBusStatus() {
        return busStatus;
    }

    public void setBusStatus(int busStatus) {
        this.busStatus = busStatus;
    }

    public int getFaceRiskOpen() {
        return faceRiskOpen;
    }

    public void setFaceRiskOpen(int faceRiskOpen) {
        this.faceRiskOpen = faceRiskOpen;
    }

    public List<ChannelOpenStatus> getBusinessOpenList() {
        return businessOpenList;
    }

    public void setBusinessOpenList(List<ChannelOpenStatus> businessOpenList) {
        this.businessOpenList = businessOpenList;
    }

    public int getIsHcAuth() {
        return isHcAuth;
    }

    public void setIsHcAuth(int isHcAuth) {
        this.isHcAuth = isHcAuth;
    }

    public String getFirstRegisterTime() {
        return firstRegisterTime;
    }

    public void setFirstRegisterTime(String firstRegisterTime) {
        this.firstRegisterTime = firstRegisterTime;
    }

    public String getIsFamiliar() {
        return isFamiliar;
    }

    public void setIsFamiliar(String isFamiliar) {
        this.isFamiliar = isFamiliar;
    }

    /**
     * Name and ID number are returned as stored, with no empty-string default.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
