/*
 * Checks that CalendarHelper creates its own calendar account next to an existing one and files
 * its events under the new calendar's id. The Calendars provider, registered on the calendar
 * authority, keeps account names and event calendar ids in lists the test reads back directly.
 */
package com.easy.songs.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sign-in reminders of the lucky draw: CalendarHelper writes them into the app's own calendar
 * through the calendar provider (here a small in-memory one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarHelperTest {

    @Test
    public void remindersGoToTheAppsOwnCalendarBesideTheUsersOne() {
        // Registered under the calendar authority, so the helper's resolver calls reach this
        // provider.
        Calendars provider = Robolectric.setupContentProvider(Calendars.class, "com.android.calendar");
        // An existing account takes row 1, so a calendar the helper creates gets id 2.
        provider.accounts.add("user@example.com");

        CalendarHelper.addEventReminders(RuntimeEnvironment.getApplication(), "签到", "", 0L, 2);

        assertEquals(Arrays.asList("user@example.com", "bsq_account"), provider.accounts);
        // Two events, both filed under calendar 2, the app's own, not the existing one.
        assertEquals(Arrays.asList(2L, 2L), provider.eventCalendars);
    }

    /** Calendars are the rows 1, 2 … of their account names; events keep their calendar id. */
    public static class Calendars extends ContentProvider {
        /**
         * Index plus one is a calendar's id; the test reads both lists directly.
         */
        final List<String> accounts = new ArrayList<>();
        final List<Long> eventCalendars = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection and order are ignored; only args[0] is compared with account names, and
            // null args list every calendar.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            for (int i = 0; i < accounts.size(); i++) {
                if (args == null || args[0].equals(accounts.get(i))) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if ("/calendars".equals(uri.getPath())) {
                accounts.add(values.getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
                // Returns the new size as the id, so the second account inserted gets id 2.
                return ContentUris.withAppendedId(uri, accounts.size());
            }
            if ("/events".equals(uri.getPath())) {
                // Records the calendar id each event was filed under; the id returned for events
                // is always 1.
                eventCalendars.add(values.getAsLong(CalendarContract.Events.CALENDAR_ID));
            }
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
