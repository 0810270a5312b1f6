package com.torderix.msx.uiwidget.api.response;

/**
 * The app's own weather endpoint (bas/others/v1/weather/get-weather): the place and its weather now.
 */
public class BwtWeatherResponse {

    public Location location;
    public Now now;

    public static class Location {
        public String id;
        public String province;
        public String city;
    }

    public static class Now {
        public String text;
        public int temp;
        public String windDir;
        public String windClass;
        public int rh;
        public String uptime;
    }
}
