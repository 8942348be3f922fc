/*
 * Holds one application reference, a main-thread Handler and an optional fixed clock, all reached
 * through a lazily created singleton. init and initSilently both store the application, then hand
 * it and the config to CommonInitializer. They differ only in which initializer method they call.
 * getContext and getApplication rely on one of them having run first.
 */
package com.syretec.common.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syretec.common.init.CommonInitializer;

public class AppManager {
    public Application application;
    /**
     * Zero means no override, so getTimeOverride falls back to the wall clock.
     */
    private long timeOverride;

    /**
     * Bound to the main looper when the singleton is created, so anything posted to it runs on the
     * UI thread whatever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * makes that single creation thread-safe without locking.
     */
    private static class InstanceHolder {
        static final AppManager INSTANCE = new AppManager();
    }

    public static AppManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Application app, UpdateConfig config) {
        this.application = app;
        CommonInitializer.getInstance().init(app, config);
    }

    public void initSilently(Application app, UpdateConfig config) {
        this.application = app;
        CommonInitializer.getInstance().initCommon(app, config);
    }

    public void setTimeOverride(long timestamp) {
        this.timeOverride = timestamp;
    }

    public long getTimeOverride() {
        // For example, after setTimeOverride(1000) this returns 1000, and setTimeOverride(0)
        // restores the real clock.
        return timeOverride == 0 ? System.currentTimeMillis() : timeOverride;
    }

    /**
     * The application context; while the application is still being attached (before
     * getApplicationContext() is set up) the application itself.
     */
    public Context getContext() {
        // Requires init or initSilently to have run, since application is null until then.
        Context context = application.getApplicationContext();
        return context != null ? context : application;
    }

    public Application getApplication() {
        return application;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
