/*
 * Abstract base for ad loaders that keeps the Context and ad-unit config given at construction.
 * Subclasses name their platform and implement loadAd, which takes a request and an
 * AdEventCallback. AdEventCallback adds a close event to the load, failure, click and exposure
 * events of AdEventListener.
 */
package core.andrutil.libnad;

import android.content.Context;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdType;

/**
 * 广告加载抽象基类
 */
public abstract class BaseAdLoader {

    protected Context context;
    /**
     * Private, so subclasses reach it only through getAdConfig, while context is protected and
     * read directly.
     */
    private AdConfigHolder.AdConfig.AdUnitConfig adConfig;

    public BaseAdLoader(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    protected Context getContext() {
        return context;
    }

    protected AdConfigHolder.AdConfig.AdUnitConfig getAdConfig() {
        return adConfig;
    }

    protected abstract AdType getPlatform();

    public abstract void loadAd(AdRequest adRequest, AdEventCallback callback);

    public interface AdEventListener {
        void onAdLoaded(LoadedAd ad);
        void onAdFailed(AdError2 error);

        void onAdClicked();

        void onAdExposed();

    }

    public interface AdEventCallback extends AdEventListener {
        void onAdClosed();
    }

}
