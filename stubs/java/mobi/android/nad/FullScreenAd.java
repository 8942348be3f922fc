// Stand-in for the ad SDK's mobi.android.nad.FullScreenAd; not rebuilt here.
package mobi.android.nad;

/**
 * A loaded full-screen ad. The stand-in never loads one.
 */
public interface FullScreenAd {
    void show();
}
