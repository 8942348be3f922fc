// Stand-in for the ad core library's com.ad.sdk.listener.ActivityProvider; not rebuilt here.
package com.ad.sdk.listener;

import android.app.Activity;

/**
 * Lets the core library read and set the current activity through the app.
 */
public interface ActivityProvider {
    void setActivity(Activity activity);

    Activity getActivity();
}
