/*
 * Serializable bean of the logged-in user: profile fields, real-name and ride-code flags, business
 * channel states and ride statistics. Each field has a plain getter and setter. Several numeric
 * fields also have a String setter that goes through toLong, so number text from the server
 * becomes a whole number and unreadable text becomes 0. Going the other way, cityId and age are
 * kept as text and also accept an int. getFirstRegisterTimeDate parses firstRegisterTime into a
 * Date each time it is called.
 */
package com.torderix.metro.sharedata.model;

import com.torderix.metro.tools.TimeUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * The logged-in user as the app keeps it (UserManager stores it as JSON). Real-name and ride-code
 * states are flags; userMoney is in fen.
 */
public class BwtUserInfo implements Serializable {

    /**
     * Under the plain Gson used by ParseUtil, each field name is its JSON key, so renaming a field
     * changes which key of the stored JSON it reads and writes.
     */
    private String userId;
    private String unionId;
    private String regDate;
    private String mobile;
    /**
     * Numeric document type; setIdType(String) fills it through toLong and then narrows to int.
     */
    private int idType;
    private String idNo;
    private int sex;
    private String birthday;
    private String userName;
    private String imagePath;
    private String profession;
    /**
     * Kept as text; setCityId(int) stores its decimal form, e.g. 21 becomes "21".
     */
    private String cityId;
    private String cityName;
    private String nickname;
    /**
     * Also text; setAge(int) stores String.valueOf(age).
     */
    private String age;
    private String userType;
    /**
     * A boolean flag that is absent from the JSON keeps the Java default false.
     */
    private boolean realNameAuth;
    private boolean realNameChk;
    private boolean realNameOpen;
    private boolean realNameReg;
    private boolean rideCodeOpen;
    private boolean busRideCodeOpen;
    private int face_risk_open;
    private String firstRegisterTime;
    private int isHcAuth;
    private String isFamiliar;
    /**
     * Null when the key is absent, since nothing here gives it a default list.
     */
    private java.util.List<ChannelOpenStatus> business_open_list;
    private boolean employeeUser;
    private int loginPwdStatus;
    private long subwayMeter;
    private long sumDistance;
    private long stepNumber;
    private long sumDistanceHistory;
    private String shareId;
    private int couponNum;
    private int userMeter;
    /**
     * A whole number of fen; setUserMoney(String) drops any fraction, e.g. "150.7" gives 150.
     */
    private long userMoney;
    private boolean intelligentFee;

    public String getUserId() {
        return userId;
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

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIdType(String idType) {
        // The (int) cast keeps the low 32 bits, so a value outside int range wraps around instead
        // of throwing.
        this.idType = (int) toLong(idType);
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = String.valueOf(cityId);
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAge(int age) {
        this.age = String.valueOf(age);
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(boolean realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public boolean isRealNameChk() {
        return realNameChk;
    }

    public void setRealNameChk(boolean realNameChk) {
        this.realNameChk = realNameChk;
    }

    public boolean isRealNameOpen() {
        return realNameOpen;
    }

    public void setRealNameOpen(boolean realNameOpen) {
        this.realNameOpen = realNameOpen;
    }

    public boolean isRealNameReg() {
        return realNameReg;
    }

    public void setRealNameReg(boolean realNameReg) {
        this.realNameReg = realNameReg;
    }

    public boolean isRideCodeOpen() {
        return rideCodeOpen;
    }

    public void setRideCodeOpen(boolean rideCodeOpen) {
        this.rideCodeOpen = rideCodeOpen;
    }

    public boolean isBusRideCodeOpen() {
        return busRideCodeOpen;
    }

    public void setBusRideCodeOpen(boolean busRideCodeOpen) {
        this.busRideCodeOpen = busRideCodeOpen;
    }

    public int getFace_risk_open() {
        return face_risk_open;
    }

    public void setFace_risk_open(int face_risk_open) {
        this.face_risk_open = face_risk_open;
    }

    public String getFirstRegisterTime() {
        return firstRegisterTime;
    }

    public void setFirstRegisterTime(String firstRegisterTime) {
        this.firstRegisterTime = firstRegisterTime;
    }

    /** firstRegisterTime as a Date ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch ms); null when absent or unreadable. */
    public Date getFirstRegisterTimeDate() {
        // Null or blank text returns null before TimeUtil sees it.
        if (firstRegisterTime == null || firstRegisterTime.trim().isEmpty()) {
            return null;
        }
        try {
            // new Date reads the stamp as milliseconds since the epoch.
            return new Date(TimeUtil.dateToStamp(firstRegisterTime));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getIsHcAuth() {
        return isHcAuth;
    }

    public void setIsHcAuth(int isHcAuth) {
        this.isHcAuth = isHcAuth;
    }

    public String getIsFamiliar() {
        return isFamiliar;
    }

    public void setIsFamiliar(String isFamiliar) {
        this.isFamiliar = isFamiliar;
    }

    public java.util.List<ChannelOpenStatus> getBusiness_open_list() {
        return business_open_list;
    }

    public void setBusiness_open_list(java.util.List<ChannelOpenStatus> business_open_list) {
        this.business_open_list = business_open_list;
    }

    public boolean isEmployeeUser() {
        return employeeUser;
    }

    public void setEmployeeUser(boolean employeeUser) {
        this.employeeUser = employeeUser;
    }

    public int getLoginPwdStatus() {
        return loginPwdStatus;
    }

    public void setLoginPwdStatus(int loginPwdStatus) {
        this.loginPwdStatus = loginPwdStatus;
    }

    public long getSubwayMeter() {
        return subwayMeter;
    }

    public void setSubwayMeter(long subwayMeter) {
        this.subwayMeter = subwayMeter;
    }

    public void setSubwayMeter(String subwayMeter) {
        this.subwayMeter = toLong(subwayMeter);
    }

    public long getSumDistance() {
        return sumDistance;
    }

    public void setSumDistance(long sumDistance) {
        this.sumDistance = sumDistance;
    }

    public void setSumDistance(String sumDistance) {
        this.sumDistance = toLong(sumDistance);
    }

    public long getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(long stepNumber) {
        this.stepNumber = stepNumber;
    }

    public void setStepNumber(String stepNumber) {
        this.stepNumber = toLong(stepNumber);
    }

    public long getSumDistanceHistory() {
        return sumDistanceHistory;
    }

    public void setSumDistanceHistory(long sumDistanceHistory) {
        this.sumDistanceHistory = sumDistanceHistory;
    }

    public void setSumDistanceHistory(String sumDistanceHistory) {
        this.sumDistanceHistory = toLong(sumDistanceHistory);
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getUserMeter() {
        return userMeter;
    }

    public void setUserMeter(int userMeter) {
        this.userMeter = userMeter;
    }

    public void setUserMeter(String userMeter) {
        // Same narrowing as setIdType(String): values beyond int range wrap.
        this.userMeter = (int) toLong(userMeter);
    }

    public long getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(long userMoney) {
        this.userMoney = userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = toLong(userMoney);
    }

    public boolean isIntelligentFee() {
        return intelligentFee;
    }

    public void setIntelligentFee(boolean intelligentFee) {
        this.intelligentFee = intelligentFee;
    }


    /** Server numbers come as text in some answers; an empty or odd text counts as 0. */
    private static long toLong(String value) {
        // Null or whitespace-only text gives 0 without building a BigDecimal.
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        try {
            // BigDecimal accepts decimals and exponent forms, e.g. "1.5E3" gives 1500 and "-2.9"
            // gives -2. longValue truncates toward zero, and for numbers beyond the long range it
            // keeps only the low 64 bits.
            return new java.math.BigDecimal(value.trim()).longValue();
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "12a", ends up here as 0.
            return 0;
        }
    }
}
