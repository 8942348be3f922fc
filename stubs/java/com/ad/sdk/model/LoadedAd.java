// Stand-in for the ad core library's com.ad.sdk.model.LoadedAd (a loaded full-screen ad); not rebuilt here.
package com.ad.sdk.model;

/**
 * A loaded full-screen ad handed to an AdLoadListener.
 */
public interface LoadedAd {
    void show();
}
