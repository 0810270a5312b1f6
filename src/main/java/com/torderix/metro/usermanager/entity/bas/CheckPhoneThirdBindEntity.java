/*
 * Gson-mapped reply carrying a single flag from the JSON key is_bind, which stays false when the
 * key is absent.
 */
package com.torderix.metro.usermanager.entity.bas;

import com.google.gson.annotations.SerializedName;

public class CheckPhoneThirdBindEntity {

    @SerializedName("is_bind")
    private boolean isBind;

    public boolean getIsBind() {
        return isBind;
    }

    public void setIsBind(boolean bind) {
        isBind = bind;
    }
}
