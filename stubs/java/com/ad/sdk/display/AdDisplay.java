// Stand-in for the ad core library's com.ad.sdk.display.AdDisplay (a loaded ad); not rebuilt here.
package com.ad.sdk.display;

/**
 * A loaded full-screen or rewarded ad handed back by a provider.
 */
public interface AdDisplay {
    void show();
}
