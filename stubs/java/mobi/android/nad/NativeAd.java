// Stand-in for the ad SDK's mobi.android.nad.NativeAd; not rebuilt here.
package mobi.android.nad;

import android.view.ViewGroup;

/**
 * A loaded native ad. The stand-in never loads one.
 */
public interface NativeAd {
    void show(ViewGroup container);
}
