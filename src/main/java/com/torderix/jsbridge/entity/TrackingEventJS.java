package com.torderix.jsbridge.entity;

import java.util.Map;

/**
 * One tracking event a page hands to util.eventsTracking: its name, upload type (1 = upload
 * immediately, else cumulative) and business params.
 */
public class TrackingEventJS {
    private String name;
    private Integer uploadType;
    private Map<String, String> bizParam;

    public String getName() {
        return name;
    }

    public Integer getUploadType() {
        return uploadType;
    }

    public Map<String, String> getBizParam() {
        return bizParam;
    }
}
