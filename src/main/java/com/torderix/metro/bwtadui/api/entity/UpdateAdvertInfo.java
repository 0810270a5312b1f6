/*
 * Plain holder of one ad event, with snake_case field names and getters and setters that do no
 * checks. UpdateAdvert extends it with a state value for the upload stage, and
 * BwtAdvertDataHelper.updateLogs sends a list of these.
 */
package com.torderix.metro.bwtadui.api.entity;

/**
 * One ad event as uploaded to adEventNotice (a row of the ad database).
 */
public class UpdateAdvertInfo {

    private String advertisement_id;
    private String adspace_code;
    private String event_type;
    /**
     * An int, like adMaterielId on AdvertInfo.
     */
    private int adMateriel_id;
    /**
     * A long, so millisecond timestamps fit.
     */
    private long event_time;

    public String getAdvertisement_id() { return advertisement_id; }
    public void setAdvertisement_id(String advertisement_id) { this.advertisement_id = advertisement_id; }
    public String getAdspace_code() { return adspace_code; }
    public void setAdspace_code(String adspace_code) { this.adspace_code = adspace_code; }
    public String getEvent_type() { return event_type; }
    public void setEvent_type(String event_type) { this.event_type = event_type; }
    public int getAdMateriel_id() { return adMateriel_id; }
    public void setAdMateriel_id(int adMateriel_id) { this.adMateriel_id = adMateriel_id; }
    public long getEvent_time() { return event_time; }
    public void setEvent_time(long event_time) { this.event_time = event_time; }
}
