// Stand-in for the ad core library's com.ad.sdk.listener.NativeAdCallback; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.display.NativeAdDisplay;

/**
 * What a registered native provider reports back to the core library.
 */
public interface NativeAdCallback {
    void onAdLoaded(NativeAdDisplay display);

    void onError(String error);

    void onAdClicked();
}
