// Stand-in for the ad SDK's mobi.android.nad.RewardAdManager: a rewarded video loads at once and counts as watched to its end.
package mobi.android.nad;

import android.content.Context;

/**
 * Rewarded video ads. The stand-in caches nothing and shows nothing: a load hands over an ad whose
 * show() reports it shown, finished with the reward earned, and closed, so reward flows can run.
 */
public class RewardAdManager {

    public static void loadAd(Context context, String adId, final RewardAdListener listener) {
        NoFill.post(() -> listener.onAdLoaded(new AdShowable() {
            private boolean shown;

            @Override
            public void show() {
                if (shown) {
                    return;
                }
                shown = true;
                NoFill.post(() -> {
                    listener.onAdShow();
                    listener.onAdFinish(true);
                    listener.onAdClosed();
                });
            }
        }));
    }

    /** Asks the SDK to cache a video for the placement; the stand-in caches none. */
    public static void loadAd(String adId) {
    }

    /** Whether a cached video is ready; never with the stand-in, so callers load on demand. */
    public static boolean isReady(String adId) {
        return false;
    }

    /** Rewarded video events; a listener overrides the ones it needs. */
    public interface RewardAdListener {
        default void onAdLoaded(AdShowable ad) {
        }

        default void onAdError(String error) {
        }

        default void onAdShow() {
        }

        default void onAdFinish(boolean complete) {
        }

        default void onAdClicked() {
        }

        default void onAdClosed() {
        }
    }
}
