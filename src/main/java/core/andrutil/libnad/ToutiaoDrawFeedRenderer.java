/*
 * Fills a native ad layout with a Toutiao draw-feed ad and registers it with the SDK so clicks and
 * shows are reported. The constructor keeps the ad and the load callback; renderAd builds the
 * layout through NativeAdViewHolder and copies icon, media view, title, description, action label
 * and logo into whichever slots the holder provides, collecting clickable views as it goes. It
 * then registers the whole layout with the ad so click and exposure events reach the callback.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.free.module.ad.R;

import java.util.ArrayList;
import java.util.List;

import mobi.android.nad.AdEventListener;

public class ToutiaoDrawFeedRenderer extends BaseAdEngine {

    private TTDrawFeedAd drawFeedAd;
    private BaseAdProvider.AdLoadCallback engineListener;
    private AdConfigHolder.AdConfig.AdUnitConfig engineConfig;

    private Context context;

    public ToutiaoDrawFeedRenderer(Context context, TTDrawFeedAd drawFeedAd, AdConfigHolder.AdConfig.AdUnitConfig config,
            BaseAdProvider.AdLoadCallback engineListener) {
        this.context = context;
        this.drawFeedAd = drawFeedAd;
        this.engineConfig = config;
        this.engineListener = engineListener;

    }

    @Override
    public View renderAd(ViewGroup parentContainer, AdEventListener eventListener) {
        List<View> clickViewList = new ArrayList<>();//可点击的View
        List<View> creativeViewList = new ArrayList<>();//可点击的View
        NativeAdViewHolder viewHolder = new NativeAdViewHolder(context, eventListener);

        View layout = viewHolder.createView(parentContainer);
        // A null layout means nothing can be shown; a null ad still returns the unfilled layout so
        // the caller gets a view.
        if (layout == null) {
            return null;
        }

        if (drawFeedAd == null) {
            return layout;
        }

        drawFeedAd.setCanInterruptVideoPlay(true);

        // Every slot is optional: a slot the holder does not provide is skipped and never added to
        // the click lists.
        if (viewHolder.getIconView() != null && drawFeedAd.getIcon() != null) {
            ImageLoader.loadImage(context, drawFeedAd.getIcon().getImageUrl(), viewHolder.getIconView());
            clickViewList.add(viewHolder.getIconView());
        }

        if (viewHolder.getMediaContainer() != null) {
            // The SDK's own ad view is placed in the media container and stretched to fill it.
            viewHolder.getMediaContainer().addView(drawFeedAd.getAdView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            clickViewList.add(viewHolder.getMediaContainer());
        }

        if (viewHolder.getTitleView() != null) {
            viewHolder.getTitleView().setText(drawFeedAd.getTitle());
            clickViewList.add(viewHolder.getTitleView());
        }
        if (viewHolder.getDescView() != null) {
            viewHolder.getDescView().setText(drawFeedAd.getDescription());
            clickViewList.add(viewHolder.getDescView());
        }

        // The action button is the only view in both lists, so it is both a creative view and a
        // general click view. Its label depends on whether the ad is a download type.
        if (viewHolder.getActionButton() != null) {
            creativeViewList.add(viewHolder.getActionButton());
            viewHolder.getActionButton().setText(drawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.toutiao_native_download : R.string.toutiao_native_check);//判断是否是下载类广告
            clickViewList.add(viewHolder.getActionButton());
        }

        // Reading the logo may throw; the error is only logged and the logo slot keeps its
        // previous image.
        if (viewHolder.getLogoView() != null) {
            try {
                viewHolder.getLogoView().setImageBitmap(drawFeedAd.getAdLogo());
            } catch (Exception e) {
                Logger.d("ToutiaoNativeAdData getAdLogo " + e.toString());
            }
        }

        // Ordinary and creative clicks both call onAdClicked, so the callback cannot tell them
        // apart, while a show reports exposure. Each handler checks the callback for null first.
        drawFeedAd.registerViewForInteraction((ViewGroup) layout, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (engineListener != null) {
                    engineListener.onAdClicked();
                    Logger.i("toutiao draw feed ad clicked");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (engineListener != null) {
                    engineListener.onAdClicked();
                    Logger.i("toutiao draw feed ad clicked");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (engineListener != null) {
                    engineListener.onAdExposed();//当广告曝光的时候回调
                }
            }
        });

        return layout;
    }
}
