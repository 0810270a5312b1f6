/*
 * Holds one page of the home feed: the offset the server returns, kept as a string, and the list,
 * kept as raw JSON for the caller to parse.
 */
package com.torderix.metro.homepage.common.api.entity.bas;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * One page of the home feed (bas/listen-scene/v2/posts/adPostsList).
 */
public class HomePageEntity {
    @SerializedName("offset")
    private String offset;
    @SerializedName("list")
    private JsonElement list;

    public String getOffset() {
        return offset;
    }

    public JsonElement getList() {
        return list;
    }
}
