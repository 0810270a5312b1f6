/*
 * Formats dates with SimpleDateFormat in the device's default locale and time zone. It also parses
 * date text or epoch-millisecond text back to milliseconds. A new formatter is built on each call,
 * so the methods share no state. Bad input shows up as false from checkIsToday and as
 * NumberFormatException from dateToStamp.
 */
package com.torderix.metro.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class TimeUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrDate() {
        return getCurrDate(DEFAULT_FORMAT);
    }

    public static String getCurrDate(String format) {
        return getDateFormat(new Date(), format);
    }

    public static String getDateFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getDateFormat(long time, String format) {
        return getDateFormat(new Date(time), format);
    }

    /**
     * Whether a time in epoch milliseconds (as text) falls on today's date.
     */
    public static boolean checkIsToday(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        try {
            Calendar then = Calendar.getInstance();
            // Long.parseLong throws NumberFormatException for text that is not a number; the catch
            // below turns that into false.
            then.setTimeInMillis(Long.parseLong(time.trim()));
            Calendar now = Calendar.getInstance();
            // Both the year and the day of the year must match in the local calendar; the same day
            // number in another year fails the year test.
            return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A date as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (or already epoch milliseconds) to epoch
     * milliseconds; text of no such form throws NumberFormatException.
     */
    public static long dateToStamp(String date) {
        if (date == null) {
            throw new NumberFormatException("null");
        }
        String s = date.trim();
        // Text made only of digits is already milliseconds and skips the patterns, so "12345"
        // returns 12345.
        if (s.matches("\\d+")) {
            return Long.parseLong(s);
        }
        // The full pattern is tried first. Date-only text fails it and then matches the short one.
        // Trying the short pattern first would drop the time from full text, because parse need
        // not consume the whole string.
        String[] formats = {DEFAULT_FORMAT, "yyyy-MM-dd"};
        for (String f : formats) {
            try {
                return new SimpleDateFormat(f, Locale.getDefault()).parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        // This is reached only when neither pattern parses; the untrimmed input becomes the
        // message.
        throw new NumberFormatException(date);
    }
}
