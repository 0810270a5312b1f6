/*
 * Holds app-wide constants and a mutable static release flag, which BaseModule.init sets to the
 * inverse of the build's debug setting. The two business codes are compared against ApiException
 * codes.
 */
package com.torderix.metro.base.constants;

public class BwtConstants {
    public static boolean IS_RELEASE = true;



    public static final String DOWNLOAD_URL_YINGYONGBAO_NO_PKGNAME = "http://a.app.qq.com/o/simple.jsp?pkgname=";

    public static final String TOKEN_OVERDUE = "9999999";

    public static final String VERSION_UPDATE = "0088";


    /**
     * 获取配置中是否在使用正式接口
     * @return
     */
    public static boolean isIsRelease() {
        return IS_RELEASE;
    }

    /**
     * 设置配置中是否使用正式接口
     */
    public static void setIsRelease(boolean release) {
        IS_RELEASE = release;
    }

    public static final int CITY_WX = 3202;
}
