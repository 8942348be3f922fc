/*
 * Wraps SharedPreferences with typed int, long and boolean getters and setters. It caches one
 * SpHelper per preferences file name, so lookups of the same name share one object. Writes use
 * apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.SimpleArrayMap;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SpHelper {

    /**
     * Keys are file names after the blank-name default is applied, so "", null and "  " all share
     * one cached instance.
     */
    private static SimpleArrayMap instanceCache = new SimpleArrayMap(); // <String, SpHelper>

    public static SpHelper getInstance(Context context) {
        return getInstance("", context);
    }

    public static SpHelper getInstance(String spFileName, Context context) {
        // For example, getInstance(context) passes "", which isBlank treats as blank, so the file
        // name becomes ztsSP.
        if (isBlank(spFileName)) {
            spFileName = "ztsSP";
        }
        SpHelper instance = (SpHelper) instanceCache.get(spFileName);
        if (instance == null) {
            // The context is used only here, on first creation for a name; later calls with
            // another context get the existing instance.
            instance = new SpHelper(spFileName, context);
            try {
                instanceCache.put(spFileName, instance);
            } catch (Exception e) {

            }
        }
        return instance;

    }

    private SharedPreferences prefs;

    private SpHelper(String spName, Context context) {
        prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Null counts as blank, and so does any string made only of whitespace, including a
     * zero-length one, since the loop then never runs.
     */
    private static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());

    
}
