package com.torderix.metro.usermanager.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.torderix.metro.tools.StringUtil;

/**
 * Phone helpers of the login pages: the masked number shown on screen and the SIM check that gates
 * one-tap login.
 */
public class PhoneUtils {

    /**
     * 138****1234 for an 11-digit number; other text unchanged.
     */
    public static String encryptPhoneNumber(String phone) {
        return StringUtil.hideMobileWithStar(phone);
    }

    /**
     * True when a SIM card is present (any state but absent or unknown).
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
