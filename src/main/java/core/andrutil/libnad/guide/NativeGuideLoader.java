/*
 * Answers every load with onError(3), posted to the main looper. Because the call is posted, the
 * listener never runs inside load itself, even when load is called on the main thread.
 */
package core.andrutil.libnad.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the app's own guide ad for a unit. The app ships no guide ads, so every load ends in
 * error type 3 (no fill), reported on the main thread like a network answer.
 */
public class NativeGuideLoader {
    /** Error type meaning there is no guide ad for the unit. */
    private static final int NO_FILL = 3;

    private final String unitId;
    private final GuideLoadListener listener;

    public NativeGuideLoader(Context context, String unitId, GuideLoadListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void load() {
        // A new Handler for each call is enough, because it serves only this one post.
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL));
    }

    /**
     * Guide ad results: the ad, a click on it, or an error type (0-2 server, 3 no fill).
     */
    public interface GuideLoadListener {
        void onNativeLoad(NativeAdData result);

        void onAdClicked();

        void onError(int type);
    }
}
