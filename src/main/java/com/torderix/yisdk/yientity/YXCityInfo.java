package com.torderix.yisdk.yientity;

import java.util.List;

/**
 * One partner city of the Yi SDK and its ride-code services.
 */
public class YXCityInfo {
    private String cityCode;
    private String cityName;
    private List<ServiceListInfo> serviceList;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public List<ServiceListInfo> getServiceList() {
        return serviceList;
    }
}
