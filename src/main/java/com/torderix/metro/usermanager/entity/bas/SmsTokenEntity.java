package com.torderix.metro.usermanager.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a checked SMS code: the token that stands for the code in the next call.
 */
public class SmsTokenEntity {

    @SerializedName("sms_token")
    private String smsToken;

    public String getSmsToken() {
        return smsToken;
    }
}
