// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its SHQRLib: library set-up (city, mobile, pay type, log switch).
package com.zenvono.library;

import android.app.Activity;

public class SHQRLib {
    private static String sCityName;
    private static String sMobile;
    private static int sPayType;
    private static boolean sPrintLog;

    public static void init(Activity activity, String cityName, String mobile) {
        sCityName = cityName;
        sMobile = mobile;
    }

    public static void setPayType(int payType) {
        sPayType = payType;
    }

    public static void setIsPrintLog(boolean printLog) {
        sPrintLog = printLog;
    }

    /** The city set by init (shown with each code). */
    public static String getCityName() {
        return sCityName;
    }
}
