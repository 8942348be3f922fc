// Stand-in for the ad SDK's mobi.android.nad.SplashAdData (a loaded splash ad); not rebuilt here.
package mobi.android.nad;

import android.view.ViewGroup;

/**
 * A loaded splash ad. The stand-in never loads one.
 */
public interface SplashAdData {
    void show(ViewGroup container);
}
