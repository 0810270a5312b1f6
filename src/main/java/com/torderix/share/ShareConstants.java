/*
 * Holds the app name in one static field, replaced through setAppName.
 */
package com.torderix.share;

/**
 * 分享常量：应用名（用于分享文案前缀，由 ShareModule.init 按配置设置）
 */
public class ShareConstants {

    private static String appName = "";

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String name) {
        appName = name;
    }
}
