// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

/**
 * SDK constants.
 */
public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
