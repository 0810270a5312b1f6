package com.torderix.msx.uiwidget.api.response;

/**
 * The Baidu weather answer: status 0 and a result with the place and its weather now.
 */
public class BaiduWeatherResponse {

    public Integer status;
    public Result result;

    public static class Result {
        public Location location;
        public Now now;
    }

    public static class Location {
        public String province;
        public String city;
    }

    public static class Now {
        public String text;
        public int temp;
        public String wind_dir;
        public String wind_class;
    }
}
