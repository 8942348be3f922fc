// Stand-in for the Tencent ad SDK (com.qq.e) class of this name; loads answer no fill, rewarded videos count as watched.
package com.qq.e.ads.nativ;

/**
 * Playback events of a native video ad; none is called by the stand-in.
 */
public interface NativeADMediaListener {
}
