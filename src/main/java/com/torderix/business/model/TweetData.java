/*
 * Holds tweet items and a jump link filled from the jumpUrl key. isJumpUrlEmpty is true when that
 * link is null or empty.
 */
package com.torderix.business.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TweetData {

    //推文下的推荐商品
    public List<TweetItemData> tweets;

    /**
     * 跳转新闻
     */
    @SerializedName("jumpUrl")
    public String mJumpUrl;

    public boolean isJumpUrlEmpty() {
        return TextUtils.isEmpty(mJumpUrl);
    }
}
