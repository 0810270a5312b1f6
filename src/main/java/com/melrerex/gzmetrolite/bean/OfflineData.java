package com.melrerex.gzmetrolite.bean;

/**
 * A finish-trip request kept on the phone when it could not be posted; isUpload once the server
 * took it.
 */
public class OfflineData {
    private String appid;
    private String partnerid;
    private String userid;
    private String dealType;
    private String dealTime;
    private String reason;
    private String stationCode;
    private boolean isUpload;

    public String getUserid() {
        return userid;
    }

    public String getStationCode() {
        return stationCode;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }
}
