// Stand-in for the ad core library's com.ad.sdk.AdManager: loads go through the providers the app registered.
package com.ad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ad.sdk.display.AdDisplay;
import com.ad.sdk.display.FullScreenAdDisplay;
import com.ad.sdk.display.NativeAdDisplay;
import com.ad.sdk.listener.AdAdapterListener;
import com.ad.sdk.listener.AdListener;
import com.ad.sdk.listener.AdLoadListener;
import com.ad.sdk.listener.BannerAdListener;
import com.ad.sdk.listener.FullScreenAdCallback;
import com.ad.sdk.listener.NativeAdCallback;
import com.ad.sdk.listener.RewardAdCallback;

/**
 * Core library entry point: each load asks the provider the app registered for that format and
 * passes its events on; with no provider registered the load fails. load() is the video (reward)
 * format, loadAd() full-screen, loadBanner() and loadNativeAd() native.
 */
public class AdManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(Context context, String adId, final AdListener listener) {
        if (AdProviderRegistry.rewardProvider == null) {
            MAIN.post(() -> listener.onError("no provider"));
            return;
        }
        AdProviderRegistry.rewardProvider.load(context, adId, new RewardAdCallback() {
            @Override
            public void onLoaded(AdDisplay display) {
                listener.onLoaded(display);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onFinish(boolean complete) {
                listener.onFinish(complete);
            }

            @Override
            public void onClick() {
                listener.onClick();
            }
        });
    }

    public static void loadAd(Context context, String adId, final AdLoadListener listener) {
        if (AdProviderRegistry.fullScreenProvider == null) {
            MAIN.post(() -> listener.onError("no provider"));
            return;
        }
        AdProviderRegistry.fullScreenProvider.load(context, adId, new FullScreenAdCallback() {
            @Override
            public void onLoaded(FullScreenAdDisplay display) {
                listener.onLoaded(display::show);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onClick() {
                listener.onClick();
            }
        });
    }

    public static void loadBanner(Context context, int width, int height, String adId, final BannerAdListener listener) {
        loadNative(context, adId, width, height, new NativeAdCallback() {
            @Override
            public void onAdLoaded(NativeAdDisplay display) {
                listener.onAdLoaded(display::show);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }
        });
    }

    public static void loadNativeAd(Context context, int width, int height, String adId, final AdAdapterListener listener) {
        loadNative(context, adId, width, height, new NativeAdCallback() {
            @Override
            public void onAdLoaded(NativeAdDisplay display) {
                listener.onAdLoaded(display::show);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }
        });
    }

    private static void loadNative(Context context, String adId, int width, int height, final NativeAdCallback callback) {
        if (AdProviderRegistry.nativeProvider == null) {
            MAIN.post(() -> callback.onError("no provider"));
            return;
        }
        AdProviderRegistry.nativeProvider.load(context, adId, width, height, callback);
    }
}
