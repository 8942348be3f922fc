// Stand-in for the ad core library's com.ad.sdk.display.SplashAdDisplay; not rebuilt here.
package com.ad.sdk.display;

import android.view.ViewGroup;

/**
 * A loaded splash ad, shown inside a container.
 */
public interface SplashAdDisplay {
    void show(ViewGroup container);
}
