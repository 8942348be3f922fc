// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api) class of this name; loads answer no fill, rewarded videos count as watched.
package com.kwad.sdk.api;

import android.content.Context;

/**
 * SDK entry point.
 */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Accepts any app id; the stand-in has nothing to start. */
    public static boolean init(Context context, SdkConfig config) {
        return config != null && config.appId != null;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
