/*
 * Turns one loaded Kuaishou feed ad into a view and forwards its clicks to the load callback that
 * produced it.
 */
package core.andrutil.libnad;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;

import mobi.android.nad.AdEventListener;

/**
 * 快手信息流广告渲染（KsFeedAd）
 */
class KsFeedAdRenderer extends BaseAdEngine {


    private KsFeedAd feedAd;

    private BaseAdProvider.AdLoadCallback engineListener;


    public KsFeedAdRenderer(KsFeedAd feedAd, BaseAdProvider.AdLoadCallback listener) {
        this.feedAd = feedAd;
        this.engineListener = listener;
    }

    @Override
    public View renderAd(final ViewGroup parentContainer, final AdEventListener eventListener) {


        // The listener is set again on each render; only clicks are passed on, while show and
        // dislike events are dropped.
        feedAd.setAdInteractionListener(new KsFeedAdInteractionAdapter() {


            @Override
            public void onAdShow() {

            }



            @Override
            public void onAdClicked() {
                engineListener.onAdClicked();
            }

            @Override
            public void onDislikeClicked() {

            }

        });

        View view = feedAd.getFeedView(parentContainer.getContext());
        // 视图若仍挂在原父容器上，先清空该容器
        if (view != null && view.getParent() != null) {
            // Clearing the old parent removes all of its children, not just this view, so the view
            // can be attached to a new container.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
        }

        return view;
    }
}
