/*
 * Serves a guide ad without any network call: loadAd immediately reports a GuideAdData carrying
 * the task's auto-load flag, ignoring the request and listener.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.LocalLogTag;

import mobi.android.nad.AdEventListener;
import mobi.android.nad.AdType;

/**
 * 引导原生广告。
 */
@LocalLogTag("GuideNativeAdEngine")
public class GuideNativeAdController extends BaseAdProvider {
    private AdLoadTask task;

    public GuideNativeAdController(Context context, AdLoadTask task) {
        // No ad unit config is passed; only the stored task drives the result.
        super(context, null);
        this.task = task;
    }

    @Override
    protected AdType getAdType() {
        return AdType.BOTTOM_NATIVE;
    }

    @Override
    public void loadAd(AdRequest request, AdEventListener adEventListener, AdLoadCallback callback) {
        callback.onAdLoaded(new GuideAdData(task.isAutoLoad()));
    }
}
