/*
 * Gives every interstitial wrapper a default type of 0, leaving subclasses to supply only show.
 */
package core.andrutil.libnad;

/**
 * Base of the wrappers around a network's loaded interstitial ad.
 */
public abstract class BaseInterstitialAd implements LoadedAd {

    /** Type flags of the wrapped ad; 0 when the network sets none. */
    public int getAdType() {
        return 0;
    }
}
