package com.torderix.payability.entity;

/**
 * UnionPay real-name or signing request from the server (JSON): appId, scope and, for signing,
 * planId.
 */
public class UnionPayAuth {
    private String appId;
    private String scope;
    private String planId;

    public String getAppId() {
        return appId;
    }

    public String getScope() {
        return scope;
    }

    public String getPlanId() {
        return planId;
    }
}
