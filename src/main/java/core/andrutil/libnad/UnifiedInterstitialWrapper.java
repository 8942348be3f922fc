/*
 * Wraps a loaded unified interstitial ad behind BaseInterstitialAd; show uses the context from
 * AppContextProvider, not the one stored at construction.
 */
package core.andrutil.libnad;

import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class UnifiedInterstitialWrapper extends BaseInterstitialAd {
    private UnifiedInterstitialAD interstitialAd;
    private Context context;
    public UnifiedInterstitialWrapper(Context context,UnifiedInterstitialAD interstitialAd){
        this.context = context;
        this.interstitialAd = interstitialAd;
    }
    @Override
    public void show() {
        interstitialAd.show(AppContextProvider.getContext());
    }

    @Override
    public int getAdType() {
        // The type is a fixed number that does not depend on the wrapped ad.
        return 536871040;
    }
}
