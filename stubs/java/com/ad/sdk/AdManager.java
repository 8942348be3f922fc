// Stand-in for the ad core library's com.ad.sdk.AdManager: loads go through the providers the app registered.
package com.ad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ad.sdk.display.AdDisplay;
import com.ad.sdk.listener.AdListener;
import com.ad.sdk.listener.RewardAdCallback;

/**
 * Core library entry point. load() asks the registered reward provider for a video ad and passes
 * its events on; with no provider registered the load fails.
 */
public class AdManager {

    public static void load(Context context, String adId, final AdListener listener) {
        if (AdProviderRegistry.rewardProvider == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError("no provider"));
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
}
