package com.melrerex.gzmetrolite.bean;

/**
 * One self-service exit record (month 1-12, day of month).
 */
public class SelfUpdateCountBean {
    private int month;
    private int day;

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
