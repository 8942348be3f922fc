/*
 * Adapts an already built view to the ad engine, returning it from renderAd after detaching it
 * from any current parent.
 */
package core.andrutil.libnad;

import android.view.View;
import android.view.ViewGroup;

import mobi.android.nad.AdEventListener;

@SuppressWarnings("WeakerAccess")
public class ExistingViewProvider extends BaseAdEngine {
    private View view;

    public ExistingViewProvider(View view) {
        this.view = view;
    }


    @Override
    public View renderAd(ViewGroup container, AdEventListener listener) {
        // Android refuses to add a view that still has a parent, so the old parent is emptied
        // here, siblings included.
        if (view.getParent()!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent.getChildCount()>0){
                parent.removeAllViews();
            }
        }
        return view;
    }
}
