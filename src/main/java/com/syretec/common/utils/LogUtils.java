/*
 * Writes debug and info lines to logcat through android.util.Log, gated by one flag. Every
 * one-argument form uses the common tag, and log, d and print all end in the same debug write.
 */
package com.syretec.common.utils;

import android.util.Log;

/**
 * App-wide debug log helper: writes to logcat under one tag so the app's traces can be filtered
 * together.
 */
public class LogUtils {
    private static final String TAG = "VoiceLog";
    /**
     * Nothing in this class changes the flag, so every call writes.
     */
    private static boolean logEnabled = true;

    /** Whether the helper writes anything; callers use it to skip building costly messages. */
    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /** Debug line under the common tag. */
    public static void log(String msg) {
        d(TAG, msg);
    }

    /** Debug line under the common tag. */
    public static void d(String msg) {
        d(TAG, msg);
    }

    /** Debug line under the caller's tag. */
    public static void d(String tag, String msg) {
        if (logEnabled) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Info line under the common tag. */
    public static void i(String msg) {
        if (logEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /** Plain print used by startup traces; same channel as {@link #d(String)}. */
    public static void print(String msg) {
        d(TAG, msg);
    }
}
