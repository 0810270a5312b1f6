/*
 * Holds string keys for the home module; the fields are public and not final, so they can be
 * reassigned.
 */
package com.torderix.metro;

public class HomeConstants {
    public static String HOME_MINE_SERVICE_PHONE_KEY = "BWTServicePhone";

    //是否已经清除过GPU缓存
    public static String HOME_SP_KEY_HAS_CLEARED_GPUCACHE = "home_sp_key_has_cleared_gpucache";


    public static String HOME_SP_NAME = "home_sp_name";

}
