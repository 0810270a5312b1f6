package com.torderix.metro.tabindicator.api;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of the bas/appmgt/v1/query-tabbars reply. Missing strings read back as "".
 */
public class TabbarItem {
    @SerializedName("title")
    private String title;
    @SerializedName("route_url")
    private String routeUrl;
    @SerializedName("select_img")
    private String selectImg;
    @SerializedName("unselect_img")
    private String unselectImg;
    @SerializedName("select_color")
    private String selectColor;
    @SerializedName("unselect_color")
    private String unselectColor;
    /**
     * 1 for a big icon tab.
     */
    @SerializedName("is_big")
    private int isBig;
    /**
     * For the ride-code tab: the time windows in which the app opens on it.
     */
    @SerializedName("remark")
    private String remark;

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getTitle() {
        return orEmpty(title);
    }

    public String getRouteUrl() {
        return orEmpty(routeUrl);
    }

    public String getSelectImg() {
        return orEmpty(selectImg);
    }

    public String getUnselectImg() {
        return orEmpty(unselectImg);
    }

    public String getSelectColor() {
        return orEmpty(selectColor);
    }

    public String getUnselectColor() {
        return orEmpty(unselectColor);
    }

    public int getIsBig() {
        return isBig;
    }

    public String getRemark() {
        return orEmpty(remark);
    }
}
