/*
 * Adds and removes reminder events in the device calendar, under a local calendar account that it
 * creates on first use. addCalendarEvent parses the start time and gets the calendar through
 * getCalendarId, which queries with checkCalendarAccount and falls back to createCalendarAccount.
 * It then inserts the event. The caller's title is stored in the event's custom app URI column
 * rather than its visible title, and removeCalendarEvent later finds events by that same value.
 * Lookup and creation use the same account name, type and owner values, so a calendar created once
 * is found by later lookups.
 */
package com.torderix.jsbridge.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.jsbridge.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @desc: 日历工具文件
 */
public class CalendarUtil {

    /* 作为查询和插入指定满足条件的Calendar_id */
    private static final String CALENDARS_NAME = "jsbridge";
    /**
     * Used as both the account name and the owner account, when creating the calendar and when
     * searching for it. If it changes, the existing calendar no longer matches the lookup and a
     * new calendar is created.
     */
    private static final String CALENDARS_ACCOUNT_NAME = "jsbridge@example.com";
    /**
     * Every event gets this same visible title; the caller's title goes into the custom app URI
     * column instead.
     */
    private static final String EVENT_TITLE = "代办事项";

    /**
     * Stored only as the event's time zone label; the start millis come from parsing in the
     * device's default zone.
     */
    private static final String EVENT_TIMEZONE = "Asia/Shanghai";

    /**
     * The only start time layout accepted; text the formatter cannot parse makes the event be
     * rejected.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 添加日历
     * @param title 事件标识（作为customAppUri保存，删除时按此查找）
     * @param description 描述信息
     * @param startTime 开始时间
     * @return
     */
    public static boolean addCalendarEvent(Context context, String title, String description, String startTime) {
        // All four inputs are required, so an empty description fails the call as well.
        if (context == null
                || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(description)
                || TextUtils.isEmpty(startTime))
            return false;

        //获取日历Id
        long calId = getCalendarId(context);
        if (calId < 0) {
            return false;
        }

        //开始时间
        long start = str2Date(startTime);
        // str2Date returns 0 when parsing fails, so this rejects unparseable text as well as any
        // time at or before the epoch.
        if (start < 1)
            return false;

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, start);
        // Events last one second: a start of 5000 ms gives an end of 6000 ms.
        values.put(CalendarContract.Events.DTEND, start + 1000);
        values.put(CalendarContract.Events.TITLE, EVENT_TITLE);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, EVENT_TIMEZONE);
        values.put(CalendarContract.Events.CUSTOM_APP_URI, title);

        // Writing as a sync adapter requires the account name and type as query parameters; they
        // match the local account the calendar was created under.
        Uri uri = CalendarContract.Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        Uri result = context.getContentResolver().insert(uri, values);
        // Success means the provider returned a row URI whose trailing id is zero or more.
        long eventId = result == null ? -1 : ContentUris.parseId(result);
        return eventId > -1;
    }

    /**
     * 删除指定日历
     * @param title
     * @return
     */
    @SuppressLint("Range")
    public static int removeCalendarEvent(Context context, String title) {
        if (context == null) return 0;

        int result = 0;
        String[] eventSelectionArgs = new String[]{title};

        String[] projection = new String[] {
                CalendarContract.Events._ID
        };

        ContentResolver cr = context.getContentResolver();

        // Matches on the custom app URI column, where addCalendarEvent stored the caller's title.
        Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, projection, "((" + CalendarContract.Events.CUSTOM_APP_URI + " = ?))", eventSelectionArgs, null);
        // Only the first matching event is deleted: if the same title was added twice, one call
        // removes one of them and a second call is needed for the other.
        if (cursor != null && cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
            result = cr.delete(deleteUri, null, null);
        }
        if (cursor != null) cursor.close();
        // The number of rows the provider deleted, or 0 when nothing matched or the query returned
        // no cursor.
        return result;
    }

    //获取calendarId, 优先查询，若不存在则插入数据
    private static long getCalendarId(Context context) {
        // Creation is attempted only when the query found no calendar or failed, so an existing
        // calendar is reused instead of duplicated.
        long calId = checkCalendarAccount(context);
        if (calId < 0) {
            calId = createCalendarAccount(context);
        }
        return calId;
    }

    /**
     * 检查是否已经添加了日历账户，如果添加了则返回日历Id，否则返回-1
     * @return
     */
    @SuppressLint("Range")
    private static long checkCalendarAccount(Context context) {
        long result = -1;
        Cursor cursor = null;
        String[] projection = new String[] {
                CalendarContract.Calendars._ID
        };
        String[] whereArgs = new String[] {
                CALENDARS_ACCOUNT_NAME,
                CalendarContract.ACCOUNT_TYPE_LOCAL,
                CALENDARS_ACCOUNT_NAME
        };
        // Any exception from the query is logged and treated as not found, which leads
        // getCalendarId to try creating the calendar.
        try {
            cursor = context.getContentResolver().query(
                    CalendarContract.Calendars.CONTENT_URI,
                    projection,
                    "(("+ CalendarContract.Calendars.ACCOUNT_NAME +" = ?) AND ("
                            + CalendarContract.Calendars.ACCOUNT_TYPE +" = ?) AND ("
                            + CalendarContract.Calendars.OWNER_ACCOUNT +" = ?))",
                    whereArgs,
                    null
            );
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } catch (Exception e) {
            Log.e("TAG", "checkCalendarAccount: ", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * 创建个日历账户
     * @return
     */
    private static long createCalendarAccount(Context context) {
        // The display name shown in calendar apps comes from the app name resource, while NAME
        // stays fixed.
        String appName = context.getString(R.string.app_name);
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, appName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access lets this app write events into the calendar. The calendar's zone is fixed
        // to the device default at creation time.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        Uri result = context.getContentResolver().insert(uri, values);
        // -1 when the insert yields no URI, which addCalendarEvent treats as failure.
        long calendarId = result == null ? -1 : ContentUris.parseId(result);
        return calendarId;
    }

    /**
     * 字符串转时间 返回的是毫秒级
     * @param str
     * @return
     */
    private static long str2Date(String str) {
        // A new formatter is built per call because SimpleDateFormat keeps mutable parse state. It
        // parses in the device's default time zone, so the same text gives different millis on
        // devices set to different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        long millis = 0L;
        try {
            Date d = simpleDateFormat.parse(str);
            millis = d.getTime();
        } catch (ParseException  e) {
            // On a parse failure millis stays 0, which addCalendarEvent reads as invalid.
            e.printStackTrace();
        }
        return millis;
    }

}
