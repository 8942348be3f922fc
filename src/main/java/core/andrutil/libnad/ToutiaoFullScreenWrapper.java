/*
 * Holds one loaded Pangle full-screen video. show plays it on the activity last set in
 * AppContextProvider, which may be null once that activity is gone.
 */
package core.andrutil.libnad;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Shows a loaded Pangle full-screen video on the current activity.
 */
public class ToutiaoFullScreenWrapper extends BaseInterstitialAd {
    private final TTFullScreenVideoAd ad;

    public ToutiaoFullScreenWrapper(TTFullScreenVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void show() {
        ad.showFullScreenVideoAd(AppContextProvider.getActivity());
    }
}
