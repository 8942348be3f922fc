// Stand-in for the ad core library's com.ad.sdk.AdProviderRegistry: keeps the providers the app registers.
package com.ad.sdk;

import com.ad.sdk.listener.ActivityProvider;
import com.ad.sdk.provider.FullScreenAdProvider;
import com.ad.sdk.provider.NativeAdProvider;
import com.ad.sdk.provider.RewardAdProvider;
import com.ad.sdk.provider.SplashAdProvider;

/**
 * Holds one provider per ad format; AdManager loads through them.
 */
public class AdProviderRegistry {
    static ActivityProvider activityProvider;
    static SplashAdProvider splashProvider;
    static RewardAdProvider rewardProvider;
    static NativeAdProvider nativeProvider;
    static FullScreenAdProvider fullScreenProvider;

    public static void registerActivityProvider(ActivityProvider provider) {
        activityProvider = provider;
    }

    public static void registerSplashProvider(SplashAdProvider provider) {
        splashProvider = provider;
    }

    public static void registerRewardProvider(RewardAdProvider provider) {
        rewardProvider = provider;
    }

    public static void registerNativeProvider(NativeAdProvider provider) {
        nativeProvider = provider;
    }

    public static void registerFullScreenProvider(FullScreenAdProvider provider) {
        fullScreenProvider = provider;
    }
}
