package com.jalrovan.wxh.tdscanlibrary.other;

/**
 * One beacon of the building's CSV: uuid, major, minor and its access-point id (the first four
 * columns).
 */
public class iBeaconInfoBean {
    private final String uuid;
    private final String major;
    private final String minor;
    private final String apMac;

    public iBeaconInfoBean(String uuid, String major, String minor, String apMac) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.apMac = apMac;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getApMac() {
        return apMac;
    }
}
