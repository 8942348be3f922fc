// Stand-in for the ad SDK's mobi.android.nad.NativeAd; not rebuilt here.
package mobi.android.nad;

import android.view.ViewGroup;

/**
 * A loaded native ad, shown in a container or (interstitial style) on its own. The stand-in never
 * loads one.
 */
public interface NativeAd {
    void show(ViewGroup container);

    void show();
}
