/*
 * Holds a trip validation result mapped from JSON through @SerializedName keys. RideCodeDataHelper
 * stores and reads back this type. Duration is kept as a String and parsed on read, falling back
 * to a default.
 */
package com.torderix.biz.ridecodesdk.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 行程验证结果
 */

public class TripValidateResult {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("trip_validate_res")
    private boolean tripValidateRes;
    private String duration;

    /**
     * Static, so all instances share it, and Gson skips static fields by default.
     */
    private static int mDefaultDuration = 5;//默认时长

    @SerializedName("pass")
    private boolean pass;

    @SerializedName("reject_code")
    private String rejectCode;

    @SerializedName("reject_msg")
    private String rejectMsg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isTripValidateRes() {
        return tripValidateRes;
    }

    public void setTripValidateRes(boolean tripValidateRes) {
        this.tripValidateRes = tripValidateRes;
    }

    /**
     * For example, "12" gives 12, while null or "" gives 5. "12min" throws NumberFormatException,
     * is caught, and also gives 5.
     */
    public int getDuration() {
        if(TextUtils.isEmpty(duration)){
            return mDefaultDuration;
        }
        try{
            return Integer.parseInt(duration);
        }catch (Exception ex){
            return mDefaultDuration;
        }
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getRejectCode() {
        return rejectCode;
    }

    public void setRejectCode(String rejectCode) {
        this.rejectCode = rejectCode;
    }

    public String getRejectMsg() {
        return rejectMsg;
    }

    public void setRejectMsg(String rejectMsg) {
        this.rejectMsg = rejectMsg;
    }

    /**
     * The setter takes a String while getDuration returns an int.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }
}
