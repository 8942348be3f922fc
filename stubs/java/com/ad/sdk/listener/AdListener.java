// Stand-in for the ad core library's com.ad.sdk.listener.AdListener; not rebuilt here.
package com.ad.sdk.listener;

import com.ad.sdk.display.AdDisplay;

/**
 * Events of one AdManager.load call.
 */
public interface AdListener {
    void onLoaded(AdDisplay display);

    void onError(String error);

    void onShow();

    void onFinish(boolean finished);

    void onClick();
}
