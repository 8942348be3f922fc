// Stand-in for the ad core library's com.ad.sdk.display.FullScreenAdDisplay; not rebuilt here.
package com.ad.sdk.display;

/**
 * A loaded full-screen ad.
 */
public interface FullScreenAdDisplay {
    void show();
}
