// Stand-in for the ad core library's com.ad.sdk.listener.RewardAdCallback; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.display.AdDisplay;

/**
 * What a registered reward provider reports back to the core library.
 */
public interface RewardAdCallback {
    void onLoaded(AdDisplay display);

    void onError(String error);

    void onShow();

    void onFinish(boolean complete);

    void onClick();
}
