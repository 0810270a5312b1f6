/*
 * Keeps two process-wide static values for the cashier; each reads null until its setter runs, and
 * a later set simply replaces the earlier value.
 */
package com.torderix.metro.cashier;

/**
 * 收银台配置：微信支付 appid（bwtconfig.json "wxPayAppid"）与支付服务地址
 */
public class PayConstants {
    private static String sWeixinPayAppId;
    private static String sServer;

    public static void setWeixinPayAppId(String appId) {
        sWeixinPayAppId = appId;
    }

    public static String getWeixinPayAppId() {
        return sWeixinPayAppId;
    }

    public static void setServer(String server) {
        sServer = server;
    }

    public static String getServer() {
        return sServer;
    }
}
