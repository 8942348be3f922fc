/*
 * Wraps a prebuilt layout and returns it unchanged from renderAd; the container, listener and
 * context are unused, and unlike ExistingViewProvider the view is not detached from a parent.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.android.nad.AdEventListener;

@SuppressWarnings({"WeakerAccess", "unused"})
public class LayoutViewProvider extends BaseAdEngine {
    private View view;

    public LayoutViewProvider(Context context,RelativeLayout view) {
        this.view = view;
    }

    @Override
    public View renderAd(ViewGroup container, AdEventListener listener) {
        return view;
    }
}
