/*
 * Gson response model that adds a bind_html string to the fields inherited from
 * AuthDiffPhoneResult.
 */
package com.torderix.metro.authid.entity;

import com.google.gson.annotations.SerializedName;

public class BindCardResult extends AuthDiffPhoneResult {

    @SerializedName("bind_html")
    private String bind_html;

    public String getBindHtml() {
        return bind_html;
    }

    public void setBindHtml(String bind_html) {
        this.bind_html = bind_html;
    }
}
