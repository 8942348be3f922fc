// Stand-in for android.paz.log.Logger (a logging library not served here): writes to android.util.Log.
package android.paz.log;

import android.util.Log;

/**
 * Ad-engine log lines, written to android.util.Log under one tag.
 */
public final class Logger {

    static final String TAG = "paz";

    private Logger() {
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
