package com.melrerex.gzmetrolite.bean;

/**
 * The signing parameters of a channel, as the body the channel's app is opened with.
 */
public class SignParamBean {
    private String body;

    public String getBody() {
        return body;
    }
}
