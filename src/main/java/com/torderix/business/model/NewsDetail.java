/*
 * Holds one news entry's id, app link, title, content, author and release time, all as strings,
 * including the time.
 */
package com.torderix.business.model;

public class NewsDetail {

    /**
     * 客户端作为唯一标识，不在界面显示
     */
    public String newsId;

    /**
     * 客户端跳转
     */
    public String appContentUrl;

    /**
     * 标题
     */
    public String newsTitle;

    /**
     * 内容
     */
    public String newsContent;

    /**
     * 作者
     */
    public String newsAuthor;

    /**
     * 更新时间
     */
    public String releaseTime;
}
