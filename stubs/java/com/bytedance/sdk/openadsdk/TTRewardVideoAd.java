// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A rewarded video ad. Showing the stand-in's ad plays nothing: it reports shown, reward verified,
 * video complete and closed.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l != null) {
            TTAdNative.MAIN.post(() -> {
                l.onAdShow();
                l.onRewardVerify(true, 1, "", 0, "");
                l.onVideoComplete();
                l.onAdClose();
            });
        }
    }

    /** Playback and reward events. */
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
