// Stand-in for android.print.pdfscreenshot.NotificationHelper (a library not served here).
package android.print.pdfscreenshot;

import android.content.Context;
import android.content.Intent;

import com.ggfee.inr.common.AppContext;

/**
 * Starts an activity from code that holds no activity, using the application context.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Starts intent as a new task from the application context; does nothing before the context
     * is set (MainApplication sets it first thing).
     */
    public static void startActivity(Intent intent) {
        Context context = AppContext.Companion.getAppContext();
        if (context == null || intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
