// Stand-in for the ad SDK's mobi.android.nad.AdShowable (a loaded ad that can be shown); not rebuilt here.
package mobi.android.nad;

/**
 * A loaded full-screen or rewarded ad.
 */
public interface AdShowable {
    void show();
}
