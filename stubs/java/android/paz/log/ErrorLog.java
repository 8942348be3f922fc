// Stand-in for android.paz.log.ErrorLog (a logging library not served here): writes to android.util.Log.
package android.paz.log;

import android.util.Log;

/**
 * Error log lines, written to android.util.Log at error level.
 */
public final class ErrorLog {

    private ErrorLog() {
    }

    public static void log(String msg) {
        Log.e(Logger.TAG, String.valueOf(msg));
    }
}
