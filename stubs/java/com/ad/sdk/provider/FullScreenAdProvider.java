// Stand-in for the ad core library's com.ad.sdk.provider.FullScreenAdProvider; not rebuilt here.
package com.ad.sdk.provider;

import android.content.Context;

import com.ad.sdk.listener.FullScreenAdCallback;

/**
 * Loads full-screen ads for the core library.
 */
public interface FullScreenAdProvider {
    void load(Context context, String adId, FullScreenAdCallback callback);
}
