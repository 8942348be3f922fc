/*
 * Keeps the application context rather than the context it is given, so the singleton never holds
 * an Activity passed to init.
 */
package com.fentalix.earn.reward.ad;

import android.content.Context;

/**
 * The earn module's side of the ad SDK: remembers that ads may be requested and with which
 * application context. RewardSdkInitializer starts it only when the network is up.
 */
public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();
    private Context context;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
