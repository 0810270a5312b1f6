/*
 * Mutable cache record for the health code flag; both fields stay at false and 0 until set.
 */
package com.torderix.metro.basebiz.api.entity;

/**
 * 健康码信息，本地缓存时带缓存时间
 */
public class NCHealthEntry {

    private boolean openHealthQrCode;

    /**
     * The caller sets this when storing the entry; 0 means it was never set.
     */
    private long cacheTime;

    public boolean isOpenHealthQrCode() {
        return openHealthQrCode;
    }

    public void setOpenHealthQrCode(boolean openHealthQrCode) {
        this.openHealthQrCode = openHealthQrCode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
