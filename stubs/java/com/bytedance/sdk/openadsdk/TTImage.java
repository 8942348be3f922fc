// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

/**
 * An image of an ad.
 */
public interface TTImage {
    String getImageUrl();
}
