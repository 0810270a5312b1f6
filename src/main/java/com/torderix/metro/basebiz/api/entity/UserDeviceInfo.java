/*
 * Plain mutable holder for three device identifiers; each one stays null until its setter runs.
 */
package com.torderix.metro.basebiz.api.entity;

/**
 * 设备信息，用于日志上传
 */
public class UserDeviceInfo {

    private String IMEI;
    private String IMSI;
    private String MAC;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }
}
