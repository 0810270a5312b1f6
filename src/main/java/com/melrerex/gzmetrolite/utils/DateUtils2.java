package com.melrerex.gzmetrolite.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helper: a time string in the given pattern as milliseconds, 0 when it can't be read.
 */
public class DateUtils2 {
    public static long parseTime(String time, String pattern) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
