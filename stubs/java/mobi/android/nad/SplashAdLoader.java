// Stand-in for the ad SDK's mobi.android.nad.SplashAdLoader: every load answers "no fill".
package mobi.android.nad;

import android.app.Activity;

/**
 * Loads a splash ad for a placement; the stand-in always reports no fill.
 */
public class SplashAdLoader {
    private AdListener listener;

    public SplashAdLoader(Activity activity, String adId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdListener l = listener;
        if (l != null) {
            NoFill.post(() -> l.onAdError(NoFill.MESSAGE));
        }
    }

    /** Splash loader events. */
    public interface AdListener {
        void onAdError(String error);

        void onAdLoaded(SplashAd ad);

        void onAdClicked();

        void onAdClosed();

        void onAdFinished();
    }
}
