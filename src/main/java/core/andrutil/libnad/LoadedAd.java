/*
 * Implemented by the interstitial wrappers; show plays the ad that is already loaded.
 */
package core.andrutil.libnad;

/**
 * A loaded interstitial or full-screen ad, ready to show.
 */
public interface LoadedAd {
    void show();
}
