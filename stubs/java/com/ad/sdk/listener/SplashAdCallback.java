// Stand-in for the ad core library's com.ad.sdk.listener.SplashAdCallback; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.display.SplashAdDisplay;

/**
 * What a registered splash provider reports back to the core library.
 */
public interface SplashAdCallback {
    void onAdLoaded(SplashAdDisplay display);

    void onError(String error);

    void onAdClicked();

    void onAdDismiss();
}
