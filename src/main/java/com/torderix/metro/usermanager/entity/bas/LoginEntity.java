/*
 * Models a login reply as Gson decodes it: a user token, the user profile, a check flag, and
 * device details kept as a raw JSON string. The device details are parsed only when read, by a
 * second Gson pass in getDeviceInfoStr.
 */
package com.torderix.metro.usermanager.entity.bas;

import com.torderix.metro.tools.StringUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LoginEntity {

    @SerializedName("user_token")
    private String token;
    @SerializedName("device_info_str")
    private String deviceInfoStr;
    @SerializedName("user")
    private UserInfo user;
    private boolean check_status;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getToken() {
        // Null becomes an empty string, so callers never get null for the token.
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Parses anew on every call: a null or empty string yields a blank DeviceInfo, while malformed
     * JSON makes Gson throw.
     */
    public DeviceInfo getDeviceInfoStr() {
        DeviceInfo deviceInfo = new DeviceInfo();
        if (StringUtil.isEmpty(deviceInfoStr)) {
            return deviceInfo;
        }
        Gson gson = new Gson();
        return gson.fromJson(deviceInfoStr, DeviceInfo.class);
    }

    public void setDeviceInfoStr(String deviceInfoStr) {
        this.deviceInfoStr = deviceInfoStr;
    }

    public boolean isCheck_status() {
        return check_status;
    }

    public void setCheck_status(boolean check_status) {
        this.check_status = check_status;
    }
}
