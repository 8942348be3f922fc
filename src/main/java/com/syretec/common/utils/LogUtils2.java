/*
 * Every public method funnels into write with a fixed priority and either the common tag or the
 * caller's tag. Spellings of one level therefore differ only in name, and a change of behaviour
 * belongs in write. The debug flag gates all output at that one place and is also what isDebug
 * exposes to other code.
 */
package com.syretec.common.utils;

import android.util.Log;

/**
 * Logcat helper used by most screens and helpers. Each level has the spellings the callers use;
 * one-argument forms write under the common tag, two-argument forms under the caller's tag.
 * {@link #isDebug()} tells the analytics SDKs whether to log as well.
 */
public class LogUtils2 {
    private static final String TAG = "VoiceLog2";
    /**
     * Nothing in this class changes the flag, so output and isDebug stay on.
     */
    private static boolean debug = true;

    /** Whether debug output is on (also handed to third-party SDK log switches). */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * Log.println takes the priority as an int such as Log.DEBUG, which is how one method serves
     * every level.
     */
    private static void write(int priority, String tag, String msg) {
        if (debug) {
            // A null tag falls back to the common tag, so logTag(null, "x") still writes under it.
            // A null message becomes the text "null".
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    /** Debug line. */
    public static void d(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    /** Debug line under the caller's tag. */
    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    /** Debug line. */
    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    /** Debug line. */
    public static void logDebug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    /** Debug line. */
    public static void log(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    /** Debug line under the caller's tag. */
    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    /** Debug line under the caller's tag. */
    public static void logTag(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    /** Info line. */
    public static void i(String msg) {
        write(Log.INFO, TAG, msg);
    }

    /** Info line under the caller's tag. */
    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /** Info line under the caller's tag. */
    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /** Info line. */
    public static void logInfo(String msg) {
        write(Log.INFO, TAG, msg);
    }

    /** Info line under the caller's tag. */
    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /** Verbose line. */
    public static void v(String msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    /** Verbose line under the caller's tag. */
    public static void logVerbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    /** Error line. */
    public static void e(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    /** Error line. */
    public static void error(String msg) {
        write(Log.ERROR, TAG, msg);
    }
}
