// Stand-in for the ad core library's com.ad.sdk.listener.AdLoadListener; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.model.LoadedAd;

/**
 * Events of one AdManager.loadAd call (full-screen ad).
 */
public interface AdLoadListener {
    void onLoaded(LoadedAd ad);

    void onError(String error);

    void onAdClosed();

    void onClick();
}
