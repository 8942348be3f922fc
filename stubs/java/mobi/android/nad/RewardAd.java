// Stand-in for the ad SDK's mobi.android.nad.RewardAd: a rewarded video loads at once and counts as watched to its end.
package mobi.android.nad;

import android.content.Context;

/**
 * Rewarded video with a cache. The stand-in caches nothing; loadAndShow hands over an ad whose
 * show() reports it shown and rewarded.
 */
public class RewardAd {

    public static boolean isReady(String adId) {
        return false;
    }

    /** Shows a cached video; the stand-in has none. */
    public static void show(String adId) {
    }

    public static void loadAndShow(Context context, String adId, final RewardAdListener listener) {
        NoFill.post(() -> listener.onLoaded(new AdShowable() {
            private boolean shown;

            @Override
            public void show() {
                if (!shown) {
                    shown = true;
                    NoFill.post(() -> {
                        listener.onAdShown();
                        listener.onRewarded(true);
                    });
                }
            }
        }));
    }

    /** Rewarded video events. */
    public interface RewardAdListener {
        void onAdShown();

        void onError(String error);

        void onRewarded(boolean result);

        void onSkipped();

        void onLoaded(AdShowable ad);
    }
}
