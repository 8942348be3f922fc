/*
 * Abstract base for engines that load a single native, banner or feed ad. A subclass implements
 * loadAd and reports onAdRequest when it sends the request. It then reports onAdLoaded with a
 * renderer engine, or onAdFailed with an AdError2. Clicks and exposures arrive later through the
 * same callback.
 */
package core.andrutil.libnad;

import android.content.Context;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdEventListener;
import mobi.android.nad.AdType;

/**
 * Base of the native, banner and feed engines: holds the unit config; each engine loads one ad
 * and reports a renderer or an error through AdLoadCallback.
 */
public abstract class BaseAdProvider {
    /**
     * Unlike the config, this field is not final, so subclasses can replace it.
     */
    protected Context context;
    private final AdConfigHolder.AdConfig.AdUnitConfig adConfig;

    public BaseAdProvider(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    protected Context getContext() {
        return context;
    }

    protected AdConfigHolder.AdConfig.AdUnitConfig getAdConfig() {
        return adConfig;
    }

    protected abstract AdType getAdType();

    public abstract void loadAd(AdRequest request, AdEventListener listener, AdLoadCallback callback);

    /**
     * Result and events of one engine load.
     */
    public interface AdLoadCallback {
        void onAdRequest();

        void onAdLoaded(BaseAdEngine engine);

        void onAdFailed(AdError2 error);

        void onAdClicked();

        void onAdExposed();
    }
}
