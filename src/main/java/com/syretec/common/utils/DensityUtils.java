/*
 * Converts between dp and px and reports the screen size, all from the display metrics of the
 * given context's resources, so results follow that context's density.
 */
package com.syretec.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size, from the context's display metrics.
 */
public class DensityUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px to dp, rounded to the nearest dp. */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in px. */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px. */
    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen width in dp. */
    public static float screenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Gives the width in dp as an unrounded float: 1080 px at density 2.75 gives about 392.7.
        return metrics.widthPixels / metrics.density;
    }
}
