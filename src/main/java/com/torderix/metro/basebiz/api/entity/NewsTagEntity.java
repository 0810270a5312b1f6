/*
 * Tag with a server id and name, plus one client-side selection flag.
 */
package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 资讯标签
 */
public class NewsTagEntity {

    @SerializedName("tag_id")
    private String tagId;

    @SerializedName("tag_name")
    private String tagName;

    /**
     * 本地选中状态，不来自服务端
     */
    private transient boolean selected;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is transient, so JSON parsing neither sets it nor writes it out, and it starts
     * false for every parsed tag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
