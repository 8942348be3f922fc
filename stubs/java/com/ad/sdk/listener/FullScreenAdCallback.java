// Stand-in for the ad core library's com.ad.sdk.listener.FullScreenAdCallback; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.display.FullScreenAdDisplay;

/**
 * What a registered full-screen provider reports back to the core library.
 */
public interface FullScreenAdCallback {
    void onLoaded(FullScreenAdDisplay display);

    void onError(String error);

    void onAdClosed();

    void onClick();
}
