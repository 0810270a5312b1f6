/*
 * Read-only notice. The four snake_case keys map onto camelCase fields, and any absent key leaves
 * its field null.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * 首页通知（普通通知与紧急通知共用）
 */
public class NoticeEntity {

    @SerializedName("id")
    private String id;

    @SerializedName("msg_title")
    private String msgTitle;

    @SerializedName("msg_content")
    private String msgContent;

    /**
     * A null or empty msgUrl means the notice carries no link.
     */
    @SerializedName("msg_url")
    private String msgUrl;

    public String getId() {
        return id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgUrl() {
        return msgUrl;
    }
}
