// Stand-in for the ad core library's com.ad.sdk.display.NativeAdDisplay; not rebuilt here.
package com.ad.sdk.display;

import android.view.ViewGroup;

/**
 * A loaded native ad, shown inside a container.
 */
public interface NativeAdDisplay {
    void show(ViewGroup container);
}
