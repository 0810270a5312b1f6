package com.torderix.metro.authid.util;

import android.text.TextUtils;

/**
 * Checks and masks for the real-name forms.
 */
public class Util {

    /**
     * A real name: 2 to 30 characters of Chinese or Latin letters, with the middle dot "·" or a
     * space between parts (as in minority and foreign names).
     */
    public static boolean verifyName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.matches("^[\\u4e00-\\u9fa5A-Za-z][\\u4e00-\\u9fa5A-Za-z·• ]{0,28}[\\u4e00-\\u9fa5A-Za-z]$");
    }

    /**
     * Masks a name (type 0: all but the last character) or an ID number (other types: all but the
     * first and last character), e.g. "张三丰" → "**丰", "110101199001011234" → "1****************4".
     */
    public static String idCardNoEncrypt(int type, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (type == 0) {
            for (int i = 0; i < value.length() - 1; i++) {
                sb.append('*');
            }
            return sb.append(value.charAt(value.length() - 1)).toString();
        }
        if (value.length() <= 2) {
            return value;
        }
        sb.append(value.charAt(0));
        for (int i = 1; i < value.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(value.charAt(value.length() - 1)).toString();
    }
}
