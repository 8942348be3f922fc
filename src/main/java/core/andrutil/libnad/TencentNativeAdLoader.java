/*
 * Requests one unified native ad from the com.qq.e native ad SDK and hands it back wrapped in a
 * TencentNativeRenderer. loadAd checks, in order, the ad-unit id, the shared AdConfig and its
 * Tencent_appid entry. It fails through externalCallback with CONFIG_ERROR at the first one
 * missing. Only when all three are present does it call onAdRequest and start the SDK load. On
 * load the first ad is wrapped with a new video option and the same callback, then its image and
 * icon are preloaded. An empty result or onNoAD fails with NETWORK_ERROR.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdType;
import mobi.android.nad.AdEventListener;

public class TencentNativeAdLoader extends BaseAdProvider {

    private Context context;

    public TencentNativeAdLoader(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        super(context, adConfig);
        this.context = context;

    }

    @Override
    protected AdType getAdType() {
        return AdType.TENCENT_NATIVE_UNIFIED;
    }

    @Override
    public void loadAd(AdRequest adRequest, AdEventListener adViewListener, final BaseAdProvider.AdLoadCallback externalCallback) {
        Logger.d("loadAd start");
        if (getAdConfig().getAdUnitId() == null) {
            externalCallback.onAdFailed(new AdError2(adRequest, getAdType(), AdErrorCode.CONFIG_ERROR, "unitId is null"));
            return;
        }

        AdConfigHolder.AdConfig adConfigBean = AdConfigHolder.SdkInitializer.getInstance();
        if (adConfigBean == null) {
            externalCallback.onAdFailed(new AdError2(adRequest, getAdType(), AdErrorCode.CONFIG_ERROR, "AdConfigBean is null"));
            return;
        }

        String tencentAppId = adConfigBean.getString("Tencent_appid");
        if (tencentAppId == null) {
            externalCallback.onAdFailed(new AdError2(adRequest, getAdType(), AdErrorCode.CONFIG_ERROR, "appid is null"));
            return;
        }

        // Reached only after every config check passes, so a config failure reports onAdFailed
        // with no onAdRequest before it.
        externalCallback.onAdRequest();

        NativeUnifiedAD unifiedNativeAd = new NativeUnifiedAD(context, tencentAppId, getAdConfig().getAdUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads != null && ads.size() > 0) {
                    // The renderer receives externalCallback, so exposure, click and render-time
                    // errors reach the same callback as the load result. Any ads beyond the first
                    // are dropped.
                    externalCallback.onAdLoaded(new TencentNativeRenderer(context, ads.get(0), buildVideoOption(), adRequest, externalCallback));
                    // Preloading starts only after onAdLoaded returns, so it does not delay
                    // delivery of the renderer.
                    preloadImages(ads.get(0));
                } else {
                    externalCallback.onAdFailed(new AdError2(adRequest, getAdType(), AdErrorCode.NETWORK_ERROR, "ads is null or size = 0"));
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.d("TencentNative, onError, msg: " + error.getErrorMsg());
                externalCallback.onAdFailed(new AdError2(adRequest, getAdType(), AdErrorCode.NETWORK_ERROR, error.getErrorMsg()));
            }
        });
        // 设置最大视频时长
        unifiedNativeAd.setMaxVideoDuration(5);
        // 加载1条广告
        unifiedNativeAd.loadData(1);
    }

    private void preloadImages(NativeUnifiedADData ad) {
        ImageLoader.preloadImage(super.context, ad.getImgUrl());
        ImageLoader.preloadImage(super.context, ad.getIconUrl());
    }

    private VideoOption buildVideoOption() {
        // A fresh VideoOption is built for each loaded ad. The renderer binds it only when the ad
        // turns out to be a video.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true); // 自动播放时为静音
        builder.setNeedCoverImage(true); // 播放视频前展示封面图
        builder.setNeedProgressBar(true); // 是否需要进度条
        builder.setEnableDetailPage(true); //用户点击视频后是否需要进入详情页
        builder.setEnableUserControl(false); //是否显示用户可以操作视频的控制栏
        return builder.build();
    }
}
