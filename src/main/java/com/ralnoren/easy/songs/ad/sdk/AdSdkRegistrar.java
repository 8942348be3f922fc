/*
 * Connects the mobi.android.nad ad loaders to the ad core library. initAll registers with
 * AdProviderRegistry one provider each for the current activity and for splash, reward, native and
 * full-screen ads. Each provider's load builds a fresh request for the given ad id and maps the
 * SDK's listener calls onto the core library's callback. On success it hands back a display object
 * whose show delegates to the loaded SDK ad. Errors reach the callback as strings, converted with
 * toString where the SDK supplies an AdError2.
 */
package com.ralnoren.easy.songs.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ad.sdk.AdProviderRegistry;
import com.ad.sdk.display.AdDisplay;
import com.ad.sdk.display.FullScreenAdDisplay;
import com.ad.sdk.display.NativeAdDisplay;
import com.ad.sdk.display.SplashAdDisplay;
import com.ad.sdk.listener.ActivityProvider;
import com.ad.sdk.listener.FullScreenAdCallback;
import com.ad.sdk.listener.NativeAdCallback;
import com.ad.sdk.listener.RewardAdCallback;
import com.ad.sdk.listener.SplashAdCallback;
import com.ad.sdk.provider.FullScreenAdProvider;
import com.ad.sdk.provider.NativeAdProvider;
import com.ad.sdk.provider.RewardAdProvider;
import com.ad.sdk.provider.SplashAdProvider;
import com.android.easy.songs.R;

import core.andrutil.libnad.AppContextProvider;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdShowable;
import mobi.android.nad.FullScreenAd;
import mobi.android.nad.FullScreenAdLoader;
import mobi.android.nad.NativeAd;
import mobi.android.nad.NativeAdLoader;
import mobi.android.nad.RewardAdManager;
import mobi.android.nad.SplashAd;
import mobi.android.nad.SplashAdLoader;

/**
 * 广告 SDK 注册器
 */
public class AdSdkRegistrar {

    /**
     * 注册所有广告 SDK Provider 到广告核心库 AdProviderRegistry。
     */
    public static void initAll() {
        initActivityAd();
        initSplashAd();
        initRewardVideoAd();
        initNativeAd();
        initFullScreenAd();
    }

    private static void initActivityAd() {
        // The activity provider keeps no state of its own. Both directions go through the static
        // AppContextProvider, so the core library and the libnad code see the same current
        // activity.
        AdProviderRegistry.registerActivityProvider(new ActivityProvider() {
            @Override
            public void setActivity(Activity activity) {
                AppContextProvider.setActivity(activity);
            }

            @Override
            public Activity getActivity() {
                return AppContextProvider.getActivity();
            }
        });
    }

    private static void initNativeAd() {
        AdProviderRegistry.registerNativeProvider(new NativeAdProvider() {
            @Override
            public void load(final Context context, final String adId,
                                   final int width, final int height,
                                   final NativeAdCallback listener) {
                // A new loader is built on every load call and is given the sample native layout
                // resource together with the requested ad id.
                NativeAdLoader loader = new NativeAdLoader(context, adId, R.layout.voice_layout_native_ad_view_sample);
                loader.setAdListener(new NativeAdLoader.AdResultCallback() {
                    @Override
                    public void onAdError(AdError2 error) {
                        listener.onError(error.toString());
                    }

                    @Override
                    public void onAdLoaded(final NativeAd nativeAd) {
                        // The wrapper keeps the loaded ad, so the caller picks the container only
                        // when it calls show.
                        listener.onAdLoaded(new NativeAdDisplay() {
                            @Override
                            public void show(ViewGroup adContainer) {
                                nativeAd.show(adContainer);
                            }
                        });
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }
                });
                // A width or height of zero or less is passed as -1, while positive sizes go
                // through unchanged. For example, width 0 and height 250 give setAdSize(-1, 250).
                loader.setAdSize(width > 0 ? width : -1, height > 0 ? height : -1);
                loader.loadAd(1);
            }
        });
    }

    private static void initFullScreenAd() {
        AdProviderRegistry.registerFullScreenProvider(new FullScreenAdProvider() {
            @Override
            public void load(Context context, String adId, final FullScreenAdCallback listener) {
                FullScreenAdLoader loader = new FullScreenAdLoader(context, adId);
                // Full-screen events are renamed on the way: a click goes to onClick, a close to
                // onAdClosed, and a loaded ad to onLoaded.
                loader.setAdListener(new FullScreenAdLoader.AdListener() {
                    @Override
                    public void onAdError(AdError2 error) {
                        listener.onError(error.toString());
                    }

                    @Override
                    public void onAdLoaded(final FullScreenAd fullScreenAd) {
                        // The display defers fullScreenAd.show until the caller invokes it, and it
                        // takes no container, unlike the native and splash displays.
                        listener.onLoaded(new FullScreenAdDisplay() {
                            @Override
                            public void show() {
                                fullScreenAd.show();
                            }
                        });
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onClick();
                    }
                });
                loader.loadAd(1);
            }
        });
    }

    private static void initRewardVideoAd() {
        AdProviderRegistry.registerRewardProvider(new RewardAdProvider() {
            @Override
            public void load(Context context, String adId, final RewardAdCallback listener) {
                // Unlike the other ad types, reward ads use the static RewardAdManager.loadAd
                // rather than a loader object, and its string error is passed on unchanged.
                RewardAdManager.loadAd(context, adId, new RewardAdManager.RewardAdListener() {
                    @Override
                    public void onAdLoaded(final AdShowable ad) {
                        // Reward ads are wrapped in the plain AdDisplay type. Show, click and
                        // finish events are forwarded one to one, and finish keeps its completion
                        // flag.
                        listener.onLoaded(new AdDisplay() {
                            @Override
                            public void show() {
                                ad.show();
                            }
                        });
                    }

                    @Override
                    public void onAdError(String error) {
                        listener.onError(error);
                    }

                    @Override
                    public void onAdShow() {
                        listener.onShow();
                    }

                    @Override
                    public void onAdFinish(boolean complete) {
                        listener.onFinish(complete);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onClick();
                    }
                });
            }
        });
    }

    private static void initSplashAd() {
        AdProviderRegistry.registerSplashProvider(new SplashAdProvider() {
            @Override
            public void load(Activity activity, String adId, final SplashAdCallback listener) {
                // Splash loading is given an Activity rather than just a Context, unlike the other
                // three ad types.
                SplashAdLoader loader = new SplashAdLoader(activity, adId);
                loader.setAdListener(new SplashAdLoader.AdListener() {
                    @Override
                    public void onAdError(String error) {
                        listener.onError(error);
                    }

                    @Override
                    public void onAdLoaded(final SplashAd ad) {
                        listener.onAdLoaded(new SplashAdDisplay() {
                            @Override
                            public void show(ViewGroup container) {
                                ad.show(container);
                            }
                        });
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }

                    // onAdClosed and onAdFinished both map to onAdDismiss, so the callback cannot
                    // tell a closed splash from a finished one.
                    @Override
                    public void onAdClosed() {
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onAdFinished() {
                        listener.onAdDismiss();
                    }
                });
                // Called without the argument 1 that the native and full-screen loaders receive.
                loader.loadAd();
            }
        });
    }
}
