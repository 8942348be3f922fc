// Stand-in for the Tencent ad SDK (com.qq.e) class of this name; loads answer no fill, rewarded videos count as watched.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Events of a bound native ad.
 */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
