/*
 * Mutable data holder for one city's current weather, where every field is a String with a plain
 * getter and setter. Nothing is parsed, converted or checked here: fields are null until set, and
 * setters accept null or any text.
 */
package com.torderix.msx.uiwidget.entity;

/**
 * A city's current weather (one "lives" entry of a weather answer, or built from another source).
 */
public class WeatherInfo {
    private String province;
    private String city;
    private String cityId;
    private String adcode;
    private String weather;
    /**
     * Kept as a String; callers must parse it themselves if they need a number.
     */
    private String temperature;
    private String winddirection;
    private String windpower;
    /**
     * Kept as a String like the other readings; this class does no parsing.
     */
    private String humidity;
    /**
     * Stored exactly as given, with no date parsing or formatting done in this class.
     */
    private String reporttime;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWinddirection() {
        return winddirection;
    }

    public void setWinddirection(String winddirection) {
        this.winddirection = winddirection;
    }

    public String getWindpower() {
        return windpower;
    }

    public void setWindpower(String windpower) {
        this.windpower = windpower;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getReporttime() {
        return reporttime;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }
}
