package com.torderix.metro.tools;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden: 138****1234. Other text is
     * returned unchanged.
     */
    public static String hideMobileWithStar(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
