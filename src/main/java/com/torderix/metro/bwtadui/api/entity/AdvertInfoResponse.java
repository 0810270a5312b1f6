/*
 * Plain serializable holder for one ad space, with getters and setters only and no checks, so any
 * field may be null or zero as delivered. BwtAdvertDataHelper.convert copies this space's code,
 * city, display type, intervals and size onto each advert in the list, so views read them from the
 * advert.
 */
package com.torderix.metro.bwtadui.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One ad space in the answer of getAds: the space's settings and its adverts.
 */
public class AdvertInfoResponse implements Serializable {

    /**
     * When null, convert falls back to the current city id from CityManager.
     */
    private String cityId;
    private String adspaceCode;
    /**
     * convert does not copy this path onto the adverts.
     */
    private String adspaceDefaultResourcePath;
    private boolean displayType;
    private int carouselInterval;
    /**
     * Minutes; fetchAndCache reads it from the first converted advert, so a space with no adverts
     * is cached with 0.
     */
    private long updateInterval;
    private int adspaceWide;
    private int adspaceHigh;
    /**
     * A null list gives convert an empty result, and null entries are skipped.
     */
    private List<AdvertInfo> advertisements;

    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getAdspaceCode() { return adspaceCode; }
    public void setAdspaceCode(String adspaceCode) { this.adspaceCode = adspaceCode; }
    public String getAdspaceDefaultResourcePath() { return adspaceDefaultResourcePath; }
    public void setAdspaceDefaultResourcePath(String path) { this.adspaceDefaultResourcePath = path; }
    public boolean getDisplayType() { return displayType; }
    public void setDisplayType(boolean displayType) { this.displayType = displayType; }
    public int getCarouselInterval() { return carouselInterval; }
    public void setCarouselInterval(int carouselInterval) { this.carouselInterval = carouselInterval; }
    public long getUpdateInterval() { return updateInterval; }
    public void setUpdateInterval(long updateInterval) { this.updateInterval = updateInterval; }
    public int getAdspaceWide() { return adspaceWide; }
    public void setAdspaceWide(int adspaceWide) { this.adspaceWide = adspaceWide; }
    public int getAdspaceHigh() { return adspaceHigh; }
    public void setAdspaceHigh(int adspaceHigh) { this.adspaceHigh = adspaceHigh; }
    public List<AdvertInfo> getAdvertisements() { return advertisements; }
    public void setAdvertisements(List<AdvertInfo> advertisements) { this.advertisements = advertisements; }
}
