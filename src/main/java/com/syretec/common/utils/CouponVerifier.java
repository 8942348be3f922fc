package com.syretec.common.utils;

import android.app.Application;

/**
 * Start-up coupon check of the common module. The coupon data itself lives in the app's own
 * stores (see ConfigUtils' red-packet states), so at this level there is nothing to check; the
 * call only leaves a trace that the step ran.
 */
public class CouponVerifier {

    /** Runs the start-up check for application (called from a worker thread). */
    public static void verify(Application application) {
        LogUtils2.d("CouponVerifier", "verify " + application.getPackageName());
    }
}
