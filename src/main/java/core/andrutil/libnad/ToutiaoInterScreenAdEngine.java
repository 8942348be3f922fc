/*
 * Loads a Toutiao full-screen video ad for use as an interstitial and reports it through an
 * AdEventCallback. loadAd checks config and SDK state, records a request statistic, builds an
 * AdSlot for the unit and asks the SDK to load. On success it attaches a listener forwarding show,
 * close and bar clicks, keeps the ad in a field and hands a ToutiaoFullScreenWrapper to the
 * callback; SDK error codes are mapped to this library's error types.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdErrorType;
import mobi.android.nad.AdType;

public class ToutiaoInterScreenAdEngine extends BaseAdLoader {
    /**
     * Holds the most recently loaded ad; each successful load replaces it.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public ToutiaoInterScreenAdEngine(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected AdType getPlatform() {
        return AdType.TOUTIAO_INTERSTITIAL_SCREEN;
    }


    @Override
    public void loadAd(AdRequest request, final AdEventCallback callback) {
        Logger.d("ToutiaoInterScreenAdEngine 开始加载 ------------------" + getAdConfig());
        // A missing unit id or an SDK that is not initialized fails at once with CONFIG_ERROR, and
        // no request statistic is recorded.
        if (getAdConfig().getAdUnitId() == null || !ToutiaoSdkManager.getInstance().isInitialized()) {
            Logger.d("ToutiaoInterScreenAdEngine 配置错误或者未初始化 ------------------");
            callback.onAdFailed(new AdError2(request, getPlatform(), AdErrorType.CONFIG_ERROR, "ToutiaoInterScreenAdEngine 配置错误或者未初始化 ------------------"));
            return;
        }
        // The request is counted before loading, so it is recorded whether the load later succeeds
        // or fails.
        AdStatistics.reportRequest(request.getSource(), null, getPlatform().toString(), getAdConfig().getAdUnitId(), request);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppContextProvider.getContext());
        // The express size and orientation are the same fixed values on every request; only the
        // unit id varies.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(getAdConfig().getAdUnitId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1);
        mTTAdNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d("ToutiaoInterScreenAdEngine, onError, code: " + code + " , msg: " + message);
                AdError2 adError = null;
                // Listed codes get specific types, e.g. -8 gives LOAD_TOO_FREQUENTLY and 20001
                // gives NO_FILL; any code not listed becomes INTERNAL_ERROR. The raw code is kept
                // on the error either way.
                switch (code) {
                    case -8://广告请求太频繁
                        adError = new AdError2(request, getPlatform(), AdErrorType.LOAD_TOO_FREQUENTLY, "network load too frequently");
                        break;
                    case -2://网络异常
                        adError = new AdError2(request, getPlatform(), AdErrorType.NETWORK_ERROR, "network error");
                        break;
                    case 20001://No ads to show广告填充失败
                        adError =
                                new AdError2(request, getPlatform(), AdErrorType.NO_FILL, "No ads to show");
                        break;
                    case 40004:
                        adError =
                                new AdError2(request, getPlatform(), AdErrorType.CONFIG_ERROR, "slotid can not be null");
                        break;
                    default:
                        adError =
                                new AdError2(request, getPlatform(), AdErrorType.INTERNAL_ERROR, "internal error");
                        break;
                }
                adError.setCode(String.valueOf(code));
                callback.onAdFailed(adError);
            }

            // Neither cache callback does anything; the ad is delivered when it loads, not when it
            // is cached.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Logger.d("ToutiaoInterScreenAdEngine onAdLoaded");
                fullScreenAd = ad;
                // The interaction listener is attached before the callback gets the wrapper, so it
                // is in place before the caller can show the ad.
                fullScreenAd.setFullScreenVideoAdInteractionListener(
                        new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                // A show reports exposure to the callback first, then records the
                                // show statistic for the same request and unit.
                                callback.onAdExposed();
                                AdStatistics.reportShow(request.getSource(), null, getPlatform().toString(), getAdConfig().getAdUnitId(), request);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                callback.onAdClicked();
                            }

                            @Override
                            public void onAdClose() {
                                callback.onAdClosed();
                            }

                            // Video completion and skipping are ignored, so the callback hears
                            // only show, click and close.
                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                // The wrapper is only delivered when the ad is non-null; otherwise the callback
                // gets neither a load nor a failure.
                if (null != fullScreenAd) {
                    callback.onAdLoaded(new ToutiaoFullScreenWrapper(fullScreenAd));
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });

    }
}
