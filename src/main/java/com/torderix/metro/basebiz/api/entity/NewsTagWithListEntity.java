/*
 * One response that bundles the tags, the news items and a recommendation link; each part stays
 * null when its key is absent.
 */
package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 按标签分组的资讯列表
 */
public class NewsTagWithListEntity {

    @SerializedName("recommend_jump_url")
    private String recommendJumpUrl;

    @SerializedName("tags")
    private List<NewsTagEntity> tags;

    /**
     * Maps the JSON key "list"; the items are not grouped per tag here.
     */
    @SerializedName("list")
    private List<NewsEntity> list;

    public String getRecommendJumpUrl() {
        return recommendJumpUrl;
    }

    public List<NewsTagEntity> getTags() {
        return tags;
    }

    public List<NewsEntity> getList() {
        return list;
    }
}
