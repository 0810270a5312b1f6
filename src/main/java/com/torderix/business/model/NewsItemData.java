/*
 * Groups a titled list of news details with a jump link filled from the jumpUrl key.
 * isJumpUrlEmpty is true when that link is null or empty.
 */
package com.torderix.business.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新闻数据
 */
public class NewsItemData {

    /**
     * 标题
     */
    public String title;

    /**
     * 中间绑定对象
     */
    public List<NewsDetail> newsDetails;

    /**
     * 跳转新闻
     */
    @SerializedName("jumpUrl")
    public String mJumpUrl;

    public boolean isJumpUrlEmpty() {
        return TextUtils.isEmpty(mJumpUrl);
    }
}
