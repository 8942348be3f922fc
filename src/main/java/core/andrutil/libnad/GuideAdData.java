/*
 * Placeholder engine for the guide slot: renderAd returns null, so a caller gets no view to add to
 * its container.
 */
package core.andrutil.libnad;

import android.view.View;
import android.view.ViewGroup;

import mobi.android.nad.AdEventListener;

/**
 * The app's own bottom guide slot. It carries no network ad, so it draws nothing itself.
 */
public class GuideAdData extends BaseAdEngine {
    private final boolean autoLoad;

    public GuideAdData(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public View renderAd(ViewGroup container, AdEventListener listener) {
        return null;
    }
}
