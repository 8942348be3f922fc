// Stand-in for the Tencent ad SDK (com.qq.e) class of this name; loads answer no fill, rewarded videos count as watched.
package com.qq.e.ads.interstitial2;

import android.content.Context;

/**
 * An interstitial ad. The stand-in never loads one, so showing draws nothing.
 */
public class UnifiedInterstitialAD {
    public void show(Context context) {
    }
}
