/*
 * Converts time strings in the yyyy/MM/dd HH:mm:ss pattern either into a short display label
 * relative to now or into epoch milliseconds. Each call builds its own SimpleDateFormat, so the
 * two methods share no state.
 */
package com.torderix.metro.homepage.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomePageUtil {

    public static String dateToRule(String dateTime) {
        String timeStr = "";
        Date date = null;
        try {
            long timestamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(dateTime).getTime();
            date = new Date(timestamp);
            // A future time gives a negative difference and also takes this branch; a time 90
            // minutes ago shows as HH:mm, one 30 hours ago as MM/dd.
            if (System.currentTimeMillis() - timestamp < 60 * 1000) {
                timeStr = "刚刚";
            } else if (System.currentTimeMillis() - timestamp < 24 * 60 * 60 * 1000) {
                timeStr = new SimpleDateFormat("HH:mm").format(date);
            } else {
                timeStr = new SimpleDateFormat("MM/dd").format(date);
            }
            return timeStr;
        } catch (NumberFormatException | ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails; the input is returned unchanged.
        return dateTime;
    }
    public static long dateToStamp(String dateStr) {
        long timestamp = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = simpleDateFormat.parse(dateStr);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays 0 when parsing fails.
        return timestamp;
    }
}
