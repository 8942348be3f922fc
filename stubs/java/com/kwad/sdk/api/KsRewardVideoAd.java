// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api) class of this name; loads answer no fill, rewarded videos count as watched.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video ad. Showing the stand-in's ad plays nothing: it reports start, end, reward and
 * page dismiss.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        if (l != null) {
            // The real SDK opens a playback screen and verifies the reward only after the user
            // watches. Here nothing is shown, and all four events fire back to back. Without a
            // listener, nothing happens at all.
            new Handler(Looper.getMainLooper()).post(() -> {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onRewardVerify();
                l.onPageDismiss();
            });
        }
    }

    /** Playback and reward events. */
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
