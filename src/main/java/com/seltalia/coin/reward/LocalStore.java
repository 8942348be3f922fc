/*
 * Wraps one private SharedPreferences file with typed get and put calls, opening it from
 * RewardSdk.sContext on every call, so that context must be set before the first read or write.
 */
package com.seltalia.coin.reward;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.earn.reward.RewardSdk;

/**
 * The coin module's own flags and values, in one SharedPreferences file of the context the earn
 * module was started with (TaskFacade.registerReportProvider).
 */
public class LocalStore {
    private static final String FILE = "coin_local_store";

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the new value is visible to the next get
        // at once, so a put followed by a get in the same process sees it.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return RewardSdk.sContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
