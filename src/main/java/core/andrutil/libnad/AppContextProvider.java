/*
 * Static holder of the application context and of a weak reference to the current activity.
 * Engines read it when they need a context to create SDK objects, or an activity to show on.
 */
package core.andrutil.libnad;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Gives the ad engines the application context and the activity ads are shown on.
 */
public class AppContextProvider {
    private static Context context;
    /**
     * Held weakly, so keeping the last activity here does not keep it alive after it finishes; it
     * starts empty, so getActivity returns null instead of throwing.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    /** Called from the launcher activity: keeps its application context and the activity. */
    public static void init(Activity launcher) {
        context = launcher.getApplicationContext();
        setActivity(launcher);
    }

    public static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
        // A later setActivity never replaces an existing context; it only fills one in when init
        // has not run.
        if (context == null && current != null) {
            context = current.getApplicationContext();
        }
    }

    /** The activity set last, or null once it is gone. */
    public static Activity getActivity() {
        return activity.get();
    }

    /** The application context, null before init. */
    public static Context getContext() {
        return context;
    }
}
