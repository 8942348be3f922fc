/*
 * Renders a NativeAdData into the NativeAdViewHolder layout, filling only the views that the
 * layout provides. renderAd creates the view inside the given container, then sets the icon, a
 * center-cropped media image, title, description, action button and cover image from adData. A
 * null adData returns the empty layout, and a failed view creation returns null.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import core.andrutil.libnad.guide.NativeAdData;
import mobi.android.nad.AdEventListener;

public class NativeGuideRenderer extends BaseAdEngine {

    private NativeAdData adData;
    private Context context;

    public NativeGuideRenderer(Context context, NativeAdData adData) {
        this.context = context;
        this.adData = adData;
    }

    @Override
    public View renderAd(ViewGroup bannerContainer, AdEventListener listener) {
        View nativeBannerView = null;
        NativeAdViewHolder uiHolder = new NativeAdViewHolder(context, listener);
        // The container is passed to createView here, whereas TencentNativeRenderer passes null
        // and wraps the layout in its own container.
        nativeBannerView = uiHolder.createView(bannerContainer);
        if (nativeBannerView == null) {
            return null;
        }
        if (adData == null) {
            return nativeBannerView;
        }
        if (uiHolder.getIconView() != null) {
            ImageLoader.loadImage(context, adData.getIconUrl(), uiHolder.getIconView());
        }

        // 媒体内容（图片）
        if (uiHolder.getMediaContainer() != null) {
            // 处理图片广告
            ImageView imageView = new ImageView(context);
            // The image fills the media container in both directions, and CENTER_CROP crops
            // whatever overflows instead of letterboxing.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            uiHolder.getMediaContainer().addView(imageView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            ImageLoader.loadImage(context, adData.getImageUrl(), imageView);
        }
        if (uiHolder.getTitleView() != null) {
            uiHolder.getTitleView().setText(adData.getTitle());
        }
        if (uiHolder.getDescView() != null) {
            uiHolder.getDescView().setText(adData.getDesc());
        }
        if (uiHolder.getActionButton() != null) {
            uiHolder.getActionButton().setText(adData.getButtonText());
            // The label is set first, then the button is handed to adData together with the
            // context to bind.
            adData.bindButton(context, uiHolder.getActionButton());
        }

        if (uiHolder.getImageView() != null) {
            // The cover loads through Glide directly rather than ImageLoader. Any exception is
            // printed and swallowed, so the rest of the view is still returned.
            try {
                Glide.with(context).load(adData.getCoverUrl()).into(uiHolder.getImageView());
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return nativeBannerView;
    }
}
