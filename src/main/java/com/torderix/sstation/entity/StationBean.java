package com.torderix.sstation.entity;

import java.util.List;

/**
 * 智慧车站列表（bas/others/v1/smartStation/queryStationsLines）：总数与本页站点
 */
public class StationBean {
    private long totalCount;
    private List<RowsBean> rows;

    public long getTotalCount() {
        return totalCount;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String stationName;
        /** building id of the station's indoor map */
        private String configId;
        /** picture shown for the row (local, set by the list) */
        private transient int imageId;

        public String getStationName() {
            return stationName;
        }

        public String getConfigId() {
            return configId;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }
    }
}
