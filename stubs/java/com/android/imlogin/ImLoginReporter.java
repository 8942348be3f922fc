// Stand-in for the sign-in SDK's ImLoginReporter (com.android.imlogin): never logged in, VIP level 0.
package com.android.imlogin;

/**
 * Sign-in state and reports. Nobody is ever signed in here and nothing is sent anywhere, so
 * every VIP check that asks this class sees level 0.
 */
public final class ImLoginReporter {

    private ImLoginReporter() {
    }

    /**
     * The signed-in account, or null when nobody is signed in (always, here).
     */
    public static String getLoginAccount() {
        return null;
    }

    /**
     * VIP level granted by the sign-in service; 0 means none.
     */
    public static int getVipLevel() {
        return 0;
    }

    /**
     * Would open the sign-in screen; there is no sign-in service here, so nobody gets signed in.
     */
    public static void login() {
    }

    /**
     * Start-up report; records nothing.
     */
    public static void report() {
    }

    /**
     * Purchase report (1 or 2 by product); records nothing.
     */
    public static void report(int type) {
    }

    /**
     * VIP page view report; records nothing.
     */
    public static void reportPageView() {
    }
}
