// Stand-in for the ad core library's com.ad.sdk.listener.AdAdapterListener; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.model.NativeAd;

/**
 * Events of one AdManager.loadNativeAd call.
 */
public interface AdAdapterListener {
    void onAdLoaded(NativeAd ad);

    void onError(String error);

    void onAdClicked();
}
