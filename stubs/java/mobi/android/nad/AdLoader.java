// Stand-in for the ad SDK's mobi.android.nad.AdLoader: every load answers "no fill".
package mobi.android.nad;

import android.content.Context;

/**
 * Loads an interstitial-style native ad for a placement; the stand-in always reports no fill.
 */
public class AdLoader {
    private final String adId;
    private AdListener listener;

    public AdLoader(Context context, String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        final AdListener l = listener;
        if (l != null) {
            NoFill.post(() -> l.onAdError(new AdError2(adId, null, AdErrorType.NO_FILL, NoFill.MESSAGE)));
        }
    }

    /** Ad events. */
    public interface AdListener {
        void onAdLoaded(NativeAd nativeAd);

        void onAdError(AdError2 error);

        void onAdClicked();

        void onAdClosed();
    }
}
