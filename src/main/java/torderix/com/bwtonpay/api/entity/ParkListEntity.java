/*
 * Park list from queryParkList. Each Park entry is just an id and a name in snake_case fields, and
 * the list has no default, so it stays null unless filled.
 */
package torderix.com.bwtonpay.api.entity;

/**
 * 停车场列表
 */
public class ParkListEntity {
    private java.util.List<Park> parks;

    public java.util.List<Park> getParks() {
        return parks;
    }

    public static class Park {
        private String park_id;
        private String park_name;

        public String getPark_id() {
            return park_id;
        }

        public String getPark_name() {
            return park_name;
        }
    }

}
