/*
 * Read-only news item. Each @SerializedName maps a snake_case JSON key onto a camelCase field, and
 * any field whose key is absent stays null.
 */
package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资讯条目（首页资讯、业务资讯）
 */
public class NewsEntity {

    @SerializedName("title")
    private String title;

    @SerializedName("brief")
    private String brief;

    @SerializedName("url")
    private String url;

    /**
     * Image strings in server order; null, not empty, when the key is missing.
     */
    @SerializedName("imgs")
    private List<String> imgs;

    /**
     * Kept as the raw string from the server; nothing here parses it.
     */
    @SerializedName("update_time")
    private String updateTime;

    @SerializedName("life_account_title")
    private String lifeAccountTitle;

    /**
     * The field name follows the JSON key's spelling, "life_account_avator".
     */
    @SerializedName("life_account_avator")
    private String lifeAccountAvator;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getLifeAccountTitle() {
        return lifeAccountTitle;
    }

    public String getLifeAccountAvator() {
        return lifeAccountAvator;
    }
}
