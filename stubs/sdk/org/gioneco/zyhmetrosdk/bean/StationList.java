// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its StationList: the stations of the configured city known to the SDK.
package org.gioneco.zyhmetrosdk.bean;

import java.util.ArrayList;
import java.util.List;

public class StationList {
    private String cityCode;
    private List<String> stationCodes = new ArrayList<>();

    public StationList(String cityCode, List<String> stationCodes) {
        this.cityCode = cityCode;
        this.stationCodes = stationCodes;
    }

    public List<String> getStationCodes() { return stationCodes; }
}
