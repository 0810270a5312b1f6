package com.torderix.metro.authid.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a real-name / bind-card call. With errcode "0154" (the card's phone differs from the
 * account's) it carries the message to show, the phone on record and the service line to call.
 */
public class AuthDiffPhoneResult {

    @SerializedName("message")
    private String message;

    @SerializedName("mobile_phone")
    private String mobilePhone;

    @SerializedName("clerk_mobile_phone")
    private String clerkMobilePhone;

    public String getMessage() {
        return message;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getClerkMobilePhone() {
        return clerkMobilePhone;
    }
}
