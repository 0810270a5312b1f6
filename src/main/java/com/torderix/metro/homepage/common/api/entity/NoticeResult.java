/*
 * Gson fills the announcement's title and content from JSON fields of the same names; each stays
 * null when the reply omits it.
 */
package com.torderix.metro.homepage.common.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Home announcement of the MSX server.
 */
public class NoticeResult {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
