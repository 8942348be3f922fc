/*
 * Reads and writes private SharedPreferences files by name through one singleton. Both get and put
 * choose the typed accessor from the runtime class of the value, so a key must be read with a
 * default of the same type it was written with. Types other than Integer, Long, Boolean and Float
 * go through the string branch as their String.valueOf text.
 */
package com.syretec.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to named SharedPreferences files: the value type (int, long, boolean, float,
 * String) follows the default value on read and the value on write.
 */
public class PrefsUtils {

    private static final PrefsUtils INSTANCE = new PrefsUtils();

    public static PrefsUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** Reads key from fileName, typed like defValue; defValue when the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(Context context, String fileName, String key, T defValue) {
        SharedPreferences sp = prefs(context, fileName);
        Object result;
        // Example: get(ctx, "f", "count", 0) reads with getInt. Reading a key that was stored as a
        // String this way makes SharedPreferences throw ClassCastException.
        if (defValue instanceof Integer) {
            result = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            result = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            result = sp.getFloat(key, (Float) defValue);
        } else {
            // Any other default type is read as a string, with the default turned into its text. A
            // null default passes through as a null default.
            result = sp.getString(key, defValue == null ? null : String.valueOf(defValue));
        }
        // Unchecked cast: the result's class comes from the branch taken, not from T.
        return (T) result;
    }

    /** Writes value under key in fileName, stored with value's own type. */
    public void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        editor.apply();
    }
}
