/*
 * Rewrites ClickThrottle's two private static tap times by reflection, so the next tap passes both
 * throttles.
 */
package com.meltanor.module.psongs.throttle;

import java.lang.reflect.Field;

/**
 * For tests: ClickThrottle reads the wall clock, which idling the main looper does not move, and
 * keeps its last tap times in statics across tests. pass() puts both times 1.6 s back, as if the
 * user had waited out the 1.5 s (and 0.5 s) window before the next tap.
 */
public final class ThrottleWindow {

    private ThrottleWindow() {
    }

    public static void pass() {
        try {
            for (String name : new String[]{"lastSlowClickTime", "lastFastClickTime"}) {
                Field last = ClickThrottle.class.getDeclaredField(name);
                last.setAccessible(true);
                // The target is null because the fields are static. 1600 ms ago lies beyond both
                // windows.
                last.setLong(null, System.currentTimeMillis() - 1600);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once, instead of letting taps be
            // throttled silently.
            throw new AssertionError(e);
        }
    }
}
