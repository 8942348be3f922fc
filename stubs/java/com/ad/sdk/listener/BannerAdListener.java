// Stand-in for the ad core library's com.ad.sdk.listener.BannerAdListener; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.ad.BannerAd;

/**
 * Events of one AdManager.loadBanner call.
 */
public interface BannerAdListener {
    void onAdLoaded(BannerAd ad);

    void onError(String error);

    void onAdClicked();
}
