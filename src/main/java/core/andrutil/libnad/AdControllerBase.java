/*
 * Shared base of the rewarded and full-screen video controllers. Subclasses supply load, isReady
 * and showAd, and call the protected hooks (prepare, onSuccess, onFailure, onAdExposed,
 * onAdClicked, onAdClosed, notifyRewarded) as their network's listener fires. Each hook forwards
 * to the single callback field only when it is non-null. With no callback every hook does nothing,
 * and a load still runs. The context and unit config are fixed at construction.
 */
package core.andrutil.libnad;

import android.content.Context;

import mobi.android.nad.AdShowable;
import mobi.android.nad.AdType;

/**
 * Base of the full-screen and rewarded video controllers: holds the unit config and passes each
 * step of a load to its AdCallback, which nothing in the app sets.
 */
public abstract class AdControllerBase implements AdShowable {
    private final Context context;
    private final AdConfigHolder.AdConfig.AdUnitConfig adConfig;
    /**
     * Receiver of every hook below; while it is null, events are dropped rather than stored for
     * later.
     */
    private AdCallback callback;

    public AdControllerBase(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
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

    public abstract void load();

    public abstract boolean isReady();

    public abstract void showAd();

    /** AdShowable entry point: shows the loaded ad. */
    @Override
    public void show() {
        // Delegates so that callers holding only the AdShowable interface reach the subclass's
        // showAd.
        showAd();
    }

    /** Marks the start of a request. */
    protected void prepare() {
        if (callback != null) {
            callback.onRequest();
        }
    }

    protected void onSuccess(AdShowable ad) {
        if (callback != null) {
            callback.onSuccess(ad);
        }
    }

    protected void onFailure(String error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    protected void onAdExposed() {
        if (callback != null) {
            callback.onAdExposed();
        }
    }

    protected void onAdClicked() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    protected void onAdClosed(boolean clickAd) {
        if (callback != null) {
            callback.onAdClosed(clickAd);
        }
    }

    protected void notifyRewarded(boolean rewarded) {
        if (callback != null) {
            callback.onRewarded(rewarded);
        }
    }
}
