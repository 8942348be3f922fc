// Stand-in for the ad SDK's mobi.android.nad.SplashAd: every load answers "no fill".
package mobi.android.nad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Splash ad for a placement; the stand-in always reports no fill.
 */
public class SplashAd {
    private final String adId;
    private SplashAdListener listener;

    public SplashAd(Activity activity, String adId) {
        this.adId = adId;
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final SplashAdListener l = listener;
        if (l != null) {
            NoFill.post(() -> l.onError(NoFill.MESSAGE));
        }
    }

    /** Nothing is loaded, so there is nothing to draw. */
    public void show(ViewGroup container) {
    }

    /** Splash ad events. */
    public interface SplashAdListener {
        void onAdLoaded(SplashAdData data);

        void onError(String message);

        void onAdClicked();

        void onAdSkip();

        void onAdTimerOver();
    }
}
