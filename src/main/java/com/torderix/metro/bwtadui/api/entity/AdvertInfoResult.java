package com.torderix.metro.bwtadui.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The adverts of one space as cached per city, with the time they were fetched and how long
 * (minutes) they stay valid.
 */
public class AdvertInfoResult implements Serializable {

    private long cacheTime;
    private long updateInterval;
    private List<AdvertInfo> advertInfos;

    public long getCacheTime() { return cacheTime; }
    public void setCacheTime(long cacheTime) { this.cacheTime = cacheTime; }
    public long getUpdateInterval() { return updateInterval; }
    public void setUpdateInterval(long updateInterval) { this.updateInterval = updateInterval; }
    public List<AdvertInfo> getAdvertInfos() { return advertInfos; }
    public void setAdvertInfos(List<AdvertInfo> advertInfos) { this.advertInfos = advertInfos; }
}
