package com.torderix.metro.push;

/**
 * Push values shared by the push module and its notifications: the application type
 * (appInfo/adAppType of bwtconfig) sent back in the links of trip notifications.
 */
public class PushConstants {

    private static String sApplicationType = "";

    public static String getApplicationType() {
        return sApplicationType;
    }

    public static void setApplicationType(String applicationType) {
        sApplicationType = applicationType == null ? "" : applicationType;
    }
}
