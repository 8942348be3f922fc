/*
 * Compares the current time with a timestamp stored per key, and markUpdated replaces that
 * timestamp with the current time.
 */
package com.belromex.jdn.plugin.config.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when a config is due for download: when at least the delay has passed since the last
 * successful update (stored per key, so it holds across starts).
 */
public class UpdateChecker {
    private final SharedPreferences prefs;
    private final String intervalKey;
    private final long delay;

    public UpdateChecker(Context context, String key, String intervalKey, long delay) {
        this.prefs = context.getSharedPreferences("config_update_" + key, Context.MODE_PRIVATE);
        this.intervalKey = intervalKey;
        this.delay = delay;
    }

    public boolean shouldUpdate() {
        // A key never marked reads as 0, so the first check is always due; with delay 3600000 and
        // a mark at time t, checks turn true from t + 3600000.
        return System.currentTimeMillis() - prefs.getLong(intervalKey, 0L) >= delay;
    }

    public void markUpdated() {
        prefs.edit().putLong(intervalKey, System.currentTimeMillis()).apply();
    }
}
