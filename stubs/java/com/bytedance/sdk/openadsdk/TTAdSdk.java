// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * SDK entry point.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /** Accepts any app id; the stand-in has nothing to start. */
    public static boolean init(Context context, TTAdConfig config) {
        return config != null && config.appId != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
