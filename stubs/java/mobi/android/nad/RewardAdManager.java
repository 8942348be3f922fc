// Stand-in for the ad SDK's mobi.android.nad.RewardAdManager: a rewarded video loads at once and counts as watched to its end.
package mobi.android.nad;

import android.content.Context;

/**
 * Rewarded video ads. The stand-in shows nothing: showing the loaded ad reports it shown and then
 * finished with the reward earned, so reward flows can run.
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
                });
            }
        }));
    }

    /** Rewarded video events. */
    public interface RewardAdListener {
        void onAdLoaded(AdShowable ad);

        void onAdError(String error);

        void onAdShow();

        void onAdFinish(boolean complete);

        void onAdClicked();
    }
}
