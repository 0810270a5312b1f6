package com.torderix.sdk.cashier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of the network-speed record: "HH:mm:ss <speed>".
 */
public class RecordFormatter {
    public static String format(String speed) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()) + " " + speed;
    }
}
