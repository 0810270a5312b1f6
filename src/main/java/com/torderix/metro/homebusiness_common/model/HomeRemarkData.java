/*
 * Holds display settings for one home-page block: text and title colour strings, a type, a list of
 * integer recommend types, a "more" title and a router URL. Only the text colour is interpreted,
 * and every other field is passed through unchanged.
 */
package com.torderix.metro.homebusiness_common.model;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.List;

public class HomeRemarkData {
    private String textColor;
    private String titleColor;
    private String type;
    private List<Integer> recommendTypes;
    private String moreTitle;
    private String routerUrl;

    /**
     * Turns the stored string into a packed ARGB int with Color.parseColor, so "#FF0000" gives
     * opaque red. A null or empty string, or one that parseColor rejects, yields Color.BLACK
     * instead of throwing, and a rejected value also prints its stack trace.
     */
    public int getTextColor() {
        if (TextUtils.isEmpty(textColor)) {
            return Color.BLACK;
        } else {
            try {
                return Color.parseColor(textColor);
            } catch (Exception e) {
                e.printStackTrace();
                return Color.BLACK;
            }
        }
    }

    /**
     * Unlike getTextColor, this returns the raw string, so callers must parse it and handle bad
     * values themselves.
     */
    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Integer> getRecommendTypes() {
        return recommendTypes;
    }

    public void setRecommendTypes(List<Integer> recommendTypes) {
        this.recommendTypes = recommendTypes;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }
}
