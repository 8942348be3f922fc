package com.syretec.common.checker;

import android.content.Context;
import android.content.SharedPreferences;

import com.syretec.common.callback.UpdateCallback;
import com.syretec.common.utils.UpdateDispatcher;

public class UpdateChecker {
    private SharedPreferences prefs;
    private String timeKey;
    private long interval;

    /**
     * A refresh clock for one cached item: it remembers, in the preferences file named key, when
     * the item was last updated (under intervalKey), and says a refresh is due once interval ms
     * have passed since then.
     */
    public UpdateChecker(Context context, String key, String intervalKey, long interval) {
        this.prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        this.timeKey = intervalKey;
        this.interval = interval;
    }

    public static void check(String url, UpdateCallback callback) {
        UpdateDispatcher.check(url, callback);
    }

    /** True when the item was never updated or interval ms have passed since the last update. */
    public boolean shouldUpdate() {
        long last = prefs.getLong(timeKey, 0L);
        return System.currentTimeMillis() - last >= interval;
    }

    /** Records now as the time of the last update. */
    public void markUpdated() {
        prefs.edit().putLong(timeKey, System.currentTimeMillis()).apply();
    }
}
