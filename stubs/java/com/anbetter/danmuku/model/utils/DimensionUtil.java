// Stand-in for DanmukuLight's DimensionUtil (com.anbetter.danmuku.model.utils; library not served here).
package com.anbetter.danmuku.model.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp to pixel conversion for danmaku sizes.
 */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
