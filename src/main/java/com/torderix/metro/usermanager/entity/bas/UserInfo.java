/*
 * Holds a user profile decoded by Gson from snake_case JSON keys. Most String getters turn null
 * into an empty string, but getUserName and getUnionId return the raw field, and the list getter
 * can return null. UserHelper copies these values into BwtUserInfo and reads each int status code
 * as true only when it equals 1.
 */
package com.torderix.metro.usermanager.entity.bas;

import com.torderix.metro.sharedata.model.ChannelOpenStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {
    /**
     * 用户编号
     */
    @SerializedName("user_id")
    private String userId;
    /**
     * Its getter returns null when the key is absent, unlike the user id getter.
     */
    @SerializedName("union_id")
    private String unionId;
    /**
     * The UserHelper overloads that take this type fill the user name from nickName, not from this
     * field.
     */
    @SerializedName("user_name")
    private String userName;
    /**
     * 用户手机号
     */
    @SerializedName("mobile_phone")
    private String mobilePhone;
    /**
     * 性别
     */
    @SerializedName("gender")
    private int gender;
    /**
     * 职业
     */
    @SerializedName("profession")
    private String profession;
    /**
     * 生日
     */
    @SerializedName("birthday")
    private String birthday;
    /**
     * 用户头像
     */
    @SerializedName("user_image_path")
    private String userImagePath;
    /**
     * 用户昵称
     */
    @SerializedName("nickname")
    private String nickName;
    /**
     * 年龄
     */
    @SerializedName("age")
    private String age;
    /**
     * 实名认证授权状态
     */
    @SerializedName("auth_status")
    private int authStatus;

    /**
     * UserHelper sets ride-code open to true only when this equals 1; 0 or any other value gives
     * false.
     */
    @SerializedName("obtain_code_status")
    private int obtainCodeStatus;

    /**
     * Left null when the key is missing, and the getter returns it without a default.
     */
    @SerializedName("business_open_list")
    private List<ChannelOpenStatus> businessOpenList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        // Null becomes an empty string, so a missing user_id reads as "".
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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
        // Returned raw, so a missing gender key leaves the int default of 0.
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

    public String getAge() {
        // Age is a String here, not a number, and null reads as an empty string.
        return age == null ? "" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getAuthStatus() {
        // UserHelper maps a value of 1 to three separate real-name flags at once, and any other
        // value sets all three to false.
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

    public List<ChannelOpenStatus> getBusinessOpenList() {
        return businessOpenList;
    }

    public void setBusinessOpenList(List<ChannelOpenStatus> businessOpenList) {
        this.businessOpenList = businessOpenList;
    }
}
