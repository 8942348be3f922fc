/*
 * Opens the named preferences file through the application context on each call, then reads or
 * writes one string entry.
 */
package com.fentalix.earn.common.net.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the earn module in SharedPreferences; every value names its preferences file
 * and key, so the module's stores do not mix.
 */
public class SpHelper {
    private static final SpHelper INSTANCE = new SpHelper();

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    public void put(Context context, String file, String key, String value) {
        // apply saves in the background, but a get right after already returns the new value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public String get(Context context, String file, String key, String defValue) {
        // defValue comes back when the key was never written.
        return prefs(context, file).getString(key, defValue);
    }

    private SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
