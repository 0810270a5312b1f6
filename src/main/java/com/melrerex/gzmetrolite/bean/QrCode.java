package com.melrerex.gzmetrolite.bean;

/**
 * The card data split in its two parts. Head (12 hex chars): version (2), expiry in Unix seconds
 * (8), reserved (2). Industry data: the station code of the last entry in its first 4 hex chars.
 */
public class QrCode {
    private String headInfo;
    private String industryData;

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    public void setIndustryData(String industryData) {
        this.industryData = industryData;
    }

    /** Expiry in Unix seconds; 0 when the head can't be read. */
    public long getUselessTime() {
        if (headInfo == null || headInfo.length() < 10) {
            return 0;
        }
        try {
            return Long.parseLong(headInfo.substring(2, 10), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Station code; 0 when the industry data can't be read. */
    public int getStationCode() {
        if (industryData == null || industryData.length() < 4) {
            return 0;
        }
        try {
            return Integer.parseInt(industryData.substring(0, 4), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
