// Stand-in for the ad SDK's mobi.android.nad.RewardedVideoAd: a rewarded video loads at once and counts as watched to its end.
package mobi.android.nad;

import android.content.Context;

/**
 * Rewarded video with a cache. The stand-in caches nothing; load hands over an ad whose show()
 * reports the video finished with the reward earned, then closed.
 */
public class RewardedVideoAd {

    public static boolean isReady(String adId) {
        return false;
    }

    /** Shows a cached video; the stand-in has none. */
    public static void show(String adId) {
    }

    public static void load(Context context, String adId, final RewardAdListener listener) {
        NoFill.post(() -> listener.onAdLoaded(new AdShowable() {
            private boolean shown;

            @Override
            public void show() {
                if (!shown) {
                    shown = true;
                    NoFill.post(() -> {
                        listener.onVideoFinished(true);
                        listener.onAdClosed();
                    });
                }
            }
        }));
    }

    /** Rewarded video events. */
    public interface RewardAdListener {
        void onAdLoaded(AdShowable ad);

        void onAdFailed(String errorMsg);

        void onAdClosed();

        void onVideoSkipped();

        void onVideoFinished(boolean success);
    }
}
