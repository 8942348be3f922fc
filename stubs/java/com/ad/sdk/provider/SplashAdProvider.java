// Stand-in for the ad core library's com.ad.sdk.provider.SplashAdProvider; not rebuilt here.
package com.ad.sdk.provider;

import android.app.Activity;

import com.ad.sdk.listener.SplashAdCallback;

/**
 * Loads splash ads for the core library.
 */
public interface SplashAdProvider {
    void load(Activity activity, String adId, SplashAdCallback callback);
}
