package com.ralnoren.easy.songs.ad.sdk;

import android.app.Application;
import android.content.Intent;
import android.util.Pair;

public class KeepAliveInitializer {

    /**
     * Hands the application to the keep-alive library; its event callback drops every event, and
     * its intent callback forwards each intent.
     */
    public static void initKeepAlive(Application application){
        com.hinnka.keepalive.u3007O8.O8〇oO8〇88(application, new com.hinnka.keepalive.u3007Ooo_2() {
            @Override
            public void O8〇oO8〇88(String event, Pair<String, String>... params) {

            }
        }, new com.hinnka.keepalive.u3007o0u3007o0() {
            @Override
            public void O8〇oO8〇88(Intent intent) {
                com.fentalix.otk.u3007O8.u3007O8.O8〇oO8〇88.O8〇oO8〇88(intent);
            }
        });
    }

}
