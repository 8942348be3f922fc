/*
 * Holds one loaded Kuaishou interstitial. show plays it with a default play config on the activity
 * last set in AppContextProvider, which is null once that activity is gone.
 */
package core.andrutil.libnad;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * Shows a loaded Kuaishou interstitial on the current activity.
 */
public class KsInterstitialAdWrapper extends BaseInterstitialAd {
    private final KsInterstitialAd ad;

    public KsInterstitialAdWrapper(KsInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void show() {
        ad.showInterstitialAd(AppContextProvider.getActivity(), new KsVideoPlayConfig.Builder().build());
    }
}
