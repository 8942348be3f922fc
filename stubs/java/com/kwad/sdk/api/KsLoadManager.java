// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api) class of this name; loads answer no fill, rewarded videos count as watched.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Ad requests. Every request answers error 40003 (no ad), except rewarded video, which loads an ad
 * that counts as watched; callbacks arrive on the main thread.
 */
public class KsLoadManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NO_AD = 40003;
    private static final String NO_AD_MSG = "no ad";

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        // The real SDK asks its server for an ad and can load one, but here no request is made and
        // every load of this kind ends in onError.
        MAIN.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        MAIN.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        MAIN.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        // The real SDK fetches the rewarded video from its server and may answer an error, but
        // this stub always hands back one ad on the next main-loop turn.
        MAIN.post(() -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    /** Full-screen video request results. */
    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adCount);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    /** Interstitial request results. */
    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adCount);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    /** Feed request results. */
    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    /** Rewarded video request results. */
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adCount);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
