/*
 * Upgrade details mapped from snake_case keys. frequency and forced are strings, so they must be
 * compared as "1" and "2" rather than as numbers. An absent expired_time reads as 0.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * 升级信息
 */
public class UpgradeInfo {

    @SerializedName("download_url")
    private String downloadUrl;

    /**
     * 失效时间（毫秒时间戳），0 表示不失效
     */
    @SerializedName("expired_time")
    private long expiredTime;

    /**
     * 弹窗频次：1 只弹一次，2 每天一次
     */
    @SerializedName("frequency")
    private String frequency;

    /**
     * 是否强制更新：1 强制
     */
    @SerializedName("forced")
    private String forced;

    @SerializedName("tips")
    private String tips;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getFrequency() {
        return frequency;
    }

    /**
     * Returns the raw string; comparing with "1".equals(getForced()) also covers null.
     */
    public String getForced() {
        return forced;
    }

    public String getTips() {
        return tips;
    }
}
