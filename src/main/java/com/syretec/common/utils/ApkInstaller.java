/*
 * Tracks every activity of the process in creation order through lifecycle callbacks that init
 * registers once, and shares that single list through the INSTANCE singleton. getTopActivity and
 * exitApp both read the list, so they only see activities created after init ran; earlier
 * activities are never added. The update flow stores the new-apk address here with setUrl before
 * it opens its dialog. A refused forced update ends in exitApp.
 */
package com.syretec.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities (registered once on the application) so the app can find
 * its top screen, close every screen, and hold the new-apk address the update check found.
 */
public class ApkInstaller {
    private static final ApkInstaller INSTANCE = new ApkInstaller();

    private final List<Activity> activityStack = new ArrayList<>();
    /**
     * Guards init so that a second call does not register a second callback set, which would add
     * each activity twice.
     */
    private boolean registered;
    private String url;

    public static ApkInstaller getInstance() {
        return INSTANCE;
    }

    /** Starts tracking activities of application; later calls do nothing. */
    public void init(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each new activity is appended, so the last element is always the newest live
                // activity.
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the matching entry. An activity created before init was never added, so
                // nothing happens for it.
                activityStack.remove(activity);
            }
        });
    }

    /** Live activities, oldest first. */
    public List<Activity> getActivityStack() {
        // Returns the live list itself, not a copy, so callers see later additions and removals
        // and must not modify it.
        return activityStack;
    }

    /** The most recently created live activity, or null. */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /** Finishes every live activity, which closes the app's UI. */
    public void exitApp() {
        // Iterates over a copy so the loop is not disturbed if the tracked list changes while
        // activities are being finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    /** A forced update was refused: the app cannot be used, so it closes. */
    public void onForceUpdateCanceled() {
        exitApp();
    }

    /** The new-apk address from the last update check, or null. */
    public String getUrl() {
        return url;
    }

    /** Stores the new-apk address found by the update check. */
    public void setUrl(String url) {
        this.url = url;
    }
}
