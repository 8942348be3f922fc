/*
 * Holds one static SharedPreferences handle opened by init and uses it for int and boolean reads
 * and writes. Before init the handle is null, and every accessor throws NullPointerException.
 */
package com.syretec.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The common module's own key/value store (one SharedPreferences file), opened once by
 * {@link #init(Application)} during common initialisation.
 */
public class SpUtils {
    private static final String FILE_NAME = "common_sp_utils";
    private static SharedPreferences preferences;

    /** Opens the store; must run before any get/put. */
    public static void init(Application application) {
        // A repeated call just reassigns a handle to the same file name.
        preferences = application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background; the new value is readable at once through
        // getInt.
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
