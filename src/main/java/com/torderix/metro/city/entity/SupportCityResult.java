package com.torderix.metro.city.entity;

import java.util.List;

/**
 * Answer of the city list: the opened cities and the city apps offered for download.
 */
public class SupportCityResult {

    private List<SupportCityInfo> supportCityInfos;
    private List<SupportCityInfo> downloadCityInfos;

    public List<SupportCityInfo> getSupportCityInfos() {
        return supportCityInfos;
    }

    public void setSupportCityInfos(List<SupportCityInfo> supportCityInfos) {
        this.supportCityInfos = supportCityInfos;
    }

    public List<SupportCityInfo> getDownloadCityInfos() {
        return downloadCityInfos;
    }
}
