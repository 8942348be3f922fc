/*
 * Forwards each message to Log.d; there are no other log levels here.
 */
package com.fentalix.earn.common.log;

import android.util.Log;

/**
 * Debug log of the earn module, under one tag.
 */
public class Logger {
    private static final String TAG = "EarnSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
