// Stand-in for the Tencent ad SDK (com.qq.e) class of this name; loads answer no fill, rewarded videos count as watched.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * SDK entry point; initialised once an app id has been given.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private boolean initialized;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        initialized = appId != null && !appId.isEmpty();
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
