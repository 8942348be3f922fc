/*
 * Stateless static helpers.
 */
package com.fentalix.otk.ad.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Size helpers for laying out ads.
 */
public class AdUtil {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        // Resources.getSystem() needs no context, but its metrics describe the whole display
        // rather than any one window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixels to dp with the context's density, rounded.
     */
    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values: at density 3, 100 px
        // gives 33.83, which becomes 33, and 101 px gives 34.17, which becomes 34.
        return (int) (px / density + 0.5f);
    }
}
