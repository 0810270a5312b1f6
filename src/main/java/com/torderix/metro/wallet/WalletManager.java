/*
 * Static, read-only wallet settings: the two recharge banner URLs start null, and the trip route
 * starts as its fixed name.
 */
package com.torderix.metro.wallet;

/**
 * 钱包配置：充值页默认横幅图（未配置时用本地默认图）与"我的行程"路由
 */
public class WalletManager {
    private static String sRechargeMoneyUrl;
    private static String sRechargeMeterUrl;
    private static String sWalletRouterMinetravel = "BWTMineTravel";

    public static String getRechargeMoneyUrl() {
        return sRechargeMoneyUrl;
    }

    public static String getRechargeMeterUrl() {
        return sRechargeMeterUrl;
    }

    public static String getWalletRouterMinetravel() {
        return sWalletRouterMinetravel;
    }
}
