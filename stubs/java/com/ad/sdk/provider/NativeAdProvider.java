// Stand-in for the ad core library's com.ad.sdk.provider.NativeAdProvider; not rebuilt here.
package com.ad.sdk.provider;

import android.content.Context;

import com.ad.sdk.listener.NativeAdCallback;

/**
 * Loads native ads of a given size for the core library.
 */
public interface NativeAdProvider {
    void load(Context context, String adId, int width, int height, NativeAdCallback callback);
}
