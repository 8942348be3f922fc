// Stand-in for the ad core library's com.ad.sdk.provider.RewardAdProvider; not rebuilt here.
package com.ad.sdk.provider;

import android.content.Context;

import com.ad.sdk.listener.RewardAdCallback;

/**
 * Loads rewarded ads for the core library.
 */
public interface RewardAdProvider {
    void load(Context context, String adId, RewardAdCallback callback);
}
