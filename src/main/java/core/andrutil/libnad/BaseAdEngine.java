/*
 * Abstract ad engine holding a load listener and a slot id. Subclasses render an ad into a
 * container, and they may override the request flags, which default to a fixed value.
 */
package core.andrutil.libnad;

import android.view.View;
import android.view.ViewGroup;

import mobi.android.nad.AdEventListener;

public abstract class BaseAdEngine {
    private AdLoadTask listener;
    private String slotId;

    public AdLoadTask getListener() {
        return listener;
    }

    public void setListener(AdLoadTask listener) {
        this.listener = listener;
    }

    public String getSlotId() {
        return slotId;
    }


    public abstract View renderAd(final ViewGroup container, final AdEventListener listener);

    public int getRequestFlags() {
        return 268435456;
    }
}
