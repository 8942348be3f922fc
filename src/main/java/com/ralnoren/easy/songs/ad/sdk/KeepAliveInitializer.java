/*
 * Registers the application with KeepAliveHelper and passes two callbacks: one ignores every
 * event, and the other hands each delivered Intent to AppLauncher's starter.
 */
package com.ralnoren.easy.songs.ad.sdk;

import android.app.Application;
import android.content.Intent;
import android.util.Pair;

import com.hinnka.keepalive.KeepAliveHelper;

public class KeepAliveInitializer {

    public static void initKeepAlive(Application application){
        KeepAliveHelper.init(application, new KeepAliveHelper.EventCallback() {
            @Override
            public void onEvent(String event, Pair<String, String>... params) {

            }
        }, new KeepAliveHelper.IntentCallback() {
            @Override
            public void onIntent(Intent intent) {
                // The Intent is passed on unchanged, and what gets launched is decided by the
                // starter.
                com.fentalix.otk.launch.AppLauncher.starter.launch(intent);
            }
        });
    }

}
