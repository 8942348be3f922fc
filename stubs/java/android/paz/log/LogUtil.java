// Stand-in for android.paz.log.LogUtil (a logging library not served here): writes to android.util.Log.
package android.paz.log;

import android.util.Log;

/**
 * Ad-controller log lines, written to android.util.Log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(Logger.TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(Logger.TAG, String.valueOf(msg));
    }
}
