// Stand-in for the ad core library's com.ad.sdk.ad.BannerAd; not rebuilt here.
package com.ad.sdk.ad;

import android.view.ViewGroup;

/**
 * A loaded banner, shown inside a container.
 */
public interface BannerAd {
    void show(ViewGroup container);
}
