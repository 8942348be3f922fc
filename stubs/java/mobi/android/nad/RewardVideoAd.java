// Stand-in for the ad SDK's mobi.android.nad.RewardVideoAd: a rewarded video loads at once and counts as watched to its end.
package mobi.android.nad;

import android.content.Context;

/**
 * Rewarded video with a cache. The stand-in caches nothing; showAd loads an ad whose show()
 * reports the video finished with the reward earned.
 */
public class RewardVideoAd {

    public static boolean isReady(String adId) {
        return false;
    }

    public static void preloadAd(String adId) {
    }

    public static void showAd(Context context, String adId, final RewardAdListener listener) {
        NoFill.post(() -> listener.onLoaded(new AdShowable() {
            private boolean shown;

            @Override
            public void show() {
                if (!shown) {
                    shown = true;
                    NoFill.post(() -> listener.onVideoFinish(true));
                }
            }
        }));
    }

    /** Rewarded video events. */
    public interface RewardAdListener {
        void onLoaded(AdShowable ad);

        void onAdSkipped();

        void onVideoFinish(boolean isReward);

        void onError(String message);

        void onAdClicked();
    }
}
