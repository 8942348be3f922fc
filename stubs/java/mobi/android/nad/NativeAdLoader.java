// Stand-in for the ad SDK's mobi.android.nad.NativeAdLoader: every load answers "no fill".
package mobi.android.nad;

import android.content.Context;

/**
 * Loads native ads for a placement into a layout; the stand-in always reports no fill.
 */
public class NativeAdLoader {
    private final String adId;
    private AdResultCallback callback;

    public NativeAdLoader(Context context, String adId, int layoutId) {
        this.adId = adId;
    }

    public void setAdListener(AdResultCallback callback) {
        this.callback = callback;
    }

    public void setAdSize(int width, int height) {
    }

    public void loadAd(int count) {
        final AdResultCallback c = callback;
        if (c != null) {
            NoFill.post(() -> c.onAdError(new AdError2(adId, null, AdErrorType.NO_FILL, NoFill.MESSAGE)));
        }
    }

    /** Native ad events. */
    public interface AdResultCallback {
        void onAdError(AdError2 error);

        void onAdLoaded(NativeAd nativeAd);

        default void onAdClicked() {
        }

        default void onAdClosed() {
        }
    }
}
