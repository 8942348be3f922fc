/*
 * Writes daily reminder events into the device calendar through the calendar content provider, and
 * deletes events by title. addEventReminders loops over days and calls insertEvent for each one.
 * insertEvent first resolves a calendar owned by this helper's account: it queries for one, or
 * creates one as a sync adapter and then queries again. It then inserts the event and an alert
 * reminder linked to the new event id. getNextDayStart is a standalone helper that computes a
 * midnight start time to pass in.
 */
package com.easy.songs.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.syretec.common.utils.StatisticsUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHelper {
    private static String calendarsUri = "content://com.android.calendar/calendars";
    /**
     * The account name and type are the key under which createCalendar writes the calendar and
     * queryCalendarId finds it. Changing either makes existing calendars invisible to the lookup,
     * so a new calendar gets created.
     */
    private static String accountType = "com.gd.bsq.calendar";
    private static String displayName = "签到提醒";
    private static String remindersUri = "content://com.android.calendar/reminders";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String calendarName = "bsq";
    private static String accountName = "bsq_account";

    public static void addEventReminders(Context context, String title, String description, long dateTimeMills, int daysLater) {
        try {
            // One event is inserted per day, starting at dateTimeMills, and a daysLater of 0 or
            // less inserts nothing. An exception ends the loop and is only reported, so events
            // already inserted stay in place.
            for (int i = 0; i < daysLater; i++) {
                long nextTimeMills = dateTimeMills + (i * 24L * 3600 * 1000);
                insertEvent(context, title, description, nextTimeMills);
            }
        } catch (Exception e) {
            StatisticsUtils.reportException(e);
        }
    }

    public static long getNextDayStart(long fromDate, String timezone) {
        if (TextUtils.isEmpty(timezone)) {
            timezone = "GMT+8";
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        // Adds one day, then truncates to 00:00:00.000 in the given zone. Any moment of a day
        // therefore maps to the start of the following day; for example, 00:01 and 23:59 give the
        // same result.
        calendar.setTimeInMillis(fromDate + (24 * 3600 * 1000));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static void insertEvent(Context context, String title, String description, long dateTimeMills) {
        // The calendar is resolved again for every event. A negative id means it could be neither
        // found nor created, and the event is silently skipped.
        int calenderId = getOrCreateCalendarId(context);
        if (0 > calenderId) return;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calenderId);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMills);
        long start = calendar.getTime().getTime();
        // The event spans one day minus one minute, so a start at 08:00 ends at 07:59 the next day
        // and consecutive daily events never overlap.
        calendar.setTimeInMillis(dateTimeMills + (24 * 3600 * 1000) - 60 * 1000);
        long end = calendar.getTime().getTime();
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The stored timezone is fixed and does not follow the device's default zone.
        event.put("eventTimezone", "Asia/Shanghai");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        if (newEvent == null) return;
        ContentValues values = new ContentValues();
        // The reminder is linked by the id parsed from the returned event URI, so it can only be
        // written after the event insert succeeds.
        values.put("event_id", ContentUris.parseId(newEvent));
        values.put("minutes", 2);//提前2分钟提醒（设置为0，则事件发生时提醒）
        values.put("method", CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(Uri.parse(remindersUri), values);
    }

    public static void deleteEvents(Context context, String title) {
        // Queries every event the provider returns, not only those in this helper's calendar, and
        // deletes each row whose title equals the given one exactly. A null or empty title deletes
        // nothing, and the cursor is closed in finally on every path.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        try {
            if (eventCursor==null) return;
            if (eventCursor.getCount() > 0) {
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) return;
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * Takes the first calendar row of the app's own account, or -1 when there is none. Calendars of
     * other accounts are not matched.
     */
    private static int queryCalendarId(Context context) {
        Cursor calendarCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{accountName, accountType}, null);
        int calenderId = -1;
        try {
            if (calendarCursor == null) return calenderId;
            if (calendarCursor.getCount() <= 0) return calenderId;
            calendarCursor.moveToFirst();
            calenderId = calendarCursor.getInt(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (calendarCursor != null) {
                calendarCursor.close();
            }
        }
        return calenderId;
    }

    private static int getOrCreateCalendarId(Context context) {
        int id = queryCalendarId(context);
        if (0 <= id) {
            return id;
        }
        // A non-negative insert id only signals success; the real id is read back through
        // queryCalendarId. When creation fails, -1 is returned.
        long ret = createCalendar(context);
        if (0 <= ret) {
            return queryCalendarId(context);
        }
        return -1;
    }

    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Inserting a calendar needs the sync-adapter flag plus matching account name and type on
        // the URI. The owner access level lets events be added to the new calendar.
        Uri calendarUri = Uri.parse(calendarsUri).buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }
}
