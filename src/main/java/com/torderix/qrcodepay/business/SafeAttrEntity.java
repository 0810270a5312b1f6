/*
 * A plain holder of five string fields, each read and written only through its own getter and
 * setter. Nothing here checks, parses or converts a value, so any field stays null until its
 * setter runs.
 */
package com.torderix.qrcodepay.business;

/**
 * 风控信息：位置与设备，随付款码请求上送
 */
public class SafeAttrEntity {
    /**
     * Longitude and latitude are kept as text, so their format and precision are left entirely to
     * the caller that fills them in.
     */
    private String longitude;
    private String latitude;
    /**
     * The snake_case field names carry into the accessor names, e.g. getDevice_name, so renaming a
     * field means renaming its pair of accessors with it.
     */
    private String device_name;
    private String device_sim_number;
    private String full_device_number;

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

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_sim_number() {
        return device_sim_number;
    }

    public void setDevice_sim_number(String device_sim_number) {
        this.device_sim_number = device_sim_number;
    }

    public String getFull_device_number() {
        return full_device_number;
    }

    public void setFull_device_number(String full_device_number) {
        this.full_device_number = full_device_number;
    }
}
