// Stand-in for the ad SDK's mobi.android.nad.FullScreenAdLoader: every load answers "no fill".
package mobi.android.nad;

import android.content.Context;

/**
 * Loads full-screen ads for a placement; the stand-in always reports no fill.
 */
public class FullScreenAdLoader {
    private final String adId;
    private AdListener listener;

    public FullScreenAdLoader(Context context, String adId) {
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

    /** Full-screen ad events. */
    public interface AdListener {
        void onAdError(AdError2 error);

        void onAdLoaded(FullScreenAd ad);

        void onAdClosed();

        void onAdClicked();
    }
}
