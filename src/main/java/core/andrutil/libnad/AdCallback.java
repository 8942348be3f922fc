/*
 * Reports each event of one ad load through its own method. onRewarded has an empty default, so
 * implementations that never see rewards need not override it.
 */
package core.andrutil.libnad;

import mobi.android.nad.AdShowable;

/**
 * Life cycle of one full-screen or rewarded ad load, as reported by AdControllerBase.
 */
public interface AdCallback {
    void onRequest();

    void onSuccess(AdShowable ad);

    void onFailure(String error);

    void onAdExposed();

    void onAdClicked();

    void onAdClosed(boolean clickAd);

    /** Whether the viewer earned the reward; only rewarded videos report it. */
    default void onRewarded(boolean rewarded) {
    }
}
