/*
 * Declares a started service that does no work; its only effects come from being started and from
 * its sticky return value.
 */
package com.syretec.common.ui.component.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain started service that keeps the app's process ranked as having a running service while
 * the home screen is up, and asks the system to restart it if the process is killed.
 */
public class ProcessProtectService extends Service {

    /** Starts the service from context; a second call only re-delivers the start. */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, ProcessProtectService.class));
        } catch (IllegalStateException e) {
            // Background start limits (Android 8+): the service is only a helper, so skip it.
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system comes with a null intent, which this method ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }
}
