package com.melrerex.gzmetrolite.bean;

/**
 * A pay channel of the user and its sign status ("signed" when signed).
 */
public class PayChannel {
    private String channel;
    private String signstatus;

    public String getSignstatus() {
        return signstatus;
    }
}
