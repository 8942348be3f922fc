// Stand-in for the sign-in SDK's (obfuscated) setup class com.android.imlogin.O8u3007oO8u300788_2: never logged in, VIP level 0.
package com.android.imlogin;

/**
 * Sign-in SDK setup: storage location, the handler for taps on its permission screen, and the
 * VIP status it synchronises. The stand-in keeps what it is given and reports VIP status 0.
 */
public final class O8u3007oO8u300788_2 {

    private static com.android.imlogin.u3007O8.O8u3007oO8u300788_2 clickListener;

    private O8u3007oO8u300788_2() {
    }

    /**
     * Sets the storage url, bucket and region the SDK reads from; nothing is fetched here.
     */
    public static void O8〇oO8〇88(String bucketUrl, String bucketName, String region) {
    }

    /**
     * Registers the handler for taps on the SDK's permission screen. The stand-in has no such
     * screen, so the handler is kept but never called.
     */
    public static void O8〇oO8〇88(com.android.imlogin.u3007O8.O8u3007oO8u300788_2 listener) {
        clickListener = listener;
    }

    /**
     * VIP status held by the sign-in service; 0 as nobody is signed in.
     */
    public static int 〇Ooo() {
        return 0;
    }
}
