// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A full-screen vertical video feed ad. The stand-in never loads one.
 */
public interface TTDrawFeedAd extends TTNativeAd {
    void setCanInterruptVideoPlay(boolean can);

    TTImage getIcon();

    View getAdView();

    String getTitle();

    String getDescription();

    int getInteractionType();

    Bitmap getAdLogo();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            TTNativeAd.AdInteractionListener listener);
}
