package com.torderix.metro.homepage.common.api.entity.bas;

import com.google.gson.annotations.SerializedName;

/**
 * A share command ("€…€") resolved by the server: a title (digest), a text (des) and the page to open.
 */
public class CommandUrl {
    @SerializedName("digest")
    private String digest;
    @SerializedName("des")
    private String des;
    @SerializedName("url")
    private String url;

    public String getDigest() {
        return digest;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }
}
