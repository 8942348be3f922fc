// Stand-in for the ad core library's com.ad.sdk.model.NativeAd; not rebuilt here.
package com.ad.sdk.model;

import android.view.ViewGroup;

/**
 * A loaded native ad, shown inside a container.
 */
public interface NativeAd {
    void show(ViewGroup container);
}
