// Part of the stand-in for the ad SDK mobi.android.nad: delivers its callbacks on the main thread.
package mobi.android.nad;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts SDK callbacks to the main looper, as the real SDK answers asynchronously.
 */
final class NoFill {
    static final String MESSAGE = "no fill";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        MAIN.post(r);
    }
}
