// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api) class of this name; loads answer no fill, rewarded videos count as watched.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * A template feed ad. The stand-in never loads one.
 */
public interface KsFeedAd {
    void setAdInteractionListener(AdInteractionListener listener);

    View getFeedView(Context context);

    /** Feed ad events. */
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
