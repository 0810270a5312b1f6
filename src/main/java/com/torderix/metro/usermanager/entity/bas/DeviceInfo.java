/*
 * Mutable device payload that Gson writes as JSON for the gateway login calls. Each field names
 * its JSON key in @SerializedName, so the keys on the wire are snake_case while the Java names
 * stay camelCase. The getters and setters hold no logic. Every field starts null, including the
 * coordinates, which are kept as text.
 */
package com.torderix.metro.usermanager.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * Device payload of the gateway login calls (sourceType "1" Wi-Fi, "2" other networks).
 */
public class DeviceInfo {

    /**
     * Renaming a Java field keeps the wire format, but changing an annotation value changes the
     * key the server sees.
     */
    @SerializedName("bundle_id")
    private String bundleId;
    @SerializedName("imei")
    private String imei;
    @SerializedName("imsi")
    private String imsi;
    /**
     * Longitude and latitude are strings, so a caller formats the numbers before setting them.
     */
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("app_version_code")
    private String appVersionCode;
    @SerializedName("mac_address")
    private String macAddress;
    /**
     * Free text: nothing here checks that the value is one of the two codes in the class note.
     */
    @SerializedName("source_type")
    private String sourceType;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
