// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Creates request objects.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
