/*
 * Builds display texts with plain arithmetic: countdown seconds are split into hours, minutes and
 * seconds, and VIP valid days are matched to years, months or a price unit with a one-day
 * tolerance. The seconds and days methods share names but differ by parameter type. An int
 * argument always reaches the days overload of formatTime or formatDuration, and a long reaches
 * the seconds one.
 */
package com.syretec.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for countdowns (seconds to "mm:ss" / "HH:mm:ss") and for VIP periods (valid days to a
 * period name or price unit), plus a same-day check for "yyyy-MM-dd HH:mm:ss" texts.
 */
public class TimeFormatUtils {

    /** Whether a "yyyy-MM-dd ..." time text falls on today's date. */
    public static boolean isToday(String time) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Compares only the date prefix, formatted in the default locale; null text gives false.
        return time != null && time.startsWith(today);
    }

    /** Seconds as "HH:mm:ss". */
    public static String format(long seconds) {
        // 3725 seconds gives 01:02:05; hours are not capped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTime(long seconds) {
        if (seconds >= 3600) {
            return format(seconds);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatDuration(long seconds) {
        return formatTime(seconds);
    }

    /** A VIP period given in valid days, as its name (e.g. 30 → "1个月", 365 → "1年"). */
    public static String formatTime(int validDays) {
        return formatValidDays(validDays);
    }

    /** A VIP period given in valid days, as its name (e.g. 30 → "1个月", 365 → "1年"). */
    public static String formatDuration(int validDays) {
        return formatValidDays(validDays);
    }

    /** A VIP period given in valid days, as its name (e.g. 30 → "1个月", 365 → "1年"). */
    public static String formatValidDays(int validDays) {
        if (validDays > 9999) {
            return "永久";
        }
        // A one-day remainder still counts as whole: 366 gives "1年", 61 gives "2个月", and 45 falls
        // through to "45天".
        if (validDays >= 365 && validDays % 365 <= 1) {
            return validDays / 365 + "年";
        }
        if (validDays >= 30 && validDays % 30 <= 1) {
            return validDays / 30 + "个月";
        }
        return validDays + "天";
    }

    /** The price unit for a VIP period of validDays (e.g. "/月", "/季", "/年"). */
    public static String formatPriceUnit(int validDays) {
        if (validDays > 9999) {
            return "/永久";
        }
        // Only a single year gets "/年". 730 skips every branch and becomes "/2年" through
        // formatValidDays.
        if (validDays >= 365 && validDays % 365 <= 1 && validDays / 365 == 1) {
            return "/年";
        }
        if (validDays >= 90 && validDays <= 93) {
            return "/季";
        }
        if (validDays >= 30 && validDays <= 31) {
            return "/月";
        }
        return "/" + formatValidDays(validDays);
    }
}
