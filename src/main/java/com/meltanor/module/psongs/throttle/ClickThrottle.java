/*
 * Process-wide static debounce with two separate clocks: the slow check allows a call 1500 ms
 * after the previous one, and the fast check allows one after 500 ms.
 */
package com.meltanor.module.psongs.throttle;

public class ClickThrottle {

    private static long lastFastClickTime = 0;
    private static long lastSlowClickTime = 0;

    public static boolean isSlowClickAllowed() {
        long time = System.currentTimeMillis();
        boolean allowed = time - lastSlowClickTime >= 1500;
        // The timestamp is updated even when a call is refused, so steady tapping keeps being
        // blocked: with calls at 0, 1000 and 2000 ms, both later calls fail.
        lastSlowClickTime = time;
        return allowed;
    }

    public static boolean isFastClickAllowed() {
        long time = System.currentTimeMillis();
        boolean allowed = time - lastFastClickTime >= 500;
        lastFastClickTime = time;
        return allowed;
    }

}
