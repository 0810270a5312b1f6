// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its CardStatusManager: the in/out-of-station status of a card, kept per uid and card type.
package com.zenvono.library.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardStatusManager {
    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();

    /** SHQRCode84.DEFAULT_STATUS_STATION (0), IN_STATION (1) or OUT_STATION (2). */
    public static int getCardStatus(String uid, int cardType, int serListFlag) {
        Integer status = STATUS.get(uid + "|" + cardType);
        return status == null ? 0 : status;
    }

    public static void reset(String uid, int cardType, int resetFlag) {
        STATUS.remove(uid + "|" + cardType);
    }

    public static void resetAll(String key) {
        STATUS.keySet().removeIf(k -> k.startsWith(key + "|"));
    }

    static void setCardStatus(String uid, int cardType, int status) {
        STATUS.put(uid + "|" + cardType, status);
    }
}
