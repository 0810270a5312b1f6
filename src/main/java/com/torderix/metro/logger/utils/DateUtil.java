package com.torderix.metro.logger.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the log files.
 */
public class DateUtil {

    /** The current time in the given SimpleDateFormat pattern. */
    public static String getCurrDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
