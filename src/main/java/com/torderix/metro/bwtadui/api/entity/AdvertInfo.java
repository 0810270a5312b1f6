package com.torderix.metro.bwtadui.api.entity;

import java.io.Serializable;

/**
 * One advert as the views show it: the advert's own fields plus the fields of the space it came
 * in (code, display type, intervals, size), copied in by BwtAdvertDataHelper.convert.
 */
public class AdvertInfo implements Serializable {

    private String advertisementId;
    private int adMaterielId;
    /** Order within its list; the higher comes first (BwtAdUtil). */
    private int sortNo;
    private String resourceUploadPatch;
    private String jumpLink;
    /** "1" click, "2" slide (splash). */
    private String jumpWay;
    /** "1" picture, "2" video. */
    private String materielType;
    private String remark;
    private String bgColor;
    /** Seconds before a popup closes itself; 0 or less keeps it open. */
    private int autoCloseSecond;
    /** True when the user closes the popup himself. */
    private boolean autoUserCloseType;

    private String cityId;
    private String adspaceCode;
    /** Popup: true shows it every time, false once. */
    private boolean displayType;
    /** Carousel interval in seconds. */
    private int carouselInterval;
    /** Cache lifetime of the space, in minutes. */
    private long updateInterval;
    private int adspaceWide;
    private int adspaceHigh;
    /** Local placeholder drawable of a default banner. */
    private int defaultId;

    public String getAdvertisementId() { return advertisementId; }
    public void setAdvertisementId(String advertisementId) { this.advertisementId = advertisementId; }
    public int getAdMaterielId() { return adMaterielId; }

    public int getSortNo() { return sortNo; }
    public void setAdMaterielId(int adMaterielId) { this.adMaterielId = adMaterielId; }
    public String getResourceUploadPatch() { return resourceUploadPatch; }
    public void setResourceUploadPatch(String resourceUploadPatch) { this.resourceUploadPatch = resourceUploadPatch; }
    public String getJumpLink() { return jumpLink; }
    public void setJumpLink(String jumpLink) { this.jumpLink = jumpLink; }
    public String getJumpWay() { return jumpWay; }
    public void setJumpWay(String jumpWay) { this.jumpWay = jumpWay; }
    public String getMaterielType() { return materielType; }
    public void setMaterielType(String materielType) { this.materielType = materielType; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    public int getAutoCloseSecond() { return autoCloseSecond; }
    public void setAutoCloseSecond(int autoCloseSecond) { this.autoCloseSecond = autoCloseSecond; }
    public boolean getAutoUserCloseType() { return autoUserCloseType; }
    public void setAutoUserCloseType(boolean autoUserCloseType) { this.autoUserCloseType = autoUserCloseType; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getAdspaceCode() { return adspaceCode; }
    public void setAdspaceCode(String adspaceCode) { this.adspaceCode = adspaceCode; }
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
    public int getDefaultId() { return defaultId; }
    public void setDefaultId(int defaultId) { this.defaultId = defaultId; }
}
