package com.torderix.router.entity;

/**
 * One entry of the route table: the page URL (its query may carry settings, e.g. showfingerprint=1)
 * and the Activity or Fragment class that shows it.
 */
public class RouteClassInfo {
    public String url;
    public String activityClass;

    public RouteClassInfo() {
    }

    public RouteClassInfo(String url, String activityClass) {
        this.url = url;
        this.activityClass = activityClass;
    }

    @Override
    public String toString() {
        return "RouteClassInfo{url='" + url + "', activityClass='" + activityClass + "'}";
    }
}
