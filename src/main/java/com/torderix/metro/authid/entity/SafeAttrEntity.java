/*
 * A write-only holder: each value goes in through its setter, and no method reads it back. The
 * coordinates are kept as strings like the device fields, and the snake_case field names carry no
 * serialization annotations.
 */
package com.torderix.metro.authid.entity;

/**
 * Location and device attributes sent with the bank-card calls for the bank's risk checks.
 */
public class SafeAttrEntity {

    private String longitude;

    private String latitude;

    private String device_name;

    private String device_sim_number;

    private String full_device_number;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_sim_number(String device_sim_number) {
        this.device_sim_number = device_sim_number;
    }

    public void setFull_device_number(String full_device_number) {
        this.full_device_number = full_device_number;
    }
}
