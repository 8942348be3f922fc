/*
 * Renders one loaded unified native ad into the NativeAdViewHolder layout and registers it with
 * the SDK. renderAd fills the title, description and icon, plus either a MediaView for pattern
 * type 2 or a center-cropped image, and collects each filled view as clickable. It then wraps the
 * layout in a NativeAdContainer and binds the ad to that container with the list. SDK exposure,
 * click and error events go to the load callback, and status changes refresh the action button
 * label. Video ads get their MediaView bound last, and the method returns the container rather
 * than the inner layout.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdType;
import mobi.android.nad.AdEventListener;

public class TencentNativeRenderer extends BaseAdEngine {

    private NativeUnifiedADData nativeAd;
    private Context context;
    private VideoOption videoOption;
    private AdRequest adSlot;
    /**
     * The same callback that received the load result. renderAd's listener argument goes only to
     * the view holder.
     */
    private BaseAdProvider.AdLoadCallback callback;

    public TencentNativeRenderer(Context context, NativeUnifiedADData ad, VideoOption videoOption, AdRequest adSlot, BaseAdProvider.AdLoadCallback callback) {
        this.nativeAd = ad;
        this.context = context;
        this.videoOption = videoOption;
        this.adSlot = adSlot;
        this.callback = callback;
    }

    @Override
    public View renderAd(ViewGroup bannerContainer, AdEventListener listener) {
        Logger.d("eCPM = " + nativeAd.getECPM() + ", eCPMLevel = " + nativeAd.getECPMLevel());

        List<View> clickableViewList = new ArrayList<>();
        View nativeBannerView = null;

// 1. 创建并获取原生广告视图
        NativeAdViewHolder uiHolder = new NativeAdViewHolder(context, listener);
        // createView gets null, so the layout is not built inside bannerContainer. The
        // NativeAdContainer returned at the end is the view a caller adds.
        nativeBannerView = uiHolder.createView(null);

// 如果视图创建失败，直接返回，不要继续执行
        if (nativeBannerView == null) {
            return null;
        }

// 2. 如果没有广告数据，返回基础视图
        if (nativeAd == null) {
            return nativeBannerView;
        }

// 3. 创建广告容器
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        NativeAdContainer adContainer = new NativeAdContainer(context);
        adContainer.setLayoutParams(layoutParams);

// 4. 更新按钮文字
        updateButtonText(uiHolder.getActionButton(), nativeAd);
        clickableViewList.add(uiHolder.getActionButton());

// 5. 填充各个组件数据
// 标题
        if (uiHolder.getTitleView() != null) {
            uiHolder.getTitleView().setText(nativeAd.getTitle());
            clickableViewList.add(uiHolder.getTitleView());
        }

// 描述
        if (uiHolder.getDescView() != null) {
            uiHolder.getDescView().setText(nativeAd.getDesc());
            clickableViewList.add(uiHolder.getDescView());
        }

// 图标
        if (uiHolder.getIconView() != null) {
            ImageLoader.loadImage(context, nativeAd.getIconUrl(), uiHolder.getIconView());
            clickableViewList.add(uiHolder.getIconView());
        }

        MediaView mediaView = null;

// 媒体内容（视频或图片），广告类型 2 为视频
        if (uiHolder.getMediaContainer() != null) {
            if (nativeAd.getAdPatternType() == 2) {
                Logger.d("load video");
// 处理视频广告
                mediaView = new MediaView(context);
                mediaView.setLayoutParams(layoutParams);
                uiHolder.getMediaContainer().addView(mediaView);
                // The media container, not the MediaView or ImageView inside it, is registered as
                // the clickable view.
                clickableViewList.add(uiHolder.getMediaContainer());
            } else {
// 处理图片广告
                Logger.d("ImgUrl : " + nativeAd.getImgUrl());
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                uiHolder.getMediaContainer().addView(imageView,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                ImageLoader.loadImage(context, nativeAd.getImgUrl(), imageView);
                clickableViewList.add(uiHolder.getMediaContainer());
            }
        }

// 6. 绑定广告数据到容器
        adContainer.addView(nativeBannerView);
        nativeAd.bindAdToView(
                context,
                adContainer,
                null,
                clickableViewList);

// 7. 设置广告事件监听
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callback.onAdExposed();
                Logger.d("onAdExposed");
            }

            @Override
            public void onADClicked() {
                Logger.d("onADClicked");
                callback.onAdClicked();
            }

            @Override
            public void onADError(AdError adError) {
                callback.onAdFailed(new AdError2(adSlot, AdType.TENCENT_NATIVE_UNIFIED,
                        AdErrorCode.NETWORK_ERROR,
                        "NativeEventListener onError : " + adError.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged() {
                // Re-runs the label mapping on every status change. For example, while an app
                // downloads with progress 37, status 4 shows "37%".
                updateButtonText(uiHolder.getActionButton(), nativeAd);
            }
        });

// 8. 绑定视频设置
        if (nativeAd.getAdPatternType() == 2) {
            // mediaView is non-null here only if the layout had a media container. Without one,
            // bindMediaView receives null.
            nativeAd.bindMediaView(mediaView, videoOption, new MediaListener());
        }

        return adContainer;
    }

    /**
     * Non-app ads always show 浏览. App ads map getAppStatus as follows: 0 → 下载, 1 → 启动, 2 → 更新, 4 →
     * progress percent, 8 → 安装, 16 → 下载失败. Any other status falls back to 浏览.
     */
    private void updateButtonText(TextView button, NativeUnifiedADData nativeAd) {
        if (!nativeAd.isAppAd()) {
            button.setText("浏览");
            return;
        }

        switch (nativeAd.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(nativeAd.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }
}
