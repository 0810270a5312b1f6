package com.torderix.metro.usermanager.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Result of the legacy SMS code check: the auth id that lets the password be set.
 */
public class CheckCodeEntity {

    @SerializedName("auth_id")
    private String authId;

    public String getAuthId() {
        return authId;
    }
}
