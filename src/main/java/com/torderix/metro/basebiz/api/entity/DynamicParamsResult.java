/*
 * Read-only result of the dynamic parameters call. There are no setters, so values come only from
 * deserialization, and any absent timestamp stays 0.
 */
package com.torderix.metro.basebiz.api.entity;

/**
 * 动态参数：各类数据的最近更新时间
 */
public class DynamicParamsResult {

    /**
     * The only field besides sys that is a string rather than a long.
     */
    private String token;
    private long adv;
    private long ann;
    private long sta;
    private long line;
    private long rel;
    private long city;
    private long mod;
    /**
     * 系统更新信息
     */
    private String sys;

    public String getToken() {
        return token;
    }

    public long getAdv() {
        return adv;
    }

    public long getAnn() {
        return ann;
    }

    public long getSta() {
        return sta;
    }

    public long getLine() {
        return line;
    }

    public long getRel() {
        return rel;
    }

    public long getCity() {
        return city;
    }

    public long getMod() {
        return mod;
    }

    public String getSys() {
        return sys;
    }
}
