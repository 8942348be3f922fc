/*
 * Holds one map from ad id to listener, filled by four overloads that each accept a different SDK
 * listener type. preloadRewardAd forwards to RewardVideoAd.preloadAd.
 */
package com.easy.songs.utils;

import java.util.HashMap;
import java.util.Map;

import mobi.android.nad.RewardAd;
import mobi.android.nad.RewardVideoAd;
import mobi.android.nad.RewardedVideoAd;

/**
 * The app's side of cached rewarded videos: screens register the listener that should hear the
 * next cached video of an ad id before they ask the SDK to show it, and ask for the next video to
 * be cached once one has been used.
 */
public class RewardAdManager {
    private static final RewardAdManager INSTANCE = new RewardAdManager();

    /** Listener per ad id; a later registration replaces the earlier one. */
    private final Map<String, Object> callbacks = new HashMap<>();

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    /** Registers listener for the next cached video of adId. */
    public synchronized void addRewardCallback(String adId, RewardAd.RewardAdListener listener) {
        // The map values are typed Object so all four listener types fit, and registering any type
        // for an id replaces a listener of another type for that id. The method is synchronized so
        // concurrent registrations do not corrupt the HashMap.
        callbacks.put(adId, listener);
    }

    /** Registers listener for the next cached video of adId. */
    public synchronized void addRewardCallback(String adId, RewardVideoAd.RewardAdListener listener) {
        callbacks.put(adId, listener);
    }

    /** Registers listener for the next cached video of adId. */
    public synchronized void addRewardCallback(String adId, RewardedVideoAd.RewardAdListener listener) {
        callbacks.put(adId, listener);
    }

    /** Registers listener for the next cached video of adId. */
    public synchronized void addRewardCallback(String adId, mobi.android.nad.RewardAdManager.RewardAdListener listener) {
        callbacks.put(adId, listener);
    }

    /** Asks the SDK to cache the next rewarded video of adId. */
    public void preloadRewardAd(String adId) {
        // Not synchronized and touches no map state; it only calls the SDK.
        RewardVideoAd.preloadAd(adId);
    }
}
